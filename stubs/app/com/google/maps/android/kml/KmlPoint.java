/*
 * KmlLayer gives it only the first coordinate tuple.
 */
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for maps-utils' KML Point geometry: one coordinate.
 */
public class KmlPoint implements KmlGeometry {

    private final LatLng mCoordinate;

    KmlPoint(LatLng coordinate) {
        mCoordinate = coordinate;
    }

    @Override
    public String getGeometryType() {
        return "Point";
    }

    @Override
    public LatLng getGeometryObject() {
        return mCoordinate;
    }
}
