/*
 * Drives a partner check-in from the route map under Robolectric. A logged-in user is placed near
 * a partner and starts a route's map. The test taps that partner marker's info window and presses
 * check-in on the partner page. The map then receives the page's result. Whether the check-in
 * reached the server is measured by the backend's checkpoints medal count, which starts at 1 and
 * must reach 2, and the partner marker must then show its checked icon.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.partnerinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;

/**
 * Runs this class on Robolectric's native graphics backend instead of the shadowed one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerInfoActivityTest extends RouteHarness {

    @Test
    public void checkingInAtAPartnerFromTheMapIsSentAndItsMarkerTurnsChecked() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7670, -9.0955);
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        GoogleMap googleMap = mapOf(map);
        assertEquals(1, checkpointsOnTheBackend());

        tapInfoWindow(googleMap, 38.7668, -9.096);
        // Peek leaves the started activity queued for follow, so the same intent is still at hand
        // to pass to receiveResult at the end.
        Intent intent = shadowOf(map).peekNextStartedActivityForResult().intent;
        PartnerInfoActivity partner = follow(map, PartnerInfoActivity.class);
        partner.findViewById(R.id.partner_info_checkpoint_button).performClick();

        assertEquals(partner.getString(R.string.info_message_checkpoint_partner), latestDialogMessage());
        // The count is polled, not asserted once, because the check-in request finishes after the
        // click returns.
        waitUntil(() -> checkpointsOnTheBackend() == 2);
        partner.finish();
        // Robolectric does not pass results between activities by itself, so the partner page's
        // result code and data are handed to the map here, before the marker icon is read.
        shadowOf(map).receiveResult(intent, shadowOf(partner).getResultCode(), shadowOf(partner).getResultIntent());
        assertEquals("parceiro_alojamento_check_point_biggest_checked", iconAt(googleMap, 38.7668, -9.096));
    }

    /** The user's checkpoints as the backend counts them for its checkpoints medal. */
    private int checkpointsOnTheBackend() {
        // The first badge returned is read as the checkpoints medal, and its currentMedal field is
        // the count.
        JSONArray badges = (JSONArray) backendGet("/api/v1/badges?token=tk-rui-8d41e7");
        return badges.optJSONObject(0).optInt("currentMedal");
    }
}
