/*
 * Starts the splash screen twice from the app's launch intent. With default settings it opens the
 * tutorial with a KEY_FROM extra of "SPLASH" and finishes itself; with the startup-tutorial
 * preference off it opens Home instead.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.tutorial.TutorialActivity;

public class SplashActivityTest extends RouteHarness {

    @Test
    public void firstStartOpensTheTutorialAndWithThePreferenceOffTheNextStartOpensHome() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SPLASH", next.getStringExtra("KEY_FROM"));
        // Finishing is checked so the splash screen does not stay behind the tutorial in the back
        // stack.
        assertTrue(splash.isFinishing());

        settingsPreferences().edit()
                .putBoolean(context().getString(R.string.settings_application_show_startup_tutorial_key), false).apply();
        // Same launch intent and a new activity: only the preference differs between the two
        // starts.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStartedActivityName(again));
    }
}
