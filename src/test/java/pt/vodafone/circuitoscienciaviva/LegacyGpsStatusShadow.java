package pt.vodafone.circuitoscienciaviva;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The host's part: a device runs the GpsStatus listener API for an app that targets SDK 23, as this one does, while
 * Robolectric's LocationManager refuses it at every SDK above 30. This shadow takes the listener as such a device
 * does; no satellite status comes under Robolectric. Registered for every test in robolectric.properties.
 */
@Implements(LocationManager.class)
public class LegacyGpsStatusShadow extends ShadowLocationManager {

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
