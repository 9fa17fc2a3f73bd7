/*
 * Polygons inside a MultiGeometry are dropped by KmlLayer.
 */
package com.google.maps.android.kml;

import java.util.ArrayList;

/**
 * Stand-in for maps-utils' KML MultiGeometry: its geometries in document order.
 */
public class KmlMultiGeometry implements KmlGeometry {

    private final ArrayList<KmlGeometry> mGeometries;

    KmlMultiGeometry(ArrayList<KmlGeometry> geometries) {
        mGeometries = geometries;
    }

    @Override
    public String getGeometryType() {
        return "MultiGeometry";
    }

    @Override
    public ArrayList<KmlGeometry> getGeometryObject() {
        return mGeometries;
    }
}
