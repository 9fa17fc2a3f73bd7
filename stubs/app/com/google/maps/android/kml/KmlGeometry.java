package com.google.maps.android.kml;

/**
 * Stand-in for maps-utils' KML geometry: the geometry of a placemark, named by its KML element
 * ("Point", "LineString", "MultiGeometry").
 */
public interface KmlGeometry {

    String getGeometryType();

    Object getGeometryObject();
}
