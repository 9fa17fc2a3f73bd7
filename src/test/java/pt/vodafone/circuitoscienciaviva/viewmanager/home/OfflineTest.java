/*
 * Walks from home to a route's first step twice with the same checks. The first walk is online and
 * logged in, so each screen can fetch and keep its data. The second walk comes after caches and
 * the login flag are reset and the network is cut. Any screen that showed only what it fetched
 * live would then fail one of the same assertions.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

public class OfflineTest extends RouteHarness {

    @Test
    public void screensShowWhatWasStoredOnline() {
        logIn("ana@exemplo.pt", "ciencia123");
        walkToFirstStep();

        // the app starts again (empty caches, no login flag) with no network
        new GlobalData();
        Singleton.getInstance().setIsUserLoggedIn(false);
        // setNetwork(-1) is applied after the resets, so the second walk starts with no network.
        setNetwork(-1);
        walkToFirstStep();
    }

    /** Home → first circuit → its routes → first route → its first step, checking what each shows. */
    private void walkToFirstStep() {
        // walkToFirstStep runs the same assertions on both walks, so the offline walk must reach
        // exactly what the online one showed.
        HomeActivity home = startHome();
        assertEquals("Lisboa Ribeirinha", cardTexts(home, R.id.circuit_banner_name).get(0));
        CircuitInfoActivity circuit = openCircuit(home, "Lisboa Ribeirinha");
        assertEquals("Lisboa Ribeirinha", text(circuit, R.id.circuit_info_banner_circuit_name_textView));
        RouteInfoActivity route = openRoute(openRoutesList(circuit), 11);
        // Route 11 lists four steps, and its distance text uses a decimal comma, "2,5 km".
        assertEquals(4, ((ViewGroup) route.findViewById(R.id.stepsContentLinearLayout)).getChildCount());
        assertEquals("2,5 km", text(route, R.id.specificationsDistanceTextView));
        StepInfoActivity step = openStep(route, 0);
        // The step's name is filled after the screen opens, so the test polls for it.
        waitUntil(() -> text(step, R.id.stepNameTextView).equals("Pavilhão do Conhecimento"));
    }
}
