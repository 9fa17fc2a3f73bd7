/*
 * Tests the settings screen. Choosing English stores the language key, and Home, once it receives
 * the settings result, is recreated with circuit names in English. Turning off mobile data is
 * stored and makes Utils.canRequest refuse on a mobile network. The privacy and email entries
 * start a view intent and a sendto intent. A downloaded route found under files/circuitos is
 * listed and is deleted with its folder.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceCategory;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class SettingsActivityTest extends RouteHarness {

    @Test
    public void choosingALanguageStoresItAndHomeComesBackInIt() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // waitForHome is used before opening settings, and again on the recreated instance at the
        // end.
        HomeActivity home = waitForHome(controller.get());
        SettingsActivity settings = openSettings(home);

        clickPreference(settings, settings.getString(R.string.settings_application_language_key));
        // The language list is a framework AlertDialog, not the support one, so it is read through
        // ShadowAlertDialog.
        android.app.AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // The items are laid out after the dialog shows; there are two, with English second.
        waitUntilLoaded(() -> languages.getListView().getChildCount() == 2);
        assertEquals("English", text(languages.getListView().getChildAt(1)));
        shadowOf(languages).clickOnItem(1);
        // Stored as the code en under the language key, and polled since the write follows the
        // click.
        waitUntil(() -> "en".equals(settingsPreferences().getString(settings.getString(R.string.settings_application_language_key), null)));
        // Back must finish settings, which leaves the result code and data read below.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // The result is passed to Home by hand. Home is then recreated, so the wait ends when the
        // controller holds a new instance.
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        waitUntil(() -> controller.get() != home);
        // The recreated Home lists both circuit names in English.
        assertEquals("[Lisbon Riverside, Sintra Hills]", cardTexts(waitForHome(controller.get()), R.id.circuit_banner_name).toString());
    }

    @Test
    public void useMobileDataIsStoredAndDecidesWhetherToRequestOnMobileData() {
        // A mobile network is set before settings starts; with the preference at its default,
        // requests are allowed.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(Utils.canRequest());

        clickPreference(settings, settings.getString(R.string.settings_application_use_mobile_data_key));
        // The read defaults to true when the key is absent, so false shows the click stored the
        // setting.
        assertFalse(settingsPreferences().getBoolean(settings.getString(R.string.settings_application_use_mobile_data_key), true));
        assertFalse(Utils.canRequest());
    }

    @Test
    public void privacyNoticeAndEmailOpenTheirTargets() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickPreference(settings, settings.getString(R.string.key_see_gdpr));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.privacy-site.example/noticia/13/politica-de-recolha-e-tratamento-de-dados", privacy.getDataString());

        clickPreference(settings, settings.getString(R.string.key_send_email));
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The email entry starts a sendto intent with a mailto address as its data.
        assertEquals("mailto:contact@mail.example", email.getDataString());
    }

    @Test
    public void downloadedRoutesAreListedAndDeletingOneRemovesItsFiles() throws IOException {
        HomeActivity home = startHome();
        // Fakes a downloaded route 12 with an empty path file, which settings must discover on
        // disk.
        File route = new File(context().getFilesDir(), "circuitos/1/12");
        assertTrue(route.mkdirs());
        new FileOutputStream(new File(route, "route_12.kml")).close();

        SettingsActivity settings = openSettings(home);
        PreferenceCategory routes = downloadedRoutes(settings);
        assertEquals(1, routes.getPreferenceCount());
        // The title pairs the circuit name with route letter B, matching route id 12.
        assertEquals("Lisboa Ribeirinha - B", routes.getPreference(0).getTitle().toString());

        // The delete preference's key is the settings_application_delete_route_ string followed by
        // the route id.
        clickPreference(settings, settings.getString(R.string.settings_application_delete_route_) + 12);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The folder is deleted after confirmation and is polled, and the entry must then leave
        // the list.
        waitUntil(() -> !route.exists());
        assertEquals(0, routes.getPreferenceCount());
    }
}
