/*
 * Shows one route passed in by the launching intent: it fetches the route's full details and
 * steps, then lets the user start the route on the map, open a step, follow an image link, or
 * download the route for offline use. onCreate reads the route and color and asks RouteBusiness
 * for details. callbackDataRouteBusiness then either caches the steps that came with the reply and
 * renders, or asks StepBusiness for them, whose callback renders. Failures go to
 * errorLoadingContent with a tag ("request_route" or "request_step") that callbackRetryServices
 * uses to repeat the matching request. The downloadClicked flag ensures a storage permission grant
 * starts a download only after the user has asked for one.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.RouteBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.StepBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.managers.DownloadManager;
import pt.vodafone.circuitoscienciaviva.managers.FileManager;
import pt.vodafone.circuitoscienciaviva.managers.GpsManager;
import pt.vodafone.circuitoscienciaviva.managers.PermissionManager;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.map.MapRouteActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

/**
 * Serves as its own listener for the base activity, both business classes, the view, the toolbar
 * menus and the GPS manager, so every async result comes back to one of the methods below.
 */
public class RouteInfoActivity extends BaseActivity
        implements BaseActivity.BaseActivityListener,
        RouteBusiness.RouteBusinessListener,
        RouteInfoView.RouteInfoViewListener,
        StepBusiness.StepBusinessListener,
        ActionMenuView.OnMenuItemClickListener,
        GpsManager.LocationManagerListener{
    //region Properties
    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;

    private RouteBusiness mRouteBusiness;
    private StepBusiness mStepBusiness;
    private Route mRoute;
    private RouteInfoView mRouteInfoView;
    private GpsManager mGpsManager;

    private String mColor;
    /**
     * Partners from the intent's route, kept because the detailed route from
     * callbackDataRouteBusiness replaces mRoute and gets this list put back on it.
     */
    private List<Partner> listPartner;

    private boolean mRouteAvailableOffline;
    /**
     * Gates onPermissionGranted: onCreate also requests the permission, so without this flag a
     * grant at startup would begin a download nobody asked for.
     */
    private boolean downloadClicked = false;
    //endregion

    //region Override Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //load the progress dialog
        this.showDialogRequests();
        // Registers this activity as the base listener, so its callbackRetryServices reruns the
        // requests tagged in errorLoadingContent.
        mBaseProtocolListeners = this;

        // The view must be set before loadActionBar, which looks the toolbar up inside it.
        loadActivityView();
        loadActionBar();

        mRouteBusiness = new RouteBusiness(this);
        mStepBusiness = new StepBusiness(this);
        mGpsManager = new GpsManager(this, this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRoute = (Route) bundle.getSerializable("route_serializable");
            mColor = bundle.getString("circuit_color");

            if (mRoute != null) {
                listPartner = mRoute.getListPartnersObj();
                // Asynchronous; the result arrives in callbackDataRouteBusiness or
                // callbackErrorRouteBusiness, which end the progress dialog shown above.
                mRouteBusiness.getDetailedRouteAsync(mRoute.getId(), mRoute.getCircuit_idCircuit());
            } else {
                this.errorLoadingContent("error_data_empty", "request_route");
            }
        } else {
            this.errorLoadingContent("error_data_empty", "request_route");
        }

        //check if route is available offline
        this.mRouteAvailableOffline = FileManager.fileExists(String.valueOf(this.mRoute.getId()), this.getFilesDir().getAbsolutePath() + "/circuitos/" + this.mRoute.getCircuit_idCircuit() + "/");
        // Route 7 of circuit 3, for example, counts as offline when a file named "7" exists in
        // <filesDir>/circuitos/3/.
        this.mRouteInfoView.loadAvailableOffline(mRouteAvailableOffline);

        downloadClicked = false;
        //WRITE_EXTERNAL_STORAGE is a dangerous permission
        final PermissionManager permissionHandler = new PermissionManager(this);
        // The grant is reported to onPermissionGranted, which does nothing here because
        // downloadClicked was just reset to false.
        permissionHandler.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    //endregion

    //region Private methods
    //region View Inflating Methods
    private void loadActivityView() {
        this.mRouteInfoView = new RouteInfoView(this);
        // Also lets onCreate reach the view's methods, such as loadAvailableOffline.
        this.setContentView(this.mRouteInfoView); //Inflated the content view before accessing object in the view
    }

    private void loadActionBar() {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(mToolbar);
        this.mLeftMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        this.mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);
        // Both toolbar menus send item clicks to onMenuItemClick.
        this.mLeftMenuOptions.setOnMenuItemClickListener(this);
        this.mRightMenuOptions.setOnMenuItemClickListener(this);
    }
    //endregion

    private void loadView() {
        // Called only once steps are on mRoute, and closes the dialog opened in onCreate.
        this.mRouteInfoView.loadRouteInfo(this.mRoute, this.mColor);
        this.hideDialogRequest();
    }
    //endregion

    //region RouteBusinessListener Methods
    @Override
    public void callbackDataRouteBusiness(Route route) {
        if (route != null) {
            this.mRoute = route;
            // The detailed route replaces the intent's one, so the partner list kept from the
            // intent is copied back onto it.
            this.mRoute.setListPartnersObj(this.listPartner);

            TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
            // Title becomes the localized label, a space, and the route name.
            toolbarTitle.setText(this.getString(R.string.route_info_activity_title) + " " + this.mRoute.getName());

            // Steps that came with the route are cached through StepService and shown at once;
            // with none, they are fetched by route and shown in onGetStepByRouteAsyncCompleted.
            if (this.mRoute.getListStepsObj() != null && this.mRoute.getListStepsObj().size() != 0) {
                new StepService(this).addSteps(this.mRoute.getListStepsObj());
                this.loadView();
            } else {
                this.mStepBusiness.getStepsByRouteAsync(route);
            }
        }
        else {
            this.errorLoadingContent("error_data_empty", "request_route");
        }
    }

    @Override
    public void callbackErrorRouteBusiness(String error) {
        // Tagged "request_route" so a retry calls getDetailedRouteAsync again.
        this.errorLoadingContent(error, "request_route");
    }
    //endregion

    //region RouteInfoViewListener Methods
    @Override
    public void onStartRouteClick() {
        Intent intent = new Intent(getBaseContext(), MapRouteActivity.class);
        // The map screen gets the same route, with its steps and partners, plus the circuit color.
        intent.putExtra("route_serializable", this.mRoute);
        intent.putExtra("circuit_color", this.mColor);
        startActivity(intent);
    }

    @Override
    public void onImageClicked(Images image) {
        // Opens the image's external link in another app only when the URL contains "http".
        if (image.getExternalUrl() != "" && image.getExternalUrl().contains("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(image.getExternalUrl()));
            startActivity(intent);
        }
    }

    @Override
    public void onStepClicked(int step_id) {
        Intent intent = new Intent(this, StepInfoActivity.class);
        StepService stepService = new StepService(this);

        Step step = null;
        // Linear search by id; step stays null when no step matches.
        for (Step s : this.mRoute.getListStepsObj()) {
            if (s.getId() == step_id) {
                step = s;
                break;
            }
        }
        double distance = 0.0;
        // Reads the position on demand through the base activity's Google API client; with no fix,
        // distance stays 0.
        Location location = mGpsManager.getCurrentLocation(getGoogleApiClient());
        if(location != null) {
            // Any exception while measuring resets distance to 0, which turns checkpointing off.
            try {
                // Calculate the distance between the current location and the
                // checkpoint location.
                distance = mGpsManager.distanceToLocation(location.getLatitude(), location.getLongitude(), step.getLatitude(), step.getLongitude());
            } catch (Exception e) {
                distance = 0.0;
            }

        }
        // checkpoint is only allowed below a distance of 20000
        boolean can_checkpoint = (distance < 20000 && distance > 0);
        // Both bounds are strict: 150 gives true, 25000 gives false, and 0 (no location or a
        // failed measure) gives false.
        intent.putExtra("can_checkpoint", can_checkpoint);
        intent.putExtra("step_serializable", step);
        intent.putExtra("circuit_color", this.mColor);
        startActivity(intent);
    }

    @Override
    public void onDownloadRouteClick() {
        // Set before the checks so the permission grant that follows a valid click goes on to
        // download.
        downloadClicked = true;
        // Shows an error dialog when requests are not allowed or the tiles zip URL is null, empty
        // or lacks "http".
        if (!Utils.canRequest() || mRoute.getTilesZipUrl() == null || mRoute.getTilesZipUrl().isEmpty() || !mRoute.getTilesZipUrl().contains("http")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.error_message_title));
            builder.setMessage(this.getString(R.string.whitout_data_to_download));
            builder.setPositiveButton(this.getString(R.string.ok_button), null);
            builder.setCancelable(false);
            builder.create().show();
        }
        else {
            //WRITE_EXTERNAL_STORAGE is a dangerous permission
            final PermissionManager permissionHandler = new PermissionManager(this);
            // The download itself starts in onPermissionGranted.
            permissionHandler.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    //endregion

    //region StepListener Methods
    @Override
    public void onGetStepByRouteAsyncCompleted(List<Step> listStep) {
        // Steps fetched by route are stored on the route before rendering so the map and step
        // screens see them.
        mRoute.setListStepsObj(listStep);
        this.loadView();
    }

    @Override
    public void callbackErrorStepBusiness(String error) {
        // Tagged "request_step" so a retry fetches steps again for mRoute.
        this.errorLoadingContent(error, "request_step");
    }
    //endregion

    //region BaseActivityListener Methods
    /********** Loading Bar Actions **********/
    @Override
    public void callbackRetryServices(List<String> services) {
        // Each tag reruns its own request; unknown tags are ignored and a tag appearing twice runs
        // twice.
        for (String s : services) {
            if (s.equalsIgnoreCase("request_step")) {
                this.mStepBusiness.getStepsByRouteAsync(mRoute);
            } else if (s.equalsIgnoreCase("request_route")) {
                this.mRouteBusiness.getDetailedRouteAsync(mRoute.getId(), mRoute.getCircuit_idCircuit());
            }
        }
    }

    /********** Bar Actions **********/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates into the right-hand ActionMenuView instead of the menu passed in.
        inflater.inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the login item has an action; false is returned either way.
        switch (item.getItemId()) {
            case R.id.toolbar_option_login:
                startActivity(new Intent(this, PersonalAreaActivity.class));
                break;
        }
        return false;
    }
    //endregion

    //region Permission Methods
    @Override
    public void onPermissionGranted(String permission) {

        // Ignores grants that were not triggered by the download button.
        if (!downloadClicked) return;
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // A null format hides the count text beside the bar.
        progressDialog.setProgressNumberFormat(null);
        final DownloadManager downloadManager = new DownloadManager(this, new DownloadManager.DownloadBusinessListener() {
            @Override
            public void onDownloadCompleted() {
                // The view update is posted to the UI thread with runOnUiThread before marking the
                // route as available offline.
                progressDialog.dismiss();
                RouteInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRouteInfoView.loadAvailableOffline(true);
                    }
                });
            }

            @Override
            public void onCircuitDownloadCompleted() {
            }

            @Override
            public void onImageCircuitDownloadCompleted() {
            }

            @Override
            public void onProgressUpdate(int progress) {
                // Moves the bar, which runs on the dialog's default scale of 0 to 100.
                progressDialog.setProgress(progress);
            }
        });
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be dismissed otherwise, so this button is the only way to stop
                // a running download.
                downloadManager.cancelDownload();
            }
        });
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Started after the dialog is shown so progress updates have a visible bar to move.
        downloadManager.downloadRoute(this.mRoute);
    }
    //endregion

    //region Ignore
    @Override
    public void locationFetched(LatLng location) {
    }
    /**
     * GPS updates are not used; onStepClicked asks for the current location on demand instead.
     */
    @Override
    public void locationUpdated(Location location) {
    }
    @Override
    public void addressFetched(Address address) {
    }
    @Override
    public void gpsStatusChanged(boolean isEnabled) {
    }
    //endregion
}
