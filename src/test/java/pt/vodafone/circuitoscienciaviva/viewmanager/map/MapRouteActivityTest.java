package pt.vodafone.circuitoscienciaviva.viewmanager.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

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
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapRouteActivityTest extends RouteHarness {

    @Test
    public void walkingTheRouteChecksEachStepUntilTheCompletedScreenOpens() {
        logIn("rui@exemplo.pt", "viva2018");
        placeUser(38.7650, -9.0940);
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        GoogleMap googleMap = mapOf(map);

        assertEquals(7, googleMap.getMarkers().size());
        assertEquals("etapa_checked_biggest_com_centro", iconAt(googleMap, 38.7626, -9.0951));
        assertEquals("etapa_un_checked_biggest", iconAt(googleMap, 38.7635, -9.0937));
        assertEquals("parceiro_alojamento_check_point_biggest", iconAt(googleMap, 38.7668, -9.096));
        assertEquals("parceiro_viagem_point_bigest", iconAt(googleMap, 38.76, -9.093));
        assertEquals("parceiro_alimentacao_check_point_biggest", iconAt(googleMap, 38.6975, -9.2033));
        assertEquals(new LatLng(38.7626, -9.0951), googleMap.getCameraPosition().target);
        assertEquals(12f, googleMap.getCameraPosition().zoom, 0f);
        waitUntil(() -> !googleMap.getPolylines().isEmpty());
        assertEquals(4, googleMap.getPolylines().get(0).getPoints().size());
        assertEquals(new LatLng(38.7745, -9.092), googleMap.getPolylines().get(0).getPoints().get(3));
        assertProgress(map, 25);

        checkInAt(map, 38.7635, -9.0937);
        assertEquals("etapa_checked_biggest", iconAt(googleMap, 38.7635, -9.0937));
        assertProgress(map, 50);
        checkInAt(map, 38.768, -9.0935);
        assertProgress(map, 75);
        checkInAt(map, 38.7745, -9.092);

        assertTrue(map.isFinishing());
        assertEquals(RouteCompletedActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partnerFilterButtonsHideAndShowTheirMarkers() {
        logIn("rui@exemplo.pt", "viva2018");
        MapRouteActivity map = startRoute(openRoute("Lisboa Ribeirinha", 11));
        GoogleMap googleMap = mapOf(map);

        map.findViewById(R.id.partnerFoodButton).performClick();
        map.findViewById(R.id.partnerSleepButton).performClick();
        assertEquals(List.of(true, true, true, true, false, true, false), visibility(googleMap));

        map.findViewById(R.id.partnerFoodButton).performClick();
        assertEquals(List.of(true, true, true, true, false, true, true), visibility(googleMap));
    }

    @Test
    public void aRouteReopenedCompleteIsResetOnTheBackendAndInTheApp() {
        logIn("ana@exemplo.pt", "ciencia123");
        RouteInfoActivity route = openRoute("Lisboa Ribeirinha", 12);
        MapRouteActivity map = startRoute(route);
        assertProgress(map, 100);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.reset_step_confirm),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> !stepsChecked().contains(true));
        assertEquals(List.of(false, false, false), stepsChecked());
        assertProgress(startRoute(route), 0);
    }

    private List<Boolean> stepsChecked() {
        List<Boolean> checked = new ArrayList<>();
        JSONArray steps = (JSONArray) backendGet("/api/v1/circuitos/1/12/etapas?token=tk-ana-5f2c9a");
        for (int i = 0; i < steps.length(); i++) {
            checked.add(steps.optJSONObject(i).optBoolean("checked"));
        }
        return checked;
    }

    /** Opens the step of the marker at that place, checks in there, declines to share, and comes back to the map. */
    private static void checkInAt(MapRouteActivity map, double latitude, double longitude) {
        tapInfoWindow(mapOf(map), latitude, longitude);
        Intent intent = shadowOf(map).peekNextStartedActivityForResult().intent;
        StepInfoActivity step = follow(map, StepInfoActivity.class);
        assertTrue(step.findViewById(R.id.checkpointButton).isEnabled());
        step.findViewById(R.id.checkpointButton).performClick();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        share.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        step.finish();
        shadowOf(map).receiveResult(intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
    }

    private static void assertProgress(MapRouteActivity map, int percent) {
        waitUntil(() -> ((ProgressBar) map.findViewById(R.id.map_route_progressBar)).getProgress() == percent);
        assertEquals(String.valueOf(percent), ((TextView) map.findViewById(R.id.map_route_progress_textView)).getText().toString());
    }

    private static List<Boolean> visibility(GoogleMap map) {
        List<Boolean> visible = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            visible.add(marker.isVisible());
        }
        return visible;
    }
}
