package pt.vodafone.circuitoscienciaviva.utilsfiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;

public class UtilsTest extends AppHarness {

    @Test
    public void canRequestOnWifiOnMobileDataOnlyWhileTheSettingIsOnAndNeverWithoutNetwork() {
        assertTrue(Utils.canRequest());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertTrue(Utils.canRequest());
        context().getSharedPreferences("settings_shared_preferences_key", Context.MODE_PRIVATE).edit()
                .putBoolean(context().getString(R.string.settings_application_use_mobile_data_key), false).apply();
        assertFalse(Utils.canRequest());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(Utils.canRequest());

        setNetwork(-1);
        assertFalse(Utils.canRequest());
    }
}
