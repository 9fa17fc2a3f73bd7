/*
 * Frame layout that inflates the routes screen layout, installs its toolbar as the hosting
 * activity's action bar with the screen title, and keeps the list view. setRoutesListView attaches
 * a new adapter built from the routes and circuit color, and updateList forwards a refresh to that
 * adapter once one exists.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeslist;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.RoutesListAdapter;

public class RoutesListView extends FrameLayout {

    private Toolbar mToolbar;
    private ListView mRoutesListView;

    public RoutesListView(Context context) {
        super(context);
        loadView();
    }

    private void loadView() {
        View.inflate(getContext(), R.layout.routes_list_activity, this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((RoutesListActivity) getContext()).setSupportActionBar(mToolbar);
        TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        toolbarTitle.setText(getContext().getString(R.string.routes_list_activity_title));

        mRoutesListView = (ListView) findViewById(R.id.routesListView);
    }

    public void setRoutesListView(List<Route> listRoutes, String color) {
        RoutesListAdapter adapter = new RoutesListAdapter(getContext(), listRoutes, color);
        // A null divider removes the separator lines between rows.
        mRoutesListView.setDivider(null);
        mRoutesListView.setAdapter(adapter);
    }

    public void updateList() {
        // The adapter stays null until setRoutesListView is called, which does not happen when the
        // activity shows its error dialog.
        if(mRoutesListView.getAdapter()!=null){
            ((RoutesListAdapter) mRoutesListView.getAdapter()).updateList();
        }
    }
}
