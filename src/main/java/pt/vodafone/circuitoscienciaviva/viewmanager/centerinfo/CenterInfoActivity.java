/*
 * Shows the details of one center. onCreate shows the request dialog, sets a CenterInfoView as the
 * content, wires the toolbar, reads the circuit color and the center and circuit ids from the
 * intent extras, and asks CenterBusiness to fetch the center asynchronously. The answer returns
 * through onGetCenterCompleted, which fills the view in the circuit color and hides the dialog, or
 * through onGetCenterFailed, which hands the error to the base class. callbackRetryServices
 * repeats the same request with the ids stored in onCreate.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.centerinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.CenterBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CenterService;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

public class CenterInfoActivity extends BaseActivity implements BaseActivity.BaseActivityListener, ActionMenuView.OnMenuItemClickListener, CenterBusiness.CenterBusinessListener {

    //Views
    CenterInfoView mView;

    //Toolbar
    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;

    //Services
    private CenterService mCenterService;

    //Data
    private Center mCenter;
    private String mColor;
    private int mCenterId;
    private int mCircuitId;

    //Business controller
    private CenterBusiness mCenterBusiness;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.showDialogRequests();

        // Registers this activity with the base class through mBaseProtocolListeners;
        // callbackRetryServices below is the BaseActivityListener method this exposes.
        this.mBaseProtocolListeners = this;

        //Sets the View
        mView = new CenterInfoView(this);
        // This must run before loadActionBar, because the activity's findViewById(R.id.toolbar)
        // searches the content view, which comes from the layout that CenterInfoView inflates.
        setContentView(mView);

        //Loads the services
        mCenterService = new CenterService();

        //Creates the business protocol
        mCenterBusiness = new CenterBusiness(this);

        //Loads the toolbar
        loadActionBar();

        //Gets the data sent in the intent
        Intent intent = getIntent();
        // mColor must be a string that Color.parseColor accepts, such as "#FF0000", because
        // onGetCenterCompleted passes it there; getInt yields 0 when an id key is absent.
        mColor = intent.getExtras().getString("circuit_color");
        mCenterId = intent.getExtras().getInt("center_id");
        mCircuitId = intent.getExtras().getInt("circuit_id");

        //Request the information about this center
        mCenterBusiness.getCenterAsync(mCenterId, mCircuitId);
    }

    /**
     * Both ActionMenuViews in the toolbar send their clicks to onMenuItemClick, and the title
     * comes from a string resource, not from the loaded center.
     */
    private void loadActionBar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mLeftMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);
        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);

        TextView title = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        title.setText( getString(R.string.centername));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The login menu is inflated into the right ActionMenuView's own menu instead of the
        // passed menu, so its clicks arrive through onMenuItemClick rather than
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()){
            case R.id.toolbar_option_login:
                // A user who is not logged in gets LoginActivity, started for a result with
                // request code 2; a logged-in user goes straight to the personal area.
                if(!Singleton.getInstance().isUserLoggedIn())
                    startActivityForResult(new Intent(this, LoginActivity.class), 2);
                else{
                    //Starts the personal area
                    startActivity(new Intent(this, PersonalAreaActivity.class));
                }
                break;
        }

        // False is returned for every item, including the handled login item, which reports the
        // click as not consumed.
        return false;
    }

    /**
     * A null center counts as an error, reported as "error_data_empty" under the same
     * "request_center" key that onGetCenterFailed uses; the dialog is hidden only when a center
     * arrives.
     */
    @Override
    public void onGetCenterCompleted(Center center) {
        //Stores the center in memory
        mCenter = center;

        //Load the information into the views
        if(mCenter != null) {
            mView.buildView(mCenter, Color.parseColor(mColor));

            //hide load dialog
            super.hideDialogRequest();
        } else {
            super.errorLoadingContent("error_data_empty", "request_center");
        }
    }

    @Override
    public void onGetCenterFailed(String errorMessage) {
        super.errorLoadingContent(errorMessage, "request_center");
    }

    /**
     * The requests list is not read: the single center request is issued again with mCenterId and
     * mCircuitId from onCreate.
     */
    @Override
    public void callbackRetryServices(List<String> requests) {
        mCenterBusiness.getCenterAsync(mCenterId, mCircuitId);
    }
}
