package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Maps' Marker: one marker a GoogleMap made in addMarker. showInfoWindow()
 * asks the map's InfoWindowAdapter for the window (see GoogleMap); remove() takes the marker and
 * its window off the map.
 */
public final class Marker {

    private final GoogleMap mMap;
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private boolean mVisible = true;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    public void remove() {
        mMap.removeMarker(this);
    }
}
