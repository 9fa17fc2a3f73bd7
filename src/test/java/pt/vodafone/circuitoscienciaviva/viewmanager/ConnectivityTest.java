/*
 * Checks that the app's connectivity receiver calls Home's onConnectionChanged only while Home is
 * resumed. A subclass of Home records each call, and a helper changes the network and broadcasts
 * the change. Two changes while resumed give two reports in order, and one more change after pause
 * adds none.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class ConnectivityTest extends AppHarness {

    /** Home, noting what the app's connectivity receiver reports to it. */
    public static class ObservedHome extends HomeActivity {
        /**
         * One "connected type" string per callback, in arrival order, compared as a whole list.
         */
        final List<String> reports = new ArrayList<>();

        @Override
        public void onConnectionChanged(boolean isConnected, int typeConnectivity) {
            reports.add(isConnected + " " + typeConnectivity);
            // Calls through so Home still reacts to the change as usual while being observed.
            super.onConnectionChanged(isConnected, typeConnectivity);
        }
    }

    @Test
    public void receiverReportsChangesOnlyWhileTheScreenIsShown() {
        ActivityController<ObservedHome> home = Robolectric.buildActivity(ObservedHome.class).setup();
        changeNetwork(-1);
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(Arrays.asList("false -1", "true " + ConnectivityManager.TYPE_WIFI), home.get().reports);

        home.pause();
        changeNetwork(-1);
        // Still two: the change broadcast after pause was not reported.
        assertEquals(2, home.get().reports.size());
    }

    /**
     * Sets the network, broadcasts the connectivity action and idles the main looper, so the
     * receiver has already run when this returns.
     */
    private static void changeNetwork(int type) {
        setNetwork(type);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
