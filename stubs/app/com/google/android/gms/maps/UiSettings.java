package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (the app only turns the map toolbar off).
 */
public final class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
