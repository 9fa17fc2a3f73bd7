package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Tile: one tile image (encoded bytes, e.g. PNG) and its size in pixels.
 */
public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
