package pt.vodafone.circuitoscienciaviva.viewmanager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.environments.EnvironmentActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

public class LoginActivityTest extends AppHarness {

    private static HomeActivity loaded(HomeActivity home) {
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == 2);
        return home;
    }

    /** Taps the toolbar's login icon of a screen. */
    private static void tapLoginIcon(Activity screen) {
        ((ActionMenuView) screen.findViewById(R.id.rightMenuOptions)).getMenu().performIdentifierAction(R.id.toolbar_option_login, 0);
    }

    private static void logInWith(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_username_editText)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_editText)).setText(password);
        login.findViewById(R.id.login_login_button).performClick();
    }

    private static String nextScreen(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRightPairLogsInFromTheToolbarAndTheIconThenOpensThePersonalArea() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = loaded(controller.get());
        tapLoginIcon(home);
        LoginActivity login = follow(home, LoginActivity.class);

        logInWith(login, "ana@exemplo.pt", "ciencia123");
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitUntil(() -> controller.get() != home);

        HomeActivity again = loaded(controller.get());
        tapLoginIcon(again);
        assertEquals(PersonalAreaActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void aWrongPairShowsTheErrorDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInWith(login, "ana@exemplo.pt", "errada");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.info_message_login),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theRegisterAndRecoveryLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_register_button).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals("https://www.register.example/shop", register.getDataString());

        TextView recovery = login.findViewById(R.id.login_recovery_pw_textView);
        URLSpan[] links = ((Spanned) recovery.getText()).getSpans(0, recovery.getText().length(), URLSpan.class);
        links[0].onClick(recovery);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.register.example/recuperar-password", page.getDataString());
    }

    @Test
    public void loggingInFromAScreenThatIsNotABaseActivityMarksTheUserLoggedIn() {
        HomeActivity home = loaded(Robolectric.buildActivity(HomeActivity.class).setup().get());
        ((LinearLayout) home.findViewById(R.id.home_circuits_linearLayout)).getChildAt(0).performClick();
        CircuitInfoActivity circuit = follow(home, CircuitInfoActivity.class);
        waitUntil(() -> circuit.findViewById(R.id.environment_block_surrounding_container) != null);
        circuit.findViewById(R.id.environment_block_surrounding_container).performClick();
        EnvironmentActivity environments = follow(circuit, EnvironmentActivity.class);

        tapLoginIcon(environments);
        LoginActivity login = follow(environments, LoginActivity.class);
        logInWith(login, "rui@exemplo.pt", "viva2018");
        waitUntil(login::isFinishing);

        tapLoginIcon(environments);
        assertEquals(PersonalAreaActivity.class.getName(), nextScreen(environments));
    }
}
