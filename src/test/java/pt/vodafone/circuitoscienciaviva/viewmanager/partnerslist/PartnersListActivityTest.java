/*
 * Walks from a circuit's page to its food partners and into one partner's page. Three views of the
 * count must agree at 1: the food block on the circuit page, the list adapter and the list's count
 * label. The partner page opened from the list must show the partner's title, benefit and
 * telephone. Its check-in container must be gone.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.partnerslist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.partnerinfo.PartnerInfoActivity;

public class PartnersListActivityTest extends RouteHarness {

    @Test
    public void opensAPartnerOfAType() {
        CircuitInfoActivity circuit = openCircuit("Serra de Sintra");
        assertEquals("1", text(circuit, R.id.partners_block_food_textView));
        circuit.findViewById(R.id.partners_block_food_container).performClick();
        PartnersListActivity list = follow(circuit, PartnersListActivity.class);

        ListView partners = list.findViewById(R.id.partnersListView);
        assertEquals(1, partners.getAdapter().getCount());
        // The label is the number, a space, then the partners_count_text string.
        assertEquals("1 " + list.getString(R.string.partners_count_text), text(list, R.id.partnerCountTextView));
        // getView with no convertView builds a fresh row, and clicking it must start the partner
        // page that follow then opens.
        partners.getAdapter().getView(0, null, partners).performClick();

        PartnerInfoActivity partner = follow(list, PartnerInfoActivity.class);
        assertEquals("Tasca da Vila", text(partner, R.id.imageTitleTextView));
        assertEquals("10% de desconto com o cartão do circuito", text(partner, R.id.partner_info_benefits_textView));
        assertEquals("21 000 0072", text(partner, R.id.partner_info_contacts_telephone_textView));
        // Reached from the list instead of a route's map, the partner page keeps its check-in
        // container gone, unlike the map path tested in the partner info test.
        assertEquals(View.GONE, partner.findViewById(R.id.partner_info_checkpoint_container).getVisibility());
    }
}
