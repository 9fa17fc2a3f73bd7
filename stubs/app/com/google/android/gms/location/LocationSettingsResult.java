package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' LocationSettingsResult: the Status of a location settings
 * check (LocationSettingsStatusCodes).
 */
public final class LocationSettingsResult {

    private final Status mStatus;

    public LocationSettingsResult(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
