package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' TileProvider: gives the tile at x, y of a zoom level, or NO_TILE when
 * there is none.
 */
public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
