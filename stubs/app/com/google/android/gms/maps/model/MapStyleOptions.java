package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Maps' MapStyleOptions: a map style from a raw resource. The stand-in map
 * draws nothing, so the resource is only opened (a missing one throws, as with a map) and its
 * JSON is not kept.
 */
public final class MapStyleOptions {

    private MapStyleOptions() {
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try {
            context.getResources().openRawResource(resourceId).close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MapStyleOptions();
    }
}
