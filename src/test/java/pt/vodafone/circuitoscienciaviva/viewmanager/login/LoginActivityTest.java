/*
 * Covers the login screen. The first test logs in from the home toolbar and feeds the login result
 * back to home, which is recreated. It then expects the login option to lead to the personal area.
 * Two tests show that a wrong password, and a login answer whose user id is not a number, both
 * keep the screen open with the same error dialog. Another test follows the register button and
 * the recovery link. The last test logs in from EnvironmentActivity and checks that the logged-in
 * state still reaches that screen's toolbar.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.environments.EnvironmentActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

public class LoginActivityTest extends RouteHarness {

    @Test
    public void theRightPairLogsInFromTheToolbarAndTheIconThenOpensThePersonalArea() {
        // The controller is kept because, after the login result, the home screen is recreated and
        // only controller.get() returns the new instance.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = waitForHome(controller.get());
        tapToolbarOption(home, R.id.toolbar_option_login);
        LoginActivity login = follow(home, LoginActivity.class);

        submitLogin(login, "ana@exemplo.pt", "ciencia123");
        // A right pair finishes the login screen with RESULT_OK.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not deliver results between activities by itself, so the result is
        // passed to home by hand.
        shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The test waits for the controller to hold a different HomeActivity, which shows that
        // home was recreated after the result.
        waitUntil(() -> controller.get() != home);

        HomeActivity again = waitForHome(controller.get());
        tapToolbarOption(again, R.id.toolbar_option_login);
        assertEquals(PersonalAreaActivity.class.getName(), nextStartedActivityName(again));
    }

    @Test
    public void aWrongPairShowsTheErrorDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, "ana@exemplo.pt", "errada");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.info_message_login), latestDialogMessage());
        // A failed login leaves the screen open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginAnswerThatIsNoUserShowsTheErrorDialog() throws Exception {
        // a server whose login answer gives the user id as a word
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 answer, whose id_user is a word instead of a number.
        server.createContext("/", exchange -> {
            byte[] body = "{\"id_user\":\"um\",\"name\":\"Ana Silva\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length sent is the UTF-8 byte count of the body, which matches what is written
            // next.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The backend URL is set as a system property before the activity is built, so the login
        // request goes to this server.
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            submitLogin(login, "ana@exemplo.pt", "ciencia123");
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertEquals(login.getString(R.string.info_message_login), latestDialogMessage());
            assertFalse(login.isFinishing());
        } finally {
            // The server is stopped in finally, so it closes even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void theRegisterAndRecoveryLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_register_button).performClick();
        // The register button starts an ACTION_VIEW intent for a web page rather than an in-app
        // screen.
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals("https://www.register.example/shop", register.getDataString());

        TextView recovery = login.findViewById(R.id.login_recovery_pw_textView);
        // The recovery text is a Spanned with a URLSpan, and the first span's onClick opens the
        // recovery page.
        URLSpan[] links = ((Spanned) recovery.getText()).getSpans(0, recovery.getText().length(), URLSpan.class);
        links[0].onClick(recovery);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.register.example/recuperar-password", page.getDataString());
    }

    @Test
    public void loggingInFromAScreenThatIsNotABaseActivityMarksTheUserLoggedIn() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        // The circuit's environment blocks appear after loading, so the test waits for the
        // container before clicking it.
        waitUntil(() -> circuit.findViewById(R.id.environment_block_surrounding_container) != null);
        circuit.findViewById(R.id.environment_block_surrounding_container).performClick();
        EnvironmentActivity environments = follow(circuit, EnvironmentActivity.class);

        tapToolbarOption(environments, R.id.toolbar_option_login);
        LoginActivity login = follow(environments, LoginActivity.class);
        submitLogin(login, "rui@exemplo.pt", "viva2018");
        // No result is passed back here, unlike in the first test, and the logged-in state must
        // still reach the screen that stayed open.
        waitUntil(login::isFinishing);

        tapToolbarOption(environments, R.id.toolbar_option_login);
        assertEquals(PersonalAreaActivity.class.getName(), nextStartedActivityName(environments));
    }
}
