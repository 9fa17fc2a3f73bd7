package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.vodafone.circuitoscienciaviva.AppHarness;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeslist.RoutesListActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

public class OfflineTest extends AppHarness {

    @Test
    public void screensShowWhatWasStoredOnline() {
        logIn("ana@exemplo.pt", "ciencia123");
        walkToFirstStep();

        // the app starts again (empty caches, no login flag) with no network
        new GlobalData();
        Singleton.getInstance().setIsUserLoggedIn(false);
        setNetwork(-1);
        walkToFirstStep();
    }

    /** Home → first circuit → its routes → first route → its first step, checking what each shows. */
    private void walkToFirstStep() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout cards = home.findViewById(R.id.home_circuits_linearLayout);
        waitUntil(() -> cards.getChildCount() == 2);
        assertEquals("Lisboa Ribeirinha", ((TextView) cards.getChildAt(0).findViewById(R.id.circuit_banner_name)).getText().toString());
        cards.getChildAt(0).performClick();

        CircuitInfoActivity circuit = follow(home, CircuitInfoActivity.class);
        TextView circuitName = circuit.findViewById(R.id.circuit_info_banner_circuit_name_textView);
        assertEquals("Lisboa Ribeirinha", circuitName.getText().toString());
        circuit.findViewById(R.id.exploreButton).performClick();

        RoutesListActivity routes = follow(circuit, RoutesListActivity.class);
        ListView list = routes.findViewById(R.id.routesListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();

        RouteInfoActivity route = follow(routes, RouteInfoActivity.class);
        LinearLayout steps = route.findViewById(R.id.stepsContentLinearLayout);
        waitUntil(() -> steps.getChildCount() == 4);
        assertEquals("2,5 km", ((TextView) route.findViewById(R.id.specificationsDistanceTextView)).getText().toString());
        steps.getChildAt(0).performClick();

        StepInfoActivity step = follow(route, StepInfoActivity.class);
        TextView stepName = step.findViewById(R.id.stepNameTextView);
        waitUntil(() -> stepName.getText().toString().equals("Pavilhão do Conhecimento"));
    }
}
