/*
 * Opens route 12, route B of a circuit, as a logged-in user and checks its detail page. It checks
 * three steps, the toolbar title, subtitle, distance, difficulty and duration. It also checks one
 * gallery image, some transport icons, a step named in the text and the visible download button.
 * Pressing start must launch the map with the Route serialized under route_serializable, still
 * holding its three steps.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;

public class RouteInfoActivityTest extends RouteHarness {

    @Test
    public void showsTheDetailedRouteAndStartsItsMap() {
        logIn("ana@exemplo.pt", "ciencia123");
        RouteInfoActivity route = openRoute("Lisboa Ribeirinha", 12);
        assertEquals(3, ((ViewGroup) route.findViewById(R.id.stepsContentLinearLayout)).getChildCount());
        // The title is the route_info_activity_title string, a space and the route letter B.
        assertEquals(route.getString(R.string.route_info_activity_title) + " B", text(route, R.id.toolbarTitleTextView));
        assertEquals("Belém: o rio e as descobertas", text(route, R.id.routeSubTitleTextView));
        assertEquals("3 km", text(route, R.id.specificationsDistanceTextView));
        assertEquals("Fácil", text(route, R.id.specificationsDifficultyTextView));
        assertEquals("2h", text(route, R.id.specificationsDurationTextView));
        assertEquals(1, ((ViewPager) route.findViewById(R.id.routeGalleryViewPager)).getAdapter().getCount());
        assertTrue(((ViewGroup) route.findViewById(R.id.specificationsTransportationTypesTransportationView)).getChildCount() > 0);
        // findText searches the steps layout for the text and returns null when no view holds it.
        assertTrue(findText(route.findViewById(R.id.stepsContentLinearLayout), "Padrão dos Descobrimentos") != null);
        assertEquals(View.VISIBLE, route.findViewById(R.id.routeDownloadButton).getVisibility());

        route.findViewById(R.id.routeStartButton).performClick();
        Intent map = shadowOf(route).getNextStartedActivity();
        assertEquals(MapRouteActivity.class.getName(), map.getComponent().getClassName());
        // The step list must survive serialization into the intent's extra, keeping all three
        // steps.
        assertEquals(3, ((Route) map.getSerializableExtra("route_serializable")).getListStepsObj().size());
    }
}
