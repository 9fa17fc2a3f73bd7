package pt.vodafone.circuitoscienciaviva.viewmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.tutorial.TutorialActivity;

/**
 * Launcher screen with no layout: opens the tutorial while the "show tutorial at start-up"
 * preference is on, otherwise the home screen, and closes itself.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same preferences file, key and default value that TutorialActivity reads and writes.
        SharedPreferences preferences = getSharedPreferences(
                "settings_shared_preferences_key", Context.MODE_PRIVATE);
        boolean showStartUpTutorial = preferences.getBoolean(
                getString(R.string.settings_application_show_startup_tutorial_key),
                getString(R.string.settings_application_show_startup_tutorial_default_value).equals("true"));

        Intent intent;
        if (showStartUpTutorial) {
            intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("KEY_FROM", "SPLASH");
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
