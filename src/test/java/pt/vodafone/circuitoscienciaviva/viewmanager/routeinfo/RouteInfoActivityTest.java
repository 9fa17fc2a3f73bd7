package pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeslist.RoutesListActivity;

public class RouteInfoActivityTest extends CircuitHarness {

    /** Logs Ana in, opens circuit 1, explores its routes and opens the given one (0: route 11, 1: route 12) once its steps are shown. */
    public static RouteInfoActivity openRoute(int position, int stepCount) {
        logIn("ana@exemplo.pt", "ciencia123");
        CircuitInfoActivity circuit = openCircuit(0);
        circuit.findViewById(R.id.exploreButton).performClick();
        RoutesListActivity routes = follow(circuit, RoutesListActivity.class);
        ListView list = routes.findViewById(R.id.routesListView);
        list.getAdapter().getView(position, null, list).performClick();
        RouteInfoActivity route = follow(routes, RouteInfoActivity.class);
        LinearLayout steps = route.findViewById(R.id.stepsContentLinearLayout);
        waitUntil(() -> steps.getChildCount() == stepCount);
        return route;
    }

    @Test
    public void showsTheDetailedRouteAndStartsItsMap() {
        RouteInfoActivity route = openRoute(1, 3);
        assertEquals(route.getString(R.string.route_info_activity_title) + " B", text(route, R.id.toolbarTitleTextView));
        assertEquals("Belém: o rio e as descobertas", text(route, R.id.routeSubTitleTextView));
        assertEquals("3 km", text(route, R.id.specificationsDistanceTextView));
        assertEquals("Fácil", text(route, R.id.specificationsDifficultyTextView));
        assertEquals("2h", text(route, R.id.specificationsDurationTextView));
        assertEquals(1, ((android.support.v4.view.ViewPager) route.findViewById(R.id.routeGalleryViewPager)).getAdapter().getCount());
        assertTrue(((ViewGroup) route.findViewById(R.id.specificationsTransportationTypesTransportationView)).getChildCount() > 0);
        assertTrue(findText(route.findViewById(R.id.stepsContentLinearLayout), "Padrão dos Descobrimentos") != null);
        assertEquals(View.VISIBLE, route.findViewById(R.id.routeDownloadButton).getVisibility());

        route.findViewById(R.id.routeStartButton).performClick();
        Intent map = shadowOf(route).getNextStartedActivity();
        assertEquals(MapRouteActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(3, ((Route) map.getSerializableExtra("route_serializable")).getListStepsObj().size());
    }

    @Test
    public void saysADownloadedRouteIsAvailableOffline() {
        assertTrue(new File(context().getFilesDir(), "circuitos/1/12").mkdirs());
        RouteInfoActivity route = openRoute(1, 3);
        assertEquals(View.VISIBLE, route.findViewById(R.id.routeOfflineTextView).getVisibility());
        assertEquals(View.GONE, route.findViewById(R.id.routeDownloadButton).getVisibility());
    }
}
