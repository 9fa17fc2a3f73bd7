/*
 * Drives the developer screens against the test backend. The partners screen lists all partners
 * and then those of one circuit, the events screen loads and clears events, and the
 * circuit-details screen shows an agenda whose first event opens its details. Two more screens
 * only need to open.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.eventdetails.EventDetailsActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.widgets.CustomTabLayout;

public class DeveloperScreensTest extends RouteHarness {

    @Test
    public void partnersScreenListsAllPartnersAndThoseOfAPickedCircuit() {
        PartnersTestActivity screen = Robolectric.buildActivity(PartnersTestActivity.class).setup().get();
        TextView partners = screen.findViewById(R.id.partnersTextView);
        // Loading happens in the background, so the check waits for all eight lines instead of
        // asserting at once.
        waitUntil(() -> text(partners).split("\n").length == 8);

        ((Spinner) screen.findViewById(R.id.circuitIdsSpinner)).setSelection(3);
        // Loads partners for the circuit at spinner position 3, selected just above.
        screen.findViewById(R.id.getPartnersFromCircuit).performClick();
        // Name and id are joined with no space, as the screen writes them, and the chosen circuit
        // has four partners.
        assertEquals("Casa da Serraid: 71", text(partners).split("\n")[0]);
        assertEquals(4, text(partners).split("\n").length);
    }

    @Test
    public void eventsScreenLoadsListsAndDeletesEvents() {
        EventsTestActivity screen = Robolectric.buildActivity(EventsTestActivity.class).setup().get();
        TextView events = screen.findViewById(R.id.eventsTextView);
        screen.findViewById(R.id.getEventsButton).performClick();
        waitUntil(() -> events.getText().length() > 0);
        // Each event ends with a newline, the last one included.
        assertEquals("Observação de aves na serra id: 5\nO clima da serra id: 6\nNoite de estrelas no Castelo id: 9\n", text(events));

        screen.findViewById(R.id.deleteEventsButton).performClick();
        // Checked right after the click with no wait, so clearing must empty the view at once.
        assertEquals("", text(events));
    }

    @Test
    public void circuitDetailsScreenShowsTheAgendaAndOpensAnEvent() {
        CircuitDetailsTestActivity screen = Robolectric.buildActivity(CircuitDetailsTestActivity.class).setup().get();
        CustomTabLayout tabs = screen.findViewById(R.id.eventTabs);
        waitUntil(() -> tabs.getTabCount() == 3);
        // After the three tabs appear, pending work is allowed to run so the pages and their
        // events are in place.
        settle();
        ViewPager agenda = screen.findViewById(R.id.eventsViewPager);
        // The first agenda page holds its own pager of events, whose first child is the first
        // event's view.
        ViewPager firstType = agenda.getChildAt(0).findViewById(R.id.pager);
        View firstEvent = firstType.getChildAt(0);
        ViewGroup banner = firstEvent.findViewById(R.id.banner_content_banner_container);
        assertEquals(ContextCompat.getColor(screen, R.color.purple_a89), ((ColorDrawable) banner.getBackground()).getColor());

        firstEvent.performClick();
        EventDetailsActivity details = follow(screen, EventDetailsActivity.class);
        assertEquals("Observação de aves na serra", text(details, R.id.event_title_textView));
    }

    @Test
    public void circuitEventsAndPictureScreensOpen() {
        // These two screens are only required to start and show their views.
        assertNotNull(Robolectric.buildActivity(CircuitEventsActivity.class).setup().get().getWindow().getDecorView());
        assertNotNull(Robolectric.buildActivity(PictureTestActivity.class).setup().get().findViewById(R.id.photoImageView));
    }
}
