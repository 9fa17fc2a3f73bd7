package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Maps' CameraUpdate (made by CameraUpdateFactory): either a whole new
 * camera position or a new zoom around the current target.
 */
public final class CameraUpdate {

    private final CameraPosition mCameraPosition;
    private final float mZoom;

    CameraUpdate(CameraPosition cameraPosition, float zoom) {
        mCameraPosition = cameraPosition;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (mCameraPosition != null) {
            return mCameraPosition;
        }
        return new CameraPosition(current.target, mZoom);
    }
}
