/*
 * Shows the routes of a circuit passed in the launching intent as a serialized extra, each with a
 * completion percentage computed from its stored steps and with the circuit's partner list
 * attached. onCreate builds the view and toolbar, then either fills the list or shows a blocking
 * error dialog that closes the screen. onResume recomputes the percentages on the circuit's Route
 * objects and asks the view to refresh. Tapping a route opens its detail screen with the route and
 * circuit color, and the toolbar's login item opens the personal area.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeslist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.RoutesListAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo.RouteInfoActivity;

public class RoutesListActivity extends BaseActivity implements RoutesListAdapter.OnRouteClickListener, ActionMenuView.OnMenuItemClickListener {

    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;

    private RoutesListView mRoutesListView;
    private Circuit mCircuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before loadActionBar, which looks the toolbar up inside it.
        loadActivityView();
        loadActionBar();
        // Null when the activity is started without this extra, which leads to the error dialog
        // below.
        mCircuit = (Circuit) getIntent().getSerializableExtra("circuit_serializable");
        if (mCircuit != null) {
            loadRoutesList();
        } else {
            errorLoadingContent(getString(R.string.routes_list_unable_to_load));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mCircuit != null) {
            // Recomputed on every resume so the percentages follow step check states saved while
            // another screen was in front.
            for(Route route : mCircuit.getListRoutes()) {
                route.setPercentageRouteComplete(getRouteCompletion(route));
                route.setListPartnersObj(mCircuit.getListPartnersObj());
            }
        }

        // Runs even when mCircuit is null or has no routes; the view ignores the call until an
        // adapter has been set.
        mRoutesListView.updateList();
    }

    private void loadActivityView() {
        mRoutesListView = new RoutesListView(this);
        setContentView(mRoutesListView);
    }

    private void loadActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        toolbarTitle.setText(getString(R.string.routes_list_activity_title));

        mLeftMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);

        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);
    }

    private void loadRoutesList() {
        List<Route> listRoutes = mCircuit.getListRoutes();
        // An empty route list is treated as an error and closes the screen rather than showing an
        // empty list.
        if (listRoutes.size() > 0) {
            for(Route route : listRoutes) {
                route.setPercentageRouteComplete(getRouteCompletion(route));
                route.setListPartnersObj(mCircuit.getListPartnersObj());
            }
            mRoutesListView.setRoutesListView(listRoutes, mCircuit.getColor());
        } else {
            errorLoadingContent(getString(R.string.routes_list_no_routes_error));
        }

    }

    /**
     * Percentage of the route's steps marked checked, with integer division that truncates: 3
     * checked of 8 gives 300/8 = 37. A route with no steps gives 0 instead of dividing by zero.
     */
    private int getRouteCompletion(Route route) {
        int completion = 0;

        // Steps are read again through a new StepService on each call, so the result reflects the
        // current stored check state.
        List<Step> listSteps = new StepService(this).getStepsFromRoute(route.getId());

        if (listSteps.size() > 0) {
            int counter = 0;

            for (Step step : listSteps) {
                if (step.getChecked()) {
                    counter++;
                }
            }

            // Multiplying before dividing keeps partial progress; counter/size first would give 0
            // for anything below all steps.
            completion = counter*100/listSteps.size();
        }

        return completion;
    }

    @Override
    public void onRouteClicked(Route route) {
        Intent intent = new Intent(getBaseContext(), RouteInfoActivity.class);
        intent.putExtra("route_serializable", route);
        // mCircuit is non-null here, because routes are only listed when the circuit was loaded.
        intent.putExtra("circuit_color", mCircuit.getColor());
        startActivity(intent);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; its only button finishes the
     * activity.
     */
    private void errorLoadingContent(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error_message_title));
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates into the toolbar's right ActionMenuView instead of the passed menu, so the
        // login item shows there and its clicks reach onMenuItemClick.
        getMenuInflater().inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.toolbar_option_login) {
            startActivity(new Intent(this, PersonalAreaActivity.class));
        }
        // Returns false for every item, including the handled login item.
        return false;
    }
}
