package pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivityTest;

public class StepInfoActivityTest extends CircuitHarness {

    private static void userAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private static StepInfoActivity openStep(RouteInfoActivity route, String name) {
        tapText(route, name);
        return follow(route, StepInfoActivity.class);
    }

    @Test
    public void opensAStepAllowingCheckInWithin20Km() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RouteInfoActivity route = RouteInfoActivityTest.openRoute(0, 4);

        userAt(38.7223, -9.1393);
        StepInfoActivity near = openStep(route, "Oceanário");
        assertEquals("Oceanário", text(near, R.id.stepNameTextView));
        assertTrue(near.findViewById(R.id.checkpointButton).isEnabled());

        userAt(41.1579, -8.6291);
        StepInfoActivity far = openStep(route, "Oceanário");
        assertFalse(far.findViewById(R.id.checkpointButton).isEnabled());
    }
}
