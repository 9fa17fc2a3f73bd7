/*
 * Opens events from the tabs on a circuit page and checks what the details screen shows. openEvent
 * waits for the tab row, selects a tab, taps an event by its title, and returns the
 * EventDetailsActivity that tap started. The first test reads each field of a dated event from the
 * events tab. The second test opens two undated events from tab 2 and finds their "PERMANENTE" or
 * "TEMPORÁRIO" label by its text.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.eventdetails;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;

public class EventDetailsActivityTest extends RouteHarness {

    private static EventDetailsActivity openEvent(CircuitInfoActivity circuit, int tab, String title) {
        TabLayout tabs = circuit.findViewById(R.id.circuit_info_event_tabs);
        // The three tabs are added after the circuit loads, so selecting a tab before the count
        // reaches 3 could miss the tab being asked for.
        waitUntil(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(tab).select();
        tapText(circuit, title);
        return follow(circuit, EventDetailsActivity.class);
    }

    @Test
    public void opensAnEventOfTheAgenda() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        TabLayout tabs = circuit.findViewById(R.id.circuit_info_event_tabs);
        waitUntil(() -> tabs.getTabCount() == 3);
        // Confirms that tab index 1 carries the events label before events are opened through it
        // by index.
        assertEquals(circuit.getString(R.string.events), tabs.getTabAt(1).getText().toString());

        EventDetailsActivity event = openEvent(circuit, 1, "Noite dos Investigadores");
        assertEquals("Noite dos Investigadores", text(event, R.id.event_title_textView));
        // A multi-day event shows its start and end days in separate views, here 25 and 26.
        assertEquals("25", text(event, R.id.date_day_start_textView));
        assertEquals("26", text(event, R.id.date_day_finish_textView));
        // A free event shows the app's own "free" string rather than a price.
        assertEquals(event.getString(R.string.free), text(event, R.id.event_details_price_TextView));
        assertEquals("Rede de centros de ciência", text(event, R.id.event_details_organization_textView));
        assertEquals("Lisboa", text(event, R.id.event_details_place_TextView));
        assertEquals("18h-24h", text(event, R.id.event_details_schedule_TextView));
        // This event has no booking data, and its booking block is hidden with GONE, so it takes
        // no layout space.
        assertEquals(View.GONE, event.findViewById(R.id.event_details_booking_container).getVisibility());
        assertEquals("6", text(event, R.id.event_details_recommended_age_TextView));
        assertEquals("21 000 0000", text(event, R.id.event_details_telephone_TextView));
        assertEquals("Conversas com cientistas e laboratórios abertos.", text(event, R.id.event_info_description_textView).trim());
    }

    @Test
    public void marksUndatedEventsPermanentOrTemporary() {
        CircuitInfoActivity circuit = openCircuit("Lisboa Ribeirinha");
        EventDetailsActivity permanent = openEvent(circuit, 2, "Exposição Explora");
        // A paid event shows its price with a euro sign, for example "9 €".
        assertEquals("9 €", text(permanent, R.id.event_details_price_TextView));
        // The permanence label is searched for by its text across the whole window, since the test
        // uses no view id for it.
        assertEquals("PERMANENTE", text(findText(permanent.getWindow().getDecorView(), "PERMANENTE")));

        EventDetailsActivity temporary = openEvent(circuit, 2, "Luz: uma exposição temporária");
        assertEquals("TEMPORÁRIO", text(findText(temporary.getWindow().getDecorView(), "TEMPORÁRIO")));
    }
}
