package pt.vodafone.circuitoscienciaviva;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.CircuitBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeslist.RoutesListActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.settings.SettingsActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

/**
 * The walk through the app as a user takes it: home, a circuit's card, explore, a route's row, its page
 * (RouteInfoActivity, loaded), a step, and the route's start button (the map, ready). Also places the user for the
 * location stand-in, reads the texts of views and dialogs, taps toolbar options and reads the backend stand-in's
 * answers.
 */
public abstract class RouteHarness extends AppHarness {

    /** Starts the home screen and waits until it is loaded (see {@link #waitForHome}). */
    protected static HomeActivity startHome() {
        return waitForHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** Waits for the home screen's two circuit cards and, when a user is stored, for the user's login at start. */
    protected static HomeActivity waitForHome(HomeActivity home) {
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == 2
                && (new UserDataService().getUser() == null || Singleton.getInstance().isUserLoggedIn()));
        return home;
    }

    /** The given text of each circuit card on the home screen, in the cards' order. */
    protected static List<String> cardTexts(HomeActivity home, int id) {
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            texts.add(text(cards.getChildAt(i).findViewById(id)));
        }
        return texts;
    }

    /** Starts the home screen and taps the named circuit's card. */
    protected static CircuitInfoActivity openCircuit(String circuitName) {
        return openCircuit(startHome(), circuitName);
    }

    /** The home screen's card of the named circuit. */
    protected static View circuitCard(HomeActivity home, String circuitName) {
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (circuitName.equals(text(cards.getChildAt(i).findViewById(R.id.circuit_banner_name)))) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + circuitName);
    }

    /** Taps, on the loaded home screen, the named circuit's card. */
    protected static CircuitInfoActivity openCircuit(HomeActivity home, String circuitName) {
        circuitCard(home, circuitName).performClick();
        return follow(home, CircuitInfoActivity.class);
    }

    /** Taps the circuit page's explore button (the user logged in) and waits for the routes list's rows. */
    protected static RoutesListActivity openRoutesList(CircuitInfoActivity circuit) {
        circuit.findViewById(R.id.exploreButton).performClick();
        RoutesListActivity routes = follow(circuit, RoutesListActivity.class);
        ListView list = routes.findViewById(R.id.routesListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return routes;
    }

    /** Walks from a new home screen to the loaded page of the route with the given id. */
    protected static RouteInfoActivity openRoute(String circuitName, int routeId) {
        return openRoute(startHome(), circuitName, routeId);
    }

    /** Walks from the loaded home screen to the loaded page of the route with the given id. */
    protected static RouteInfoActivity openRoute(HomeActivity home, String circuitName, int routeId) {
        return openRoute(openRoutesList(openCircuit(home, circuitName)), routeId);
    }

    /** Taps the row of the route with the given id and waits for the route page's steps. */
    protected static RouteInfoActivity openRoute(RoutesListActivity routes, int routeId) {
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
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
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

    /** The steps of a route as the backend stand-in answers them to the user with that token. */
    protected JSONArray backendSteps(int circuitId, int routeId, String token) {
        return (JSONArray) backendGet("/api/v1/circuitos/" + circuitId + "/" + routeId + "/etapas?token=" + token);
    }

    /** How many challenges of the circuit the backend stand-in counts as answered by the user with that token. */
    protected int answeredChallenges(int circuitId, String token) {
        JSONArray circuits = (JSONArray) backendGet("/api/v1/circuitos?token=" + token);
        for (int i = 0; i < circuits.length(); i++) {
            JSONObject circuit = circuits.optJSONObject(i);
            if (circuit.optInt("id_circuito") == circuitId) {
                return circuit.optInt("challengesanswered");
            }
        }
        throw new AssertionError("no circuit " + circuitId);
    }

    /** Loads the circuits through the app's business class, which stores them as the home screen does. */
    protected static List<Circuit> loadCircuits() {
        AtomicReference<Object> answer = new AtomicReference<>();
        new CircuitBusiness(new CircuitBusiness.CircuitBusinessListeners() {
            @Override
            public void callbackDataCircuitBusiness(List<Circuit> listCircuit) {
                answer.set(listCircuit);
            }

            @Override
            public void callbackCircuitFailed(String error) {
                answer.set(error);
            }
        }).getCircuitsAsync();
        return awaitAnswer(answer, List.class);
    }

    /** Waits for the answer that a business class hands its listener and checks it is of the expected type. */
    @SuppressWarnings("unchecked")
    protected static <T> T awaitAnswer(AtomicReference<Object> answer, Class<?> expected) {
        waitUntil(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), expected.isInstance(answer.get()));
        return (T) answer.get();
    }

    /** The text of a text view. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the activity's text view with that id. */
    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The message of the dialog shown last. */
    protected static String latestDialogMessage() {
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    /** The shown text view under root whose text is the given one, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user does: the tap goes to the nearest view around it that takes taps. */
    protected static void tapText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, text) != null);
        for (View view = findText(root, text); view != null; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        fail("nothing takes a tap on " + text);
    }

    /** Taps the option with that id in the screen's toolbar, on its left or its right. */
    protected static void tapToolbarOption(Activity screen, int optionId) {
        for (int menuId : new int[]{R.id.leftMenuOptions, R.id.rightMenuOptions}) {
            ActionMenuView menu = screen.findViewById(menuId);
            if (menu != null && menu.getMenu().findItem(optionId) != null) {
                menu.getMenu().performIdentifierAction(optionId, 0);
                return;
            }
        }
        fail("no toolbar option " + optionId);
    }

    /** The class name of the next activity that the given one started. */
    protected static String nextStartedActivityName(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the home screen's settings option and opens the settings screen. */
    protected static SettingsActivity openSettings(HomeActivity home) {
        tapToolbarOption(home, R.id.toolbar_option_settings);
        return follow(home, SettingsActivity.class);
    }

    /** The settings screen's list of downloaded routes. */
    protected static PreferenceCategory downloadedRoutes(SettingsActivity settings) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return (PreferenceCategory) fragment.findPreference(settings.getString(R.string.settings_application_downloaded_routes_key));
    }

    /** The app's settings file. */
    protected static SharedPreferences settingsPreferences() {
        return context().getSharedPreferences("settings_shared_preferences_key", Context.MODE_PRIVATE);
    }

    /** Grants the app the given permissions, as the user would in Android's dialog. */
    protected static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Types the e-mail and password into the login screen and taps its login button. */
    protected static void submitLogin(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_username_editText)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_editText)).setText(password);
        login.findViewById(R.id.login_login_button).performClick();
    }

    /** Picks, in the screen's challenge answers, the option with that id. */
    protected static void selectAnswer(Activity screen, int optionId) {
        Spinner answers = screen.findViewById(R.id.answersSpinner);
        for (int i = 0; i < answers.getCount(); i++) {
            if ((int) answers.getItemAtPosition(i) == optionId) {
                answers.setSelection(i);
            }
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
