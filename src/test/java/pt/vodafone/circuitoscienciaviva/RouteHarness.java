package pt.vodafone.circuitoscienciaviva;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeslist.RoutesListActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

/**
 * The walk to a route, as a user takes it: home, the circuit's card, explore, the route's row, its page
 * (RouteInfoActivity, loaded) and its start button (the map, ready). Also places the user for the
 * location stand-in and reads the backend stand-in's answers.
 */
public abstract class RouteHarness extends AppHarness {

    /** Walks from the home screen to the loaded page of the route with the given id. */
    protected static RouteInfoActivity openRoute(String circuitName, int routeId) {
        CircuitInfoActivity circuit = openCircuit(circuitName);
        circuit.findViewById(R.id.exploreButton).performClick();
        RoutesListActivity routes = follow(circuit, RoutesListActivity.class);
        ListView list = routes.findViewById(R.id.routesListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Route) adapter.getItem(i)).getId() == routeId) {
                adapter.getView(i, null, list).performClick();
            }
        }
        RouteInfoActivity route = follow(routes, RouteInfoActivity.class);
        ViewGroup steps = route.findViewById(R.id.stepsContentLinearLayout);
        waitUntil(() -> steps.getChildCount() > 0);
        return route;
    }

    /** Starts the home screen, waits for its circuits and the user's login, and taps the named circuit's card. */
    protected static CircuitInfoActivity openCircuit(String circuitName) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() > 0 && Singleton.getInstance().isUserLoggedIn());
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.circuit_banner_name);
            if (circuitName.contentEquals(name.getText())) {
                cards.getChildAt(i).performClick();
            }
        }
        return follow(home, CircuitInfoActivity.class);
    }

    /** Taps the step at that place in the route page's steps strip and opens its page. */
    protected static StepInfoActivity openStep(RouteInfoActivity route, int index) {
        ((ViewGroup) route.findViewById(R.id.stepsContentLinearLayout)).getChildAt(index).performClick();
        return follow(route, StepInfoActivity.class);
    }

    /** Taps the route page's start button and waits for the map to be ready with its markers. */
    protected static MapRouteActivity startRoute(RouteInfoActivity route) {
        route.findViewById(R.id.routeStartButton).performClick();
        MapRouteActivity map = follow(route, MapRouteActivity.class);
        waitUntil(() -> !mapOf(map).getMarkers().isEmpty());
        return map;
    }

    /** Opens the step of the marker at that place, checks in there, declines to share, and comes back to the map. */
    protected static void checkInAt(MapRouteActivity map, double latitude, double longitude) {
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

    /** The map the map screen's fragment hands out. */
    protected static GoogleMap mapOf(MapRouteActivity activity) {
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        fragment.getMapAsync(map::set);
        waitUntil(() -> map.get() != null);
        return map.get();
    }

    /** Grants location and puts the user at the given place for the location stand-in. */
    protected static void placeUser(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Clicks the info window of the marker at the given position. */
    protected static void tapInfoWindow(GoogleMap map, double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                marker.showInfoWindow();
                assertTrue(map.getInfoWindowView().performClick());
                return;
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }

    /** The backend stand-in's answer to a GET, read as the app would read it. */
    protected Object backendGet(String pathAndQuery) {
        try (InputStream in = new URL(backend.baseUrl() + pathAndQuery).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return body.startsWith("[") ? new JSONArray(body) : new JSONObject(body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static final String[] ICONS = {"etapa_checked_biggest", "etapa_checked_biggest_com_centro",
            "etapa_un_checked_biggest", "etapa_un_checked_biggest_com_centro",
            "parceiro_alojamento_check_point_biggest", "parceiro_alojamento_check_point_biggest_checked",
            "parceiro_alojamento_point_bigest", "parceiro_viagem_check_point_biggest",
            "parceiro_viagem_check_point_biggest_checked", "parceiro_viagem_point_bigest",
            "parceiro_alimentacao_check_point_biggest", "parceiro_alimentacao_check_point_biggest_checked",
            "parceiro_alimentacao_point_bigest"};

    /**
     * The drawable that the icon of the marker at that place is drawn from: the one whose pixels it matches best
     * (the test needs the native graphics mode).
     */
    protected static String iconAt(GoogleMap map, double latitude, double longitude) {
        Bitmap icon = null;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().equals(new LatLng(latitude, longitude))) {
                icon = marker.getIcon().getBitmap();
            }
        }
        String best = null;
        long bestDistance = Long.MAX_VALUE;
        for (String name : ICONS) {
            int id = context().getResources().getIdentifier(name, "drawable", context().getPackageName());
            Bitmap drawable = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context().getResources(), id),
                    icon.getWidth(), icon.getHeight(), true);
            long distance = 0;
            for (int x = 0; x < icon.getWidth(); x++) {
                for (int y = 0; y < icon.getHeight(); y++) {
                    int a = icon.getPixel(x, y), b = drawable.getPixel(x, y);
                    for (int shift = 0; shift < 32; shift += 8) {
                        distance += Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff));
                    }
                }
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = name;
            }
        }
        return best;
    }
}
