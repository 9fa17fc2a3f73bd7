/*
 * Settings screen hosting a preference fragment with language, mobile-data use, a list of
 * downloaded routes that can be deleted, and links to the tutorial, a privacy page and an email
 * contact. A change listener in the activity copies the bound preference values into a private
 * preferences file and, when the language list changes after a user click, switches the app
 * locale, records the change, sets RESULT_OK and refreshes titles and the routes list. The
 * fragment takes its listeners from the hosting activity, so it works only inside a
 * SettingsActivity, and the activity reaches the fragment back through FRAGMENT_TAG.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.RouteService;
import pt.vodafone.circuitoscienciaviva.managers.FileManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.tutorial.TutorialActivity;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Tag under which the fragment is added, used by setNewLanguage and resetRoutes to find it
     * again.
     */
    private final String FRAGMENT_TAG = "settingsFragment";
    /**
     * Set by a click on the language list and cleared after a locale switch, so the initial
     * summary call from bindPreferencesSummaryToValue never switches the locale.
     */
    private boolean mClickedOnLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsPreferencesFragment(), FRAGMENT_TAG)
                .commit();
        mClickedOnLanguage = false;
    }

    private void setNewLanguage() {
        // Assumes the fragment added in onCreate is attached under FRAGMENT_TAG; otherwise the
        // lookup gives null.
        SettingsPreferencesFragment settingsFragment = (SettingsPreferencesFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        settingsFragment.updateView();
    }

    private void resetRoutes() {
        SettingsPreferencesFragment settingsFragment = (SettingsPreferencesFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        settingsFragment.resetRoutes();
    }

    /**
     * Deletes the route folder at the absolute path taken from showRoutes; returns the FileManager
     * result, or false when it throws IOException.
     */
    private boolean deleteRoute(String path) {
        boolean success;
        try {
            success = FileManager.deleteFolder(path);
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Listener from preferences when their value is changed.
     */
    private Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            // The value is a Boolean for the checkbox and a String for the list, so this yields
            // "true"/"false" or the selected entry value.
            String stringValue = value.toString();
            SharedPreferences sharedPreferences = getSharedPreferences("settings_shared_preferences_key", MODE_PRIVATE);

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);
                // Shows the readable entry label for the stored value; a value with no matching
                // entry clears the summary.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

                if (preference.getKey().equals(getString(R.string.settings_application_language_key)) && mClickedOnLanguage) {
                    // Recorded in the private preferences file that the rest of this listener also
                    // writes to.
                    sharedPreferences.edit().putBoolean("preference_lang_changed", true).apply();
                    Locale myLocale = new Locale(stringValue);
                    Resources res = getResources();
                    DisplayMetrics dm = res.getDisplayMetrics();
                    Configuration conf = res.getConfiguration();
                    conf.locale = myLocale;
                    // Setting both the resource configuration and the default locale makes later
                    // getString calls and Locale.getDefault use the new language.
                    Locale.setDefault(myLocale);
                    res.updateConfiguration(conf, dm);
                    // Tells a caller that started this screen for a result that the language
                    // changed.
                    setResult(RESULT_OK);
                    // Cleared so a later change without a preceding click does not switch the
                    // locale again.
                    mClickedOnLanguage = false;
                    setNewLanguage();
                    // The route entries are rebuilt so their summary text is read again in the new
                    // language.
                    resetRoutes();
                }
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            String key = preference.getKey();
            // Checkbox values are stored as booleans parsed from "true"/"false", everything else
            // as strings; returning true also lets the preference keep its own new value.
            if (preference instanceof CheckBoxPreference) {
                editor.putBoolean(key, Boolean.valueOf(stringValue));
            } else {
                editor.putString(key, stringValue);
            }
            editor.apply();
            return true;
        }
    };

    /**
     * Builds the preference screen from XML, looks up its fixed items, wires them to listeners
     * owned by the hosting SettingsActivity, and adds one clickable entry per downloaded route
     * folder.
     */
    public static class SettingsPreferencesFragment extends PreferenceFragment{

        private ListPreference mLanguageListPreference;
        private CheckBoxPreference mMobileDataCheckBoxPreference;
        private Preference mSendEmailPreference;
        private Preference mSeeTutorial;
        private PreferenceCategory mRoutesCategory;
        private Preference mSeeGDPR;

        public SettingsPreferencesFragment() {
            super();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preference_settings);

            mLanguageListPreference = (ListPreference) findPreference(getString(R.string.settings_application_language_key));
            // The click happens before the list dialog delivers a new value, so the flag is
            // already set when the change listener runs.
            mLanguageListPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((SettingsActivity) getActivity()).changedLanguage();
                    return true;
                }
            });

            mSendEmailPreference = findPreference(getString(R.string.key_send_email));
            mSeeTutorial = findPreference(getString(R.string.key_see_tutorial));
            mSeeGDPR = findPreference(getString(R.string.key_see_gdpr));
            mMobileDataCheckBoxPreference = (CheckBoxPreference) findPreference(getString(R.string.settings_application_use_mobile_data_key));
            mRoutesCategory = (PreferenceCategory) findPreference(getString(R.string.settings_application_downloaded_routes_key));
            showRoutes();
            // Runs before setSummaryBindings, whose first summary call reads the stored language
            // value.
            setCurrentLanguage();
            setSummaryBindings();
            setSeeTutorial();
            setSendEmail();
            setSeeGDPR();
        }

        private void setSeeGDPR() {
            SettingsActivity settingsActivity = (SettingsActivity) getActivity();
            mSeeGDPR.setOnPreferenceClickListener(settingsActivity.sBinderPreferenceClickSeeGDPR);
        }


        private void setSeeTutorial() {
            SettingsActivity settingsActivity = (SettingsActivity) getActivity();
            mSeeTutorial.setOnPreferenceClickListener(settingsActivity.sBinderPreferenceClickSeeTutorial);
        }

        private void setSendEmail() {
            SettingsActivity settingsActivity = (SettingsActivity) getActivity();
            mSendEmailPreference.setOnPreferenceClickListener(settingsActivity.sBinderPreferenceClickSendEmail);
        }

        private void setSummaryBindings() {
            SettingsActivity settingsActivity = (SettingsActivity) getActivity();
            // The mobile data checkbox only gets the change listener; the language list gets it
            // plus an immediate summary call.
            mMobileDataCheckBoxPreference.setOnPreferenceChangeListener(settingsActivity.sBindPreferenceSummaryToValueListener);
            ((SettingsActivity) getActivity()).bindPreferencesSummaryToValue(findPreference(getString(R.string.settings_application_language_key)));
        }

        private void setCurrentLanguage() {
            // After a language switch Locale.setDefault changed this, so reopening the screen
            // selects the new language.
            String language = Locale.getDefault().getLanguage();
            mLanguageListPreference.setValue(language);
        }

        private void showRoutes() {
            try {
                // Downloaded content is laid out as circuitos/<circuit id>/<route folder> under
                // the app files directory.
                String directory = Singleton.getInstance().getContext().getFilesDir().getAbsolutePath() + "/circuitos";
                List<String> listCircuitsDownloaded = FileManager.getFolderList(directory);
                for (String circuitFolder : listCircuitsDownloaded) {
                    List<String> listRoutes = FileManager.getFolderList(circuitFolder);
                    CircuitService circuitService = new CircuitService();
                    // The circuit folder name must parse as an integer circuit id.
                    Circuit circuit = circuitService.selectCircuit(Integer.valueOf(FileManager.getFileName(circuitFolder)));

                    for (String route: listRoutes) {
                        String routeId = FileManager.getFileName(route);
                        // Route folder names may carry a suffix after a dash: "12-extra" gives
                        // route id "12".
                        if (routeId.contains("-")) {
                            routeId = routeId.split("-")[0];
                        }
                        RouteService routeService = new RouteService();
                        Route routeObject = routeService.getRoute(Integer.valueOf(routeId));
                        // The key ends with the route id, and removeRoutePreference(key) uses it to remove
                        // this entry.
                        Preference preference = getRoutePreference(getString(R.string.settings_application_delete_route_) + routeObject.getId(),
                                circuit.getName() + " - " + routeObject.getName(),
                                getString(R.string.settings_application_clear_route_summary), route);
                        mRoutesCategory.addPreference(preference);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /**
         * Key and route path are final so the click listener can use them to delete the folder and
         * remove this entry.
         */
        private Preference getRoutePreference(final String key, String name, String description, final String route) {
            Preference preference = new Preference(getPreferenceScreen().getContext());
            preference.setKey(key);
            preference.setTitle(name);
            preference.setSummary(description);

            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Asks for confirmation; the dialog can only be closed through its yes or no
                    // buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.delete_route_title));
                    builder.setMessage(getString(R.string.delete_route_message));
                    builder.setPositiveButton(getString(R.string.yes_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            boolean ok = ((SettingsActivity) getActivity()).deleteRoute(route);
                            if (ok) {
                                // The entry is removed only after the folder was deleted, so the
                                // list keeps matching what is on disk.
                                removeRoutePreference(key);
                            } else {
                                errorMessage(getString(R.string.unable_to_delete_route));
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return true;
                }
            });

            return preference;
        }

        public void removeRoutePreference(String key) {
            // Skips the lookup when the category is already empty.
            if (mRoutesCategory.getPreferenceCount() > 0) {
                Preference preference = findPreference(key);
                mRoutesCategory.removePreference(preference);
            }
        }

        public void resetRoutes() {
            mRoutesCategory.removeAll();
            // Clearing first and scanning the folders again avoids duplicate entries and picks up
            // the current language.
            showRoutes();
        }

        /**
         * Error dialog whose single OK button only dismisses it.
         */
        private void errorMessage(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.delete_route_title));
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok_button), null);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * Preferences keep the text resolved when they were loaded, so after a locale switch their
         * titles are set again from resources. Any exception, such as a missing preference, is
         * logged and the remaining titles are skipped.
         */
        public void updateView() {
            try {

                Preference mobileDataPreference = findPreference(getString(R.string.settings_application_use_mobile_data_key));
                mobileDataPreference.setTitle(R.string.settings_application_use_mobile_data_title);
                mobileDataPreference.setSummary(R.string.settings_application_use_mobile_data_summary);

                Preference languagePreference=  findPreference(getString(R.string.settings_application_language_key));
                languagePreference.setTitle(R.string.settings_application_language_title);

                Preference applicationPreference=  findPreference(getString(R.string.settings_application_key));
                applicationPreference.setTitle(R.string.settings_application_title);

                Preference routesPreference=  findPreference(getString(R.string.settings_application_downloaded_routes_key));
                routesPreference.setTitle(getString(R.string.settings_application_routes_category_title));
            }catch (Exception e){
                Log.d("Settings","Falta de strings");
            }

        }

    }

    /**
     * Attaches the shared change listener and calls it at once with the value stored in the
     * default shared preferences, so the summary is filled on open and the value is copied into
     * the private file; the click flag is false then, so no locale switch happens.
     */
    private void bindPreferencesSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(this.sBindPreferenceSummaryToValueListener);
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }


    /**
     * Listener for mLanguageListPreference, when the user changes the language
     */
    private void changedLanguage() {
        // Called from the fragment's click listener on the language list.
        mClickedOnLanguage = true;
    }

    /**
     * Opens the tutorial marked as coming from settings and finishes this screen, so back does not
     * return here.
     */
    private Preference.OnPreferenceClickListener sBinderPreferenceClickSeeTutorial = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            Intent i = new Intent(SettingsActivity.this, TutorialActivity.class);
            i.putExtra("KEY_FROM", "SETTINGS");
            startActivity(i);
            SettingsActivity.this.finish();
            return false;
        }
    };

    private Preference.OnPreferenceClickListener sBinderPreferenceClickSeeGDPR = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Opens the privacy policy web page in an external viewer.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.privacy-site.example/noticia/13/politica-de-recolha-e-tratamento-de-dados"));
            startActivity(browserIntent);
            return false;
        }
    };

    private Preference.OnPreferenceClickListener sBinderPreferenceClickSendEmail = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // SENDTO with a mailto URI opens an email app addressed to the contact with a preset
            // subject.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pedido informação");
            emailIntent.setData(Uri.parse("mailto:contact@mail.example"));
            startActivity(emailIntent);
            return false;
        }
    };
}
