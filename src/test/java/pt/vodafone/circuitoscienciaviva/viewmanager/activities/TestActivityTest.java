/*
 * Opens the developer test screen and waits until its text view shows both circuit names run
 * together with no separator.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;

public class TestActivityTest extends RouteHarness {

    @Test
    public void listsTheCircuitNames() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        waitUntil(() -> text(screen, R.id.text).equals("Lisboa RibeirinhaSerra de Sintra"));
    }
}
