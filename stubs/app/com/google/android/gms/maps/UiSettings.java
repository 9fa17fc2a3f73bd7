package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (the app only turns the map toolbar off).
 */
public final class UiSettings {

    private boolean mMapToolbarEnabled = true;

    public boolean isMapToolbarEnabled() {
        return mMapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }
}
