package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' TileOverlay: a tile overlay a GoogleMap made in addTileOverlay.
 * getTileProvider() is for tests.
 */
public final class TileOverlay {

    private final TileProvider mTileProvider;

    public TileOverlay(TileOverlayOptions options) {
        mTileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }

    public void setZIndex(float zIndex) {
    }
}
