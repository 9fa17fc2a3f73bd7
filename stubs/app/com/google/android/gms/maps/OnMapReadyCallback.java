package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback: receives a SupportMapFragment's GoogleMap.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
