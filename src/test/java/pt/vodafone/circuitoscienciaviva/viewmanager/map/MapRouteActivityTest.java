/*
 * Drives the route map with Google Maps objects. The tests read markers, camera position,
 * polylines and the progress bar. The first test walks the route: the first step counts as done at
 * the start, and each of three check-ins adds 25 percent until the completed screen opens. Other
 * tests draw a route from a KML file placed in Downloads, switch partner markers with the filter
 * buttons, and reset a completed route after the confirm dialog. The reset is checked both on the
 * backend and in a newly started map. The helpers poll the progress bar, read the checked flag of
 * each step from the backend, and list marker visibility in getMarkers order.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.route_completed.RouteCompletedActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;

/**
 * The class runs with Robolectric's native graphics mode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapRouteActivityTest extends RouteHarness {

    @Test
    public void walkingTheRouteChecksEachStepUntilTheCompletedScreenOpens() {
        logIn("rui@exemplo.pt", "viva2018");
        // The user is placed before the map starts, so the first location the map reads is this
        // one.
        placeUser(38.7650, -9.0940);
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        GoogleMap googleMap = mapOf(map);

        // Seven markers in all, for the steps and partners of this route.
        assertEquals(7, googleMap.getMarkers().size());
        assertEquals("etapa_checked_biggest_com_centro", iconAt(googleMap, 38.7626, -9.0951));
        assertEquals("etapa_un_checked_biggest", iconAt(googleMap, 38.7635, -9.0937));
        assertEquals("parceiro_alojamento_check_point_biggest", iconAt(googleMap, 38.7668, -9.096));
        assertEquals("parceiro_viagem_point_bigest", iconAt(googleMap, 38.76, -9.093));
        assertEquals("parceiro_alimentacao_check_point_biggest", iconAt(googleMap, 38.6975, -9.2033));
        // The camera opens on the first step's position at zoom 12.
        assertEquals(new LatLng(38.7626, -9.0951), googleMap.getCameraPosition().target);
        assertEquals(12f, googleMap.getCameraPosition().zoom, 0f);
        waitUntil(() -> !googleMap.getPolylines().isEmpty());
        // The route line has four points, and the last one is where the final check-in happens.
        assertEquals(4, googleMap.getPolylines().get(0).getPoints().size());
        assertEquals(new LatLng(38.7745, -9.092), googleMap.getPolylines().get(0).getPoints().get(3));
        // Four steps with one done gives 1 of 4, or 25 percent.
        assertProgress(map, 25);

        checkInAt(map, 38.7635, -9.0937);
        // The check-in switches that step's marker to the checked icon and raises progress to 2 of
        // 4, or 50 percent.
        assertEquals("etapa_checked_biggest", iconAt(googleMap, 38.7635, -9.0937));
        assertProgress(map, 50);
        checkInAt(map, 38.768, -9.0935);
        assertProgress(map, 75);
        // The fourth step completes the route, so the map finishes and starts
        // RouteCompletedActivity.
        checkInAt(map, 38.7745, -9.092);

        assertTrue(map.isFinishing());
        assertEquals(RouteCompletedActivity.class.getName(), nextStartedActivityName(map));
    }

    @Test
    public void aDownloadedCopyOfTheRoutesKmlIsDrawnInsteadOfItsUrl() throws Exception {
        logIn("rui@exemplo.pt", "viva2018");
        // The file sits under Downloads at circuitos/1/11/route_11.kml, which is where the map
        // reads route 11 of circuit 1.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "circuitos/1/11/route_11.kml");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), ("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><LineString>"
                + "<coordinates>-9.1,38.7,0 -9.2,38.8,0</coordinates></LineString></Placemark></Document></kml>")
                .getBytes(StandardCharsets.UTF_8));

        GoogleMap googleMap = mapOf(startRoute(openRoute("Lisboa Ribeirinha", 11)));

        waitUntil(() -> !googleMap.getPolylines().isEmpty());
        // KML gives longitude first. So "-9.1,38.7,0" becomes LatLng(38.7, -9.1), and the altitude
        // is dropped.
        assertEquals(List.of(new LatLng(38.7, -9.1), new LatLng(38.8, -9.2)), googleMap.getPolylines().get(0).getPoints());
    }

    @Test
    public void partnerFilterButtonsHideAndShowTheirMarkers() {
        logIn("rui@exemplo.pt", "viva2018");
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        GoogleMap googleMap = mapOf(map);

        map.findViewById(R.id.partnerFoodButton).performClick();
        map.findViewById(R.id.partnerSleepButton).performClick();
        // Food then sleep hides the markers at indexes 4 and 6, and every other marker stays
        // visible.
        assertEquals(List.of(true, true, true, true, false, true, false), visibility(googleMap));

        map.findViewById(R.id.partnerFoodButton).performClick();
        // A second tap on food shows index 6 again while index 4 stays hidden, so each button
        // toggles only its own markers.
        assertEquals(List.of(true, true, true, true, false, true, true), visibility(googleMap));
    }

    @Test
    public void aRouteReopenedCompleteIsResetOnTheBackendAndInTheApp() {
        logIn("ana@exemplo.pt", "ciencia123");
        RouteInfoActivity route = openRoute("Lisboa Ribeirinha", 12);
        MapRouteActivity map = startRoute(route);
        // This user has already finished route 12, so the map opens at 100 percent and asks
        // whether to reset.
        assertProgress(map, 100);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.reset_step_confirm), latestDialogMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Positive on the dialog resets the route on the backend, and the test polls until no step
        // there is checked.
        waitUntil(() -> !stepsChecked().contains(true));
        assertEquals(List.of(false, false, false), stepsChecked());
        // A new map for the same route then starts at 0 percent.
        assertProgress(startRoute(route), 0);
    }

    private List<Boolean> stepsChecked() {
        List<Boolean> checked = new ArrayList<>();
        JSONArray steps = backendSteps(1, 12, "tk-ana-5f2c9a");
        for (int i = 0; i < steps.length(); i++) {
            // optBoolean gives false when "checked" is missing, so such a step counts as
            // unchecked.
            checked.add(steps.optJSONObject(i).optBoolean("checked"));
        }
        return checked;
    }

    private static void assertProgress(MapRouteActivity map, int percent) {
        // The bar is polled because progress is set after the map loads. The text view must then
        // show the same number.
        waitUntil(() -> ((ProgressBar) map.findViewById(R.id.map_route_progressBar)).getProgress() == percent);
        assertEquals(String.valueOf(percent), text(map, R.id.map_route_progress_textView));
    }

    private static List<Boolean> visibility(GoogleMap map) {
        List<Boolean> visible = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Order follows getMarkers, so the indexes in the filter test refer to positions in
            // this list.
            visible.add(marker.isVisible());
        }
        return visible;
    }
}
