package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' location LocationListener (the app's GpsManager implements
 * it); called with each update that FusedLocationProviderApi.requestLocationUpdates delivers.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
