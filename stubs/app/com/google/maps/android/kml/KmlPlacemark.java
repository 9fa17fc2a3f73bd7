package com.google.maps.android.kml;

/**
 * Stand-in for maps-utils' KmlPlacemark: a Placemark of the KML with its geometry.
 */
public class KmlPlacemark {

    private final KmlGeometry mGeometry;

    KmlPlacemark(KmlGeometry geometry) {
        mGeometry = geometry;
    }

    public KmlGeometry getGeometry() {
        return mGeometry;
    }
}
