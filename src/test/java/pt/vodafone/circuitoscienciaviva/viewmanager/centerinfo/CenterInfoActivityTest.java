/*
 * Opens the first centre listed on a circuit's page and checks the centre screen. Its title,
 * description, address, phone, website link and timetable come from the backend. When loading
 * fails, an error dialog offers a retry that reloads once the backend is reachable again.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.centerinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;

public class CenterInfoActivityTest extends RouteHarness {

    /**
     * Builds row 0's view through the adapter, clicks it as the list would, and returns the
     * activity that the click started.
     */
    private static CenterInfoActivity openFirstCentre(CircuitInfoActivity circuit) {
        ListView centres = circuit.findViewById(R.id.centers_block_listView);
        centres.performItemClick(centres.getAdapter().getView(0, null, centres), 0, 0);
        return follow(circuit, CenterInfoActivity.class);
    }

    @Test
    public void showsTheCentreFromTheBackend() {
        CenterInfoActivity centre = openFirstCentre(openCircuit("Lisboa Ribeirinha"));
        waitUntil(() -> "Pavilhão do Conhecimento".equals(text(centre, R.id.imageTitleTextView)));
        assertTrue(text(centre, R.id.center_info_description_textView).startsWith("Centro de ciência com exposições"));
        assertTrue(text(centre, R.id.center_info_contacts_address_textView).startsWith("Largo José Mariano Gago, 1"));
        assertEquals("218 917 100", text(centre, R.id.center_info_contacts_telephone_textView));
        // The website text carries a link span, so its URL is read from the span rather than from
        // the shown text.
        assertEquals("https://exemplo.pt/centros/lisboa", ((TextView) centre.findViewById(R.id.center_info_contacts_website_textView)).getUrls()[0].getURL());
        assertTrue(text(centre, R.id.center_info_contacts_timetable_textView).contains("Terça a sexta: 10h-18h"));
    }

    @Test
    public void offersARetryWhenTheCentreFails() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        String backendUrl = System.getProperty("backend.url");
        // Points the backend at a local address where the centre's load fails; the real value was
        // saved just above so it can be put back.
        System.setProperty("backend.url", "http://127.0.0.1:1");
        CenterInfoActivity centre = openFirstCentre(circuit);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(centre.getString(R.string.error_data_empty), latestDialogMessage());

        // The real backend is put back before tapping retry, so the retried load can succeed.
        System.setProperty("backend.url", backendUrl);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Pavilhão do Conhecimento".equals(text(centre, R.id.imageTitleTextView)));
    }
}
