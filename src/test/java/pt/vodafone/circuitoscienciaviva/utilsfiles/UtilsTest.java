/*
 * Checks Utils.canRequest against the network type and the mobile-data setting: Wi-Fi allows
 * requests, mobile data only while the setting is on, and no network never.
 */
package pt.vodafone.circuitoscienciaviva.utilsfiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;

public class UtilsTest extends RouteHarness {

    @Test
    public void canRequestOnWifiOnMobileDataOnlyWhileTheSettingIsOnAndNeverWithoutNetwork() {
        // No network has been set yet, so this covers the harness's starting network with default
        // settings.
        assertTrue(Utils.canRequest());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(Utils.canRequest());
        settingsPreferences().edit()
                .putBoolean(context().getString(R.string.settings_application_use_mobile_data_key), false).apply();
        assertFalse(Utils.canRequest());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(Utils.canRequest());

        // Passing -1 leaves the device with no network type, which must block requests whatever
        // the mobile-data setting says.
        setNetwork(-1);
        assertFalse(Utils.canRequest());
    }
}
