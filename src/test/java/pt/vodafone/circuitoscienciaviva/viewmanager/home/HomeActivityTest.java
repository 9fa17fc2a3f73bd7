/*
 * Covers the home screen: circuit cards, filter spinners, city search, location, login state and
 * load failures. AddressGeocoder replaces the platform Geocoder, so any location lookup returns
 * the address list a test sets. placeUserAtCaboDaRoca sets both the device position and that
 * address. Tests read card fields in list order through cardTexts. A city picked in the search
 * changes the sort order until it is cleared, while spinner filters change which cards are shown.
 * The last two tests start with setNetwork(-1), which ends the start in the error dialog, and then
 * retry on Wi-Fi.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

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

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.FilterService;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

/**
 * Installs the Geocoder shadow for every test in this class.
 */
@Config(shadows = HomeActivityTest.AddressGeocoder.class)
public class HomeActivityTest extends RouteHarness {

    /** The host's Geocoder, answering every place with the address a test sets (the app makes its own Geocoder). */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Static, so the list set by placeUserAtCaboDaRoca stays in force until it is assigned
         * again. Until then, lookups get an empty list.
         */
        static List<Address> sAddresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so every lookup gets the same list.
            return sAddresses;
        }
    }

    /** The user near Cabo da Roca (so Sintra is the nearer circuit) and the address the Geocoder gives for it. */
    private static void placeUserAtCaboDaRoca() {
        // This position must be set before the activity asks for it. The comment above gives
        // Sintra as the nearer circuit from here.
        placeUser(38.7804, -9.4989);
        Address address = new Address(new Locale("pt", "PT"));
        address.setAddressLine(0, "Cabo da Roca, Colares");
        // A single address line is what the home location text is expected to show.
        AddressGeocoder.sAddresses = Collections.singletonList(address);
    }

    @Test
    public void showsOneCardPerCircuitAfterFiltersAndCities() {
        HomeActivity home = startHome();

        // Each of the two filter spinners and the city search starts with five entries.
        assertEquals(5, ((Spinner) home.findViewById(R.id.home_filters_experiences_filter)).getAdapter().getCount());
        assertEquals(5, ((Spinner) home.findViewById(R.id.home_filters_surroundings_filter)).getAdapter().getCount());
        assertEquals(5, ((AutoCompleteTextView) home.findViewById(R.id.home_location_search_autoComplete)).getAdapter().getCount());
        View card = circuitCard(home, "Lisboa Ribeirinha");
        // With no user position and no city, the cards keep this order and each distance reads 0.
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("[0, 0]", cardTexts(home, R.id.circuit_banner_distance).toString());
        // The card's top bar takes its color from the circuit's data, compared here as a parsed
        // hex value.
        assertEquals(Color.parseColor("#1f6fb2"),
                ((ColorDrawable) card.findViewById(R.id.circuit_banner_top_container).getBackground()).getColor());
        RecyclerView surroundings = card.findViewById(R.id.circuit_content_instants_listView);
        // The surroundings row is filled after the card is shown, so the test waits until both of
        // its items are bound.
        waitUntilLoaded(() -> surroundings.getChildCount() == 2);
        assertEquals("Cidade", text(surroundings.getChildAt(0).findViewById(R.id.circuit_instant_textView)));
        assertEquals("Rio", text(surroundings.getChildAt(1).findViewById(R.id.circuit_instant_textView)));
        // With no one logged in, the challenges block stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.circuit_banner_challenges_container).getVisibility());
        ImageView image = card.findViewById(R.id.circuit_content_imageView);
        // Waits until the circuit image view has a drawable before the test ends.
        waitUntilLoaded(() -> image.getDrawable() != null);
    }

    @Test
    public void storedUserIsLoggedInAgainAtStartAndSeesAnsweredChallenges() {
        // logIn happens before startHome, so the home start itself must log the stored user in
        // again.
        logIn("ana@exemplo.pt", "ciencia123");
        HomeActivity home = startHome();

        View card = circuitCard(home, "Lisboa Ribeirinha");
        assertEquals(View.VISIBLE, card.findViewById(R.id.circuit_banner_challenges_container).getVisibility());
        // Per card, in list order: answered challenges [2, 0] against totals [7, 6].
        assertEquals("[2, 0]", cardTexts(home, R.id.circuit_banner_challenges).toString());
        assertEquals("[7, 6]", cardTexts(home, R.id.circuit_banner_challenges_total).toString());
        tapToolbarOption(home, R.id.toolbar_option_login);
        // Once logged in, the login toolbar option leads to the personal area instead.
        assertEquals(PersonalAreaActivity.class.getName(), nextStartedActivityName(home));
    }

    @Test
    public void pickingAFilterNarrowsTheCardsAndShowsItsChip() {
        HomeActivity home = startHome();
        Spinner experiences = home.findViewById(R.id.home_filters_experiences_filter);
        Spinner surroundings = home.findViewById(R.id.home_filters_surroundings_filter);

        // Picking index 4, the last of the five entries, leaves one card and shows the pick's name
        // in the experiences chip.
        experiences.setSelection(4);
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 1);
        assertEquals("[Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_filters_experiences_container).getVisibility());
        assertEquals("Astronomia", text(home, R.id.home_filters_experiences_textView));

        // The clean button brings back both cards and hides the chip.
        home.findViewById(R.id.home_filters_clean_button).performClick();
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.home_filters_experiences_container).getVisibility());

        // The surroundings spinner filters the same way: index 4 keeps only the other circuit and
        // puts "Rio" in its chip.
        surroundings.setSelection(4);
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 1);
        assertEquals("[Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("Rio", text(home, R.id.home_filters_surroundings_textView));
    }

    @Test
    public void knownLocationShowsTheAddressAndACityPickedSortsByTheCityUntilCleared() {
        placeUserAtCaboDaRoca();
        HomeActivity home = startHome();
        // The address comes from the stubbed Geocoder. The test waits for it because the location
        // is looked up after start.
        waitUntil(() -> text(home, R.id.home_location_textView).equals("Cabo da Roca, Colares"));
        assertEquals("[Serra de Sintra, Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        // The order follows distance from the device, nearest first: 9 for the Sintra card, then
        // 35.
        assertEquals("[9, 35]", cardTexts(home, R.id.circuit_banner_distance).toString());

        // Typing "lis" leaves one match, and picking it shows the city name and moves that city's
        // circuit first.
        assertEquals("Lisboa", pickCity(home, "lis"));
        assertEquals("Lisboa", text(home, R.id.home_location_textView));
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());

        // Clearing the search goes back to the device position, restoring both the distance order
        // and the address text.
        home.findViewById(R.id.home_clear_autocomplete_button).performClick();
        assertEquals("[Serra de Sintra, Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
        assertEquals("Cabo da Roca, Colares", text(home, R.id.home_location_textView));
    }

    @Test
    public void aCityPickedSortsTheFilteredCardsAndClearingItKeepsTheFilters() {
        HomeActivity home = startHome();
        ((Spinner) home.findViewById(R.id.home_filters_experiences_filter)).setSelection(3);
        waitUntil(() -> text(home, R.id.home_filters_experiences_textView).equals("História e património"));
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());

        // A city picked over a filtered list re-sorts only the cards that the filter kept.
        assertEquals("Sintra", pickCity(home, "sin"));
        assertEquals("[Serra de Sintra, Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());

        ((Spinner) home.findViewById(R.id.home_filters_surroundings_filter)).setSelection(4);
        waitUntil(() -> cardTexts(home, R.id.circuit_banner_name).size() == 1);
        // After the surroundings filter narrows the list to one card, clearing the city must not
        // bring back the filtered-out card.
        home.findViewById(R.id.home_clear_autocomplete_button).performClick();
        assertEquals("[Lisboa Ribeirinha]", cardTexts(home, R.id.circuit_banner_name).toString());
    }

    /** Types the start of a city's name into the search, picks its one match and gives the match's text. */
    private static String pickCity(HomeActivity home, String typed) {
        AutoCompleteTextView search = home.findViewById(R.id.home_location_search_autoComplete);
        search.setText(typed);
        // The test waits for the adapter to settle on exactly one match before the list is opened.
        waitUntil(() -> search.getAdapter().getCount() == 1);
        // The host reports the window as not visible, so the list of matches does not open by itself.
        search.showDropDown();
        // The dropdown was opened by hand, so the latest popup the shadow recorded is that list of
        // matches.
        ListPopupWindow matches = ShadowListPopupWindow.getLatestListPopupWindow();
        // Its row views are created on layout, so the test waits until the single row exists
        // before reading it.
        waitUntilLoaded(() -> matches.getListView().getChildCount() == 1);
        // The row's text is read before the click, so the returned text is the row that was
        // picked.
        String match = text(matches.getListView().getChildAt(0).findViewById(android.R.id.text1));
        matches.performItemClick(0);
        return match;
    }

    @Test
    public void grantingLocationAfterTheCardsLoadedSortsThemFromTheDevice() {
        HomeActivity home = startHome();
        assertEquals("[Lisboa Ribeirinha, Serra de Sintra]", cardTexts(home, R.id.circuit_banner_name).toString());
        // Starting home without a position must already have asked for a permission, and this test
        // answers that request later.
        assertNotNull(shadowOf(home).getLastRequestedPermission());

        // The position and address are set before the grant is delivered, so the location read
        // after it finds them.
        placeUserAtCaboDaRoca();
        // Reuses the request code the activity sent, so the result is matched to its own request.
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
        // Both the dialog type and its showing state are polled for, because other dialogs can be
        // the latest one while loading.
        waitUntil(() -> AlertDialog.class.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.error_data_empty), latestDialogMessage());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi back, OK on the error dialog starts the load again, and waitForHome waits for
        // the screen to finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForHome(home);
    }

    @Test
    public void failedCitiesAreRetriedWithoutLoadingTheFiltersAgain() {
        // filters stored by an earlier start whose city request failed
        Experience experience = new Experience();
        experience.setId(1);
        experience.setName("Ciência e tecnologia");
        new FilterService().saveExperience(Collections.singletonList(experience));
        Surrounding surrounding = new Surrounding();
        surrounding.setId(7);
        surrounding.setName("Cidade");
        new FilterService().saveSurrounding(Collections.singletonList(surrounding));
        setNetwork(-1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> AlertDialog.class.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForHome(home);
        // The retry repeats only the failed part: cities are asked for once, and filters not at
        // all.
        assertEquals(1, backend.received("GET /api/v1/cities"));
        assertEquals(0, backend.received("GET /api/v1/circuitos/filtros"));
    }
}
