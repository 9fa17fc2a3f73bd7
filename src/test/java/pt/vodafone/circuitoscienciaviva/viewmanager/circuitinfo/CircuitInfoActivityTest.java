/*
 * Tests the circuit page for one circuit. It checks the banner, description, centres, partner
 * counts and instants; a tapped instant opening its link; the share option; the review list; an
 * agenda pager that changes page only through its tabs; a retry after a failed load; and that
 * agenda images in the local store have files on disk. Tests wait wherever content loads in the
 * background.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class CircuitInfoActivityTest extends RouteHarness {

    @Test
    public void showsTheCircuit() {
        logIn("ana@exemplo.pt", "ciencia123");
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");

        assertEquals("Lisboa Ribeirinha", text(circuit, R.id.circuit_info_banner_circuit_name_textView));
        assertEquals("2", text(circuit, R.id.circuit_info_banner_total_votes_textView));
        assertEquals(View.VISIBLE, circuit.findViewById(R.id.circuit_info_banner_rating_starRating).getVisibility());
        assertTrue(text(circuit, R.id.circuit_info_description_textView).startsWith("Um circuito à beira do Tejo"));
        assertEquals(2, ((ListView) circuit.findViewById(R.id.centers_block_listView)).getAdapter().getCount());
        assertEquals("1", text(circuit, R.id.partners_block_lodging_textView));
        assertEquals("1", text(circuit, R.id.partners_block_food_textView));
        // Two instants, each a child of the expandable container.
        assertEquals(2, ((ViewGroup) circuit.findViewById(R.id.circuit_info_expandable_instant_container)).getChildCount());
        assertEquals(View.VISIBLE, circuit.findViewById(R.id.circuit_info_instants_title).getVisibility());

        tapText(circuit, "Belém");
        // Tapping an instant's text starts a view intent for its link.
        Intent link = shadowOf(circuit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://exemplo.pt/instantes/belem", link.getDataString());

        tapToolbarOption(circuit, R.id.toolbar_option_share);
        // Sharing goes through a chooser, so the real share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(circuit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the circuit name, a newline, then the link.
        assertEquals("Lisboa Ribeirinha\nhttps://www.app.example/circuits", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listsTheReviews() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        ViewGroup reviews = circuit.findViewById(R.id.commentFeedLinearLayout);
        waitUntil(() -> reviews.getChildCount() == 2);
        // The first child is checked as the latest review, with its response shown beneath it.
        View latest = reviews.getChildAt(0);
        assertEquals("Marta Lopes", text(latest.findViewById(R.id.userTextView)));
        assertEquals("Os miúdos adoraram o Planetário.", text(latest.findViewById(R.id.commentTextView)));
        assertEquals("Obrigado, Marta! Volte sempre.", text(latest.findViewById(R.id.responseTextView)));
    }

    @Test
    public void theAgendaChangesPageByItsTabsNotByADrag() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        ViewPager agenda = circuit.findViewById(R.id.circuit_info_agenda_viewPager);
        waitUntil(() -> agenda.getAdapter() != null);
        long start = SystemClock.uptimeMillis();
        // The touches run along the vertical middle of the pager.
        float y = agenda.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // What no child of the page takes goes to the pager's own onTouchEvent.
            agenda.onTouchEvent(MotionEvent.obtain(start, start + 40 * i, actions[i], agenda.getWidth() * (0.9f - 0.25f * i), y, 0));
        }
        // Still on the first page, so the drag did not turn it.
        assertEquals(0, agenda.getCurrentItem());

        ((TabLayout) circuit.findViewById(R.id.circuit_info_event_tabs)).getTabAt(1).select();
        // Selecting the second tab moves the pager to page 1.
        assertEquals(1, agenda.getCurrentItem());
    }

    @Test
    public void retriesTheAgendaAfterAFailure() {
        HomeActivity home = startHome();
        // There is no network when the page opens, so its first load fails and the error dialog
        // shows.
        setNetwork(-1);
        CircuitInfoActivity circuit = openCircuit(home, "Lisboa Ribeirinha");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(circuit.getString(R.string.error_data_empty), latestDialogMessage());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Retry is tapped after the network is back, and then reviews and three agenda tabs must
        // load.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ViewGroup reviews = circuit.findViewById(R.id.commentFeedLinearLayout);
        waitUntil(() -> reviews.getChildCount() == 2);
        assertEquals(3, ((TabLayout) circuit.findViewById(R.id.circuit_info_event_tabs)).getTabCount());
    }

    @Test
    public void theAgendasImagesAreKeptWithTheirFiles() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        // Three tabs mean the agenda has loaded.
        waitUntil(() -> ((TabLayout) circuit.findViewById(R.id.circuit_info_event_tabs)).getTabCount() == 3);
        // The images arrive through Picasso targets, which Picasso holds weakly: collect garbage as a phone would.
        System.gc();
        // Counts distinct nonzero event ids among stored images whose URL is on the test backend
        // and whose file exists; five events must have such an image.
        waitUntilLoaded(() -> new ImagesService().getAllImages().stream()
                .filter(image -> image.getImageUrl().startsWith(backend.baseUrl()) && new File(image.getPathImage()).isFile())
                .mapToInt(image -> image.getEventId()).filter(event -> event != 0).distinct().count() == 5);
    }
}
