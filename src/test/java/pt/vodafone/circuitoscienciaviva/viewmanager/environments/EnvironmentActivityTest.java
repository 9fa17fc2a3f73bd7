/*
 * Checks that each environment box on a circuit page shows the same count as the list it opens.
 * For the sample circuit, the experiences box reads "3" and its EnvironmentActivity list has 3
 * items, starting with "Natureza". The surroundings box reads "2" and its list has 2 items,
 * starting with "Costa".
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.environments;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;

public class EnvironmentActivityTest extends RouteHarness {

    @Test
    public void eachBoxCountsTheListItOpens() {
        CircuitInfoActivity circuit = openCircuit("Serra de Sintra");

        assertEquals("3", text(circuit, R.id.environment_block_experiences_textView));
        // The count is read off the circuit page before the click. The click on the container, not
        // on the number, opens the list.
        circuit.findViewById(R.id.environment_block_experiences_container).performClick();
        EnvironmentActivity experiences = follow(circuit, EnvironmentActivity.class);
        ListView experienceList = experiences.findViewById(R.id.environmentsListView);
        assertEquals(3, experienceList.getAdapter().getCount());
        assertEquals("Natureza", experienceList.getAdapter().getItem(0).toString());

        assertEquals("2", text(circuit, R.id.environment_block_surrounding_textView));
        circuit.findViewById(R.id.environment_block_surrounding_container).performClick();
        // follow is called again after the second click, so the surroundings list is read from the
        // activity that this click started.
        EnvironmentActivity surroundings = follow(circuit, EnvironmentActivity.class);
        ListView surroundingList = surroundings.findViewById(R.id.environmentsListView);
        assertEquals(2, surroundingList.getAdapter().getCount());
        assertEquals("Costa", surroundingList.getAdapter().getItem(0).toString());
    }
}
