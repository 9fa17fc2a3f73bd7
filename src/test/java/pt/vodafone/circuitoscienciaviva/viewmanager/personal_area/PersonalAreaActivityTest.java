/*
 * Tests the personal area, reached from Home's login icon once the session singleton reports a
 * logged-in user. One test checks the card details, the one extra holder, the bar code and the
 * medals grid with each medal's progress. Another checks that logout deletes the stored user and
 * the circuitos folder, then restarts Home logged out. The last checks that with no network the
 * card cannot be loaded and the error dialog closes the page. Every test calls logIn before open,
 * since open waits for the logged-in state.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.personal_area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;

public class PersonalAreaActivityTest extends RouteHarness {

    /** The personal area as a logged-in user reaches it: Home's login icon. */
    private static PersonalAreaActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> Singleton.getInstance().isUserLoggedIn());
        tapToolbarOption(home, R.id.toolbar_option_login);
        return follow(home, PersonalAreaActivity.class);
    }

    @Test
    public void showsTheCardAndTheMedalsWithTheirProgress() {
        logIn("ana@exemplo.pt", "ciencia123");
        PersonalAreaActivity area = open();

        // The bar code arrives through a Picasso target, which Picasso holds weakly: collect garbage as a phone would.
        waitUntilLoaded(() -> {
            System.gc();
            return text(area, R.id.personal_area_card_number).length() > 0;
        });
        assertEquals("Ana Silva", text(area, R.id.personal_area_user_name));
        // The card number is only checked after the wait above has seen some text in it.
        assertEquals("600100200301", text(area, R.id.personal_area_card_number));
        assertEquals("2028-12-31", text(area, R.id.personal_area_end_date));
        LinearLayout holders = area.findViewById(R.id.personal_area_other_owners_container);
        assertEquals(1, holders.getChildCount());
        assertEquals("Tomás Silva", text(holders.getChildAt(0)));
        ImageView barCode = area.findViewById(R.id.personal_area_bar_code);
        waitUntilLoaded(() -> barCode.getDrawable() != null);

        GridView medals = area.findViewById(R.id.personal_area_medals_gridView);
        // The grid lays out its children after the adapter is set, so the loop waits until there
        // is one child view for every adapter item before reading them.
        waitUntilLoaded(() -> medals.getAdapter() != null && medals.getChildCount() == medals.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < medals.getChildCount(); i++) {
            View medal = medals.getChildAt(i);
            shown.add(text(medal.findViewById(R.id.medalNameTextView)) + " "
                    + ((ProgressBar) medal.findViewById(R.id.completionProgressBar)).getProgress());
        }
        // There are seven medals in all; containsAll checks four of them by name and progress and
        // ignores order and the remaining three.
        assertEquals(7, shown.size());
        // The shown list is the failure message, so a mismatch prints every medal that was read.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Explorador 80", "Cientista 66", "Percurso B de Lisboa 100",
                "Percurso A de Lisboa 0")));
    }

    @Test
    public void logoutClearsTheDataAndFilesAndHomeIsLoggedOut() throws IOException {
        logIn("ana@exemplo.pt", "ciencia123");
        // Fakes a downloaded route with an empty path file under files/circuitos/1/12, so logout
        // has a folder to remove.
        File route = new File(context().getFilesDir(), "circuitos/1/12");
        assertTrue(route.mkdirs());
        new FileOutputStream(new File(route, "route_12.kml")).close();
        PersonalAreaActivity area = open();

        area.findViewById(R.id.personal_area_logout_button).performClick();
        // A new UserDataService instance reads the stored user, and null means the user is gone
        // from storage.
        assertNull(new UserDataService().getUser());
        assertFalse(new File(context().getFilesDir(), "circuitos").exists());
        Intent next = shadowOf(area).peekNextStartedActivity();
        // The flags must equal exactly NEW_TASK and CLEAR_TOP, nothing more and nothing less.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        HomeActivity home = waitForHome(follow(area, HomeActivity.class));
        // Logged out, the circuit card's challenges container is gone.
        assertEquals(View.GONE, circuitCard(home, "Lisboa Ribeirinha")
                .findViewById(R.id.circuit_banner_challenges_container).getVisibility());
        tapToolbarOption(home, R.id.toolbar_option_login);
        // The same icon that opened the personal area now starts login, so Home sees the session
        // as ended.
        assertEquals(LoginActivity.class.getName(), nextStartedActivityName(home));
    }

    @Test
    public void aCardThatCannotBeHadShowsTheErrorAndCloses() {
        logIn("rui@exemplo.pt", "viva2018");
        // Network type -1 takes the device offline before the page loads, so the card cannot be
        // fetched.
        setNetwork(-1);
        PersonalAreaActivity area = open();

        // The dialog is matched by type and by its message, so an unrelated dialog shown last does
        // not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && area.getString(R.string.personal_area_not_available).equals(latestDialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing OK must finish the page; finishing is polled instead of asserted at once.
        waitUntil(area::isFinishing);
    }
}
