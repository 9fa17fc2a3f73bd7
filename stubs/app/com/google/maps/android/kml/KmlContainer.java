package com.google.maps.android.kml;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for maps-utils' KmlContainer: a Document or Folder of the KML, with the containers and
 * placemarks directly inside it.
 */
public class KmlContainer {

    final List<KmlContainer> mContainers = new ArrayList<>();
    final List<KmlPlacemark> mPlacemarks = new ArrayList<>();

    KmlContainer() {
    }

    public Iterable<KmlContainer> getContainers() {
        return mContainers;
    }

    public Iterable<KmlPlacemark> getPlacemarks() {
        return mPlacemarks;
    }
}
