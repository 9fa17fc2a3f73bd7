package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

@Config(shadows = HomeActivityTest.AddressGeocoder.class)
public class HomeActivityTest extends AppHarness {

    /** The host's Geocoder, answering every place with the address a test sets (the app makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        static List<Address> sAddresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return sAddresses;
        }
    }

    private static HomeActivity startHome(int circuits) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == circuits);
        return home;
    }

    private static List<String> cardTexts(HomeActivity home, int id) {
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            texts.add(((TextView) cards.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The device's location (near Cabo da Roca, so Sintra is the nearer circuit) and the address the Geocoder gives for it. */
    private static void placeDevice() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(38.7804);
        location.setLongitude(-9.4989);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        Address address = new Address(new Locale("pt", "PT"));
        address.setAddressLine(0, "Cabo da Roca, Colares");
        AddressGeocoder.sAddresses = Collections.singletonList(address);
    }

    private static void grantLocation() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void showsOneCardPerCircuitAfterFiltersAndCities() {
        HomeActivity home = startHome(2);

        assertEquals(5, ((Spinner) home.findViewById(R.id.home_filters_experiences_filter)).getAdapter().getCount());
        assertEquals(5, ((Spinner) home.findViewById(R.id.home_filters_surroundings_filter)).getAdapter().getCount());
        assertEquals(5, ((AutoCompleteTextView) home.findViewById(R.id.home_location_search_autoComplete)).getAdapter().getCount());
        View card = ((LinearLayout) home.findViewById(R.id.home_circuits_linearLayout)).getChildAt(0);
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("[0, 0]", cardTexts(home, R.id.circuit_banner_distance).toString());
        assertEquals(Color.parseColor("#1f6fb2"),
                ((ColorDrawable) card.findViewById(R.id.circuit_banner_top_container).getBackground()).getColor());
        RecyclerView surroundings = card.findViewById(R.id.circuit_content_instants_listView);
        waitUntilLoaded(() -> surroundings.getChildCount() == 2);
        assertEquals("Cidade", ((TextView) surroundings.getChildAt(0).findViewById(R.id.circuit_instant_textView)).getText().toString());
        assertEquals("Rio", ((TextView) surroundings.getChildAt(1).findViewById(R.id.circuit_instant_textView)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.circuit_banner_challenges_container).getVisibility());
        ImageView image = card.findViewById(R.id.circuit_content_imageView);
        waitUntilLoaded(() -> image.getDrawable() != null);
    }

    @Test
    public void storedUserIsLoggedInAgainAtStartAndSeesAnsweredChallenges() {
        logIn("ana@exemplo.pt", "ciencia123");
        HomeActivity home = startHome(2);

        View card = ((LinearLayout) home.findViewById(R.id.home_circuits_linearLayout)).getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.circuit_banner_challenges_container).getVisibility());
        assertEquals("[2, 0]", cardTexts(home, R.id.circuit_banner_challenges).toString());
        assertEquals("[7, 6]", cardTexts(home, R.id.circuit_banner_challenges_total).toString());
        ((ActionMenuView) home.findViewById(R.id.rightMenuOptions)).getMenu().performIdentifierAction(R.id.toolbar_option_login, 0);
        assertEquals(PersonalAreaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingAFilterNarrowsTheCardsAndShowsItsChip() {
        HomeActivity home = startHome(2);
        Spinner experiences = home.findViewById(R.id.home_filters_experiences_filter);
        Spinner surroundings = home.findViewById(R.id.home_filters_surroundings_filter);

        experiences.setSelection(4);
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 1);
        assertEquals("[Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_filters_experiences_container).getVisibility());
        assertEquals("Astronomia", text(home, R.id.home_filters_experiences_textView));

        home.findViewById(R.id.home_filters_clean_button).performClick();
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.home_filters_experiences_container).getVisibility());

        surroundings.setSelection(4);
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 1);
        assertEquals("[Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("Rio", text(home, R.id.home_filters_surroundings_textView));
    }

    @Test
    public void knownLocationShowsTheAddressAndACityPickedSortsByTheCityUntilCleared() {
        grantLocation();
        placeDevice();
        HomeActivity home = startHome(2);
        waitUntil(() -> text(home, R.id.home_location_textView).equals("Cabo da Roca, Colares"));
        assertEquals("[Serra de Sintra, Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("[9, 35]", cardTexts(home, R.id.circuit_banner_distance).toString());

        AutoCompleteTextView search = home.findViewById(R.id.home_location_search_autoComplete);
        search.setText("lis");
        waitUntil(() -> search.getAdapter().getCount() == 1);
        // The host reports the window as not visible, so the list of matches does not open by itself.
        search.showDropDown();
        ListPopupWindow matches = ShadowListPopupWindow.getLatestListPopupWindow();
        waitUntilLoaded(() -> matches.getListView().getChildCount() == 1);
        assertEquals("Lisboa", ((TextView) matches.getListView().getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        matches.performItemClick(0);
        assertEquals("Lisboa", text(home, R.id.home_location_textView));
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());

        home.findViewById(R.id.home_clear_autocomplete_button).performClick();
        assertEquals("[Serra de Sintra, Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("Cabo da Roca, Colares", text(home, R.id.home_location_textView));
    }

    @Test
    public void grantingLocationAfterTheCardsLoadedSortsThemFromTheDevice() {
        HomeActivity home = startHome(2);
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertNotNull(shadowOf(home).getLastRequestedPermission());

        grantLocation();
        placeDevice();
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        waitUntil(() -> text(home, R.id.home_location_textView).equals("Cabo da Roca, Colares"));
        assertEquals("[Serra de Sintra, Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("[9, 35]", cardTexts(home, R.id.circuit_banner_distance).toString());
    }

    @Test
    public void failedLoadShowsTheErrorAndOkRetries() {
        setNetwork(-1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> AlertDialog.class.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.error_data_empty),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == 2);
    }
}
