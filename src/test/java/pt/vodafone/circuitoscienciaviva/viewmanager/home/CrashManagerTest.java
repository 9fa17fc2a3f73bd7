/*
 * Writes a stack trace into the app's files directory before HomeActivity is created. The home
 * screen is then expected to offer to send that crash by showing an alert with a fixed title. The
 * file must exist before setup, because the dialog is polled for once setup returns.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.vodafone.circuitoscienciaviva.AppHarness;

public class CrashManagerTest extends AppHarness {

    @Test
    public void homeOffersToSendACrashOfTheLastSessionOnResume() throws Exception {
        // The name ends in "-last-session.stacktrace". The content starts with package and version
        // header lines, then a blank line, then the trace itself.
        try (FileWriter trace = new FileWriter(new File(context().getFilesDir(), "0f1e2d3c-last-session.stacktrace"))) {
            trace.write("Package: pt.vodafone.circuitoscienciaviva\nVersion Code: 1\nVersion Name: 1.0\n\n"
                    + "java.lang.IllegalStateException: boom\n\tat pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity.onCreate(HomeActivity.java:1)\n");
        }
        // setup runs the activity through resume, so nothing more is needed to reach the point
        // where the crash offer appears.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Circuitos Parou inesperadamente", shadowOf(dialog).getTitle().toString());
    }
}
