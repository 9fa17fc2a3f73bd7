/*
 * Holds the list it is given, not a copy, and returns that same list.
 */
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for maps-utils' KML LineString geometry: its coordinates in order.
 */
public class KmlLineString implements KmlGeometry {

    private final ArrayList<LatLng> mCoordinates;

    KmlLineString(ArrayList<LatLng> coordinates) {
        mCoordinates = coordinates;
    }

    @Override
    public String getGeometryType() {
        return "LineString";
    }

    @Override
    public ArrayList<LatLng> getGeometryObject() {
        return mCoordinates;
    }
}
