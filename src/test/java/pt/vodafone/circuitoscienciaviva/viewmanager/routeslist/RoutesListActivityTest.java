package pt.vodafone.circuitoscienciaviva.viewmanager.routeslist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitHarness;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;

public class RoutesListActivityTest extends CircuitHarness {

    private static String completion(ListView routes, int position) {
        View row = routes.getAdapter().getView(position, null, routes);
        return ((TextView) row.findViewById(R.id.routeCompletionTextView)).getText().toString();
    }

    @Test
    public void exploreLogsInFirstThenListsTheRoutesWithTheirCompletion() {
        CircuitInfoActivity circuit = openCircuit(0);
        circuit.findViewById(R.id.exploreButton).performClick();
        LoginActivity login = follow(circuit, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username_editText)).setText("ana@exemplo.pt");
        ((EditText) login.findViewById(R.id.login_password_editText)).setText("ciencia123");
        login.findViewById(R.id.login_login_button).performClick();
        waitUntil(login::isFinishing);
        shadowOf(circuit).receiveResult(new Intent(circuit, LoginActivity.class), Activity.RESULT_OK, null);

        ActivityController<RoutesListActivity> controller = Robolectric.buildActivity(RoutesListActivity.class,
                shadowOf(circuit).getNextStartedActivity()).setup();
        RoutesListActivity routes = controller.get();
        ListView list = routes.findViewById(R.id.routesListView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Belém: o rio e as descobertas", ((TextView) row.findViewById(R.id.routeSubTitleTextView)).getText().toString());
        assertEquals("0%", completion(list, 1));

        row.performClick();
        RouteInfoActivity route = follow(routes, RouteInfoActivity.class);
        LinearLayout steps = route.findViewById(R.id.stepsContentLinearLayout);
        waitUntil(() -> steps.getChildCount() == 3);
        controller.pause().resume();
        assertEquals("100%", completion(list, 1));
        assertEquals("0%", completion(list, 0));
    }
}
