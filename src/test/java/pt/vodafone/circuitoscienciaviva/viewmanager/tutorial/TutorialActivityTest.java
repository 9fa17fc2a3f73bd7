/*
 * Covers three ways TutorialActivity is reached: a first launch through SplashActivity with the
 * package's launch intent, the see-tutorial preference in SettingsActivity, and a launch without
 * network. Each test follows the started activity into a TutorialActivity. It then checks the
 * pager, the show-at-startup check box, the skip or close button and the activity started next.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.SplashActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.settings.SettingsActivity;

public class TutorialActivityTest extends RouteHarness {

    /**
     * Starts SplashActivity with the intent the launcher would send and returns the
     * TutorialActivity that follow finds it started.
     */
    private static TutorialActivity startFirstTime() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return follow(Robolectric.buildActivity(SplashActivity.class, launch).setup().get(), TutorialActivity.class);
    }

    @Test
    public void firstStartShowsTheBackendPagesStoresTheBoxAndSkipOpensHome() {
        TutorialActivity tutorial = startFirstTime();
        ViewPager pager = tutorial.findViewById(R.id.tutorialViewPager);
        // The pager's adapter and first page arrive later, so both are awaited before the pages
        // are counted.
        waitUntilLoaded(() -> pager.getAdapter() != null && pager.findViewById(R.id.instructionTextView) != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Escolha um circuito e descubra os percursos, os centros de ciência e os parceiros da região.",
                text(pager.findViewById(R.id.instructionTextView)));
        ImageView image = pager.findViewById(R.id.instructionImageView);
        waitUntilLoaded(() -> image.getDrawable() != null);

        CheckBox box = tutorial.findViewById(R.id.showTutorialCheckBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.isChecked());
        box.performClick();
        // getBoolean defaults to true, so the assert fails both when the click leaves true and
        // when nothing was written.
        assertFalse(settingsPreferences().getBoolean(context().getString(R.string.settings_application_show_startup_tutorial_key), true));

        tutorial.findViewById(R.id.skipTutorialButton).performClick();
        assertEquals(HomeActivity.class.getName(), nextStartedActivityName(tutorial));
        // Skipping also finishes the tutorial, not just starts HomeActivity.
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void fromSettingsItOpensWithoutTheBoxAndCloseOpensHome() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickPreference(settings, settings.getString(R.string.key_see_tutorial));
        // SettingsActivity finishes itself when it opens the tutorial.
        assertTrue(settings.isFinishing());
        TutorialActivity tutorial = follow(settings, TutorialActivity.class);

        assertEquals(View.GONE, tutorial.findViewById(R.id.showTutorialCheckBox).getVisibility());
        Button close = tutorial.findViewById(R.id.skipTutorialButton);
        // When opened from settings, the skip button reads close_view.
        assertEquals(tutorial.getString(R.string.close_view), text(close));
        ViewPager pager = tutorial.findViewById(R.id.tutorialViewPager);
        // The close click is made only after all three pages are in, as in the first-launch test.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        close.performClick();
        assertEquals(HomeActivity.class.getName(), nextStartedActivityName(tutorial));
    }

    @Test
    public void withoutNetworkItSaysTheTutorialIsUnavailable() {
        setNetwork(-1);
        TutorialActivity tutorial = startFirstTime();
        waitUntil(() -> tutorial.findViewById(R.id.tutorialUnavailableTextView).getVisibility() == View.VISIBLE);
        // In this case neither the pager nor the loading progress bar remains visible.
        assertEquals(View.GONE, tutorial.findViewById(R.id.tutorialViewPager).getVisibility());
        assertEquals(View.GONE, tutorial.findViewById(R.id.loadingTutorialProgressBar).getVisibility());
    }
}
