/*
 * Tests a circuit's routes list. The first test goes through Explore while logged out: the circuit
 * page sends the user to login, the login result is delivered by hand, and the list that then
 * starts shows two routes. Opening route B's page, then pausing and resuming the list, turns B's
 * completion from 0% to 100% while A stays at 0%. The second test rebinds one row to a route
 * stripped of rating, transport types and images, and checks that nothing from the first route
 * stays on it.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;

public class RoutesListActivityTest extends RouteHarness {

    /**
     * Builds a fresh row for the position instead of reading a visible child, so the text reflects
     * the adapter's data at the time of the call.
     */
    private static String completion(ListView routes, int position) {
        return text(routes.getAdapter().getView(position, null, routes).findViewById(R.id.routeCompletionTextView));
    }

    @Test
    public void exploreLogsInFirstThenListsTheRoutesWithTheirCompletion() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        circuit.findViewById(R.id.exploreButton).performClick();
        LoginActivity login = follow(circuit, LoginActivity.class);
        submitLogin(login, "ana@exemplo.pt", "ciencia123");
        waitUntil(login::isFinishing);
        // The login result is handed to the circuit page by hand, since Robolectric does not
        // deliver it; RESULT_OK is what makes the page start the list.
        shadowOf(circuit).receiveResult(new Intent(circuit, LoginActivity.class), Activity.RESULT_OK, null);

        ActivityController<RoutesListActivity> controller = Robolectric.buildActivity(RoutesListActivity.class,
                shadowOf(circuit).getNextStartedActivity()).setup();
        RoutesListActivity routes = controller.get();
        ListView list = routes.findViewById(R.id.routesListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Belém: o rio e as descobertas", text(row.findViewById(R.id.routeSubTitleTextView)));
        assertEquals("0%", completion(list, 1));

        row.performClick();
        RouteInfoActivity route = follow(routes, RouteInfoActivity.class);
        LinearLayout steps = route.findViewById(R.id.stepsContentLinearLayout);
        // Waits for the three steps so that route B's page has finished loading before the list is
        // paused and resumed.
        waitUntil(() -> steps.getChildCount() == 3);
        // After pause and resume the list shows B at 100%, only B's page having been opened, and A
        // still at 0%.
        controller.pause().resume();
        assertEquals("100%", completion(list, 1));
        assertEquals("0%", completion(list, 0));
    }

    @Test
    public void aRowShownAgainForAnotherRouteShowsThatRoutesStarsIconsAndPhotoOnly() {
        logIn("ana@exemplo.pt", "ciencia123");
        ListView list = openRoutesList(openCircuit("Lisboa Ribeirinha")).findViewById(R.id.routesListView);
        // The first visible row, bound to route A, is kept to be reused as the convertView below.
        View row = list.getChildAt(0);
        ImageView photo = row.findViewById(R.id.routeImageView);
        // The photo must have loaded first, or the later null check would prove nothing.
        waitUntilLoaded(() -> photo.getDrawable() != null);
        Route plain = (Route) list.getAdapter().getItem(1);
        // The second route's data is emptied in place on the adapter's own item.
        plain.setRating(0);
        plain.getListDiscoveryFormObj().clear();
        plain.getListImagesObj().clear();

        // Rebinding A's row to the emptied route must hide the stars, drop every transport icon
        // and clear the photo.
        list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.routeStarRating).getVisibility());
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.transportationView)).getChildCount());
        assertNull(photo.getDrawable());

        // Binding A back into the row shows the stars again, so the hiding is undone on rebind.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.routeStarRating).getVisibility());
    }
}
