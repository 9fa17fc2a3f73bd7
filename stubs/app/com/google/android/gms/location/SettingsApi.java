package com.google.android.gms.location;

import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' location SettingsApi (LocationServices.SettingsApi): the
 * settings are satisfied (SUCCESS) when each request has one of its providers (see
 * LocationRequest) enabled in Android's LocationManager, otherwise RESOLUTION_REQUIRED.
 */
public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager locationManager = FusedLocationProviderApi.getLocationManager(client);
        int statusCode = LocationSettingsStatusCodes.SUCCESS;
        for (LocationRequest locationRequest : request.mLocationRequests) {
            boolean enabled = false;
            for (String provider : locationRequest.getProviders()) {
                enabled |= locationManager.isProviderEnabled(provider);
            }
            if (!enabled) {
                statusCode = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            }
        }
        return new PendingResult<>(new LocationSettingsResult(new Status(statusCode)));
    }
}
