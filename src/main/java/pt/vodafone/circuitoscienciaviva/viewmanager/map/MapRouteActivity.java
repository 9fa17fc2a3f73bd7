/*
 * Shows one route on a Google map and lets the user check off its steps and partners, reading the
 * route and its colour from the launching intent. onCreate restores each step's checked flag from
 * StepService and attaches a first image to each partner before building MapRouteView and its
 * progress bar. Once the map is ready, step and partner markers are added and recorded in
 * mHashMapMarkers, and clicking an info window opens a detail activity with request code 333. The
 * result comes back to onActivityResult, which saves the checked state, swaps the marker and
 * recomputes progress. The route line is drawn from a KML file parsed on a background task, using
 * a downloaded copy when one exists and otherwise the remote URL.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.map;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.kml.KmlContainer;
import com.google.maps.android.kml.KmlLayer;
import com.google.maps.android.kml.KmlLineString;
import com.google.maps.android.kml.KmlPlacemark;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.RouteBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PartnerService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.RouteService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.managers.GpsManager;
import pt.vodafone.circuitoscienciaviva.managers.PermissionManager;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.activities.MapRouteTileProvider;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.CustomMarker;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.MarkerInfoWindowAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.commentdialog.CommentDialogFragment;
import pt.vodafone.circuitoscienciaviva.viewmanager.partnerinfo.PartnerInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.route_completed.RouteCompletedActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo.StepInfoActivity;

/**
 * Registers itself as the listener for map clicks, camera changes, permissions, view callbacks,
 * GPS events and the toolbar menu; several of these callbacks only log or do nothing.
 */
public class MapRouteActivity extends BaseActivity implements GoogleMap.OnMapClickListener,
        SeekBar.OnSeekBarChangeListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnCameraChangeListener,
        PermissionManager.PermissionListener,
        MapRouteView.MapRouteListener,
        GpsManager.LocationManagerListener,
        ActionMenuView.OnMenuItemClickListener {

    /**
     * Null until onMapReady runs; every method that adds markers, tiles or lines dereferences it,
     * so those must only run after the map is ready.
     */
    private GoogleMap mMap;
    /**
     * First read from the camera in onMapReady, then overwritten by every camera change; setUpMap
     * receives it truncated to an int.
     */
    private float zoom;
    private TileOverlay mTileOverlay;
    /**
     * Assigned on the background thread in doInBackground and read on the UI thread in
     * onPostExecute; it stays null if parsing fails.
     */
    private KmlLayer mKmlLayer;
    private PermissionManager mPermissionManager;
    private GpsManager mGpsManager;
    /**
     * Links each Marker on the map to the CustomMarker that built it, whose type and payload (a
     * Step or Partner) drive info-window clicks, filtering and checkpoint updates; entries are
     * swapped when a marker is redrawn.
     */
    private HashMap<Marker, CustomMarker> mHashMapMarkers;

    private LatLng marker;
    /**
     * Camera target written by onCameraChange; both stay 0.0 until the first camera change.
     */
    private double lat, lon;
    private List<LatLng> listPoints;
    private List<Partner> mPartners;
    /**
     * Deserialized from the launching intent; its step list is updated in place by loadView and
     * onActivityResult and is persisted through updatePercentageCompleted.
     */
    private Route mRoute;
    /**
     * Forwarded unchanged to the partner and step detail activities.
     */
    private String mColor;
    /**
     * Holds the reset dialog so onStop can cancel it.
     */
    private AlertDialog mDialog;
    /**
     * Kept so onStop can cancel a KML download that is still running.
     */
    private KmlObtainerAsync mKmlObtainerAsync;

    private Toolbar mToolbar;
    private ActionMenuView mRightMenuOptions;
    private MapRouteTileProvider tileProvider;

    private MapRouteView mView;

    private PartnerService mPartnerService;
    private RouteService mRouteService;
    private StepService mStepService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Must exist before loadView, which looks up every step of the route through it.
        mStepService = new StepService(this);
        mRouteService = new RouteService();

        mPermissionManager = new PermissionManager(this);
        mGpsManager = new GpsManager(this, this);
        mHashMapMarkers = new HashMap<Marker, CustomMarker>();
        listPoints = new ArrayList<>();
        mPartners = new ArrayList<>();

        // Get data from intent
        final Intent intent = getIntent();
        // loadView dereferences the route immediately, so the launching intent must carry this
        // extra.
        mRoute = (Route) intent.getSerializableExtra("route_serializable");
        // getExtras() is dereferenced directly, so the intent must have extras at all.
        mColor = intent.getExtras().getString("circuit_color");

        // Load data
        loadView();

        // create view
        mView = new MapRouteView(this, this);
        // The content view has to be set before loadActionBar, which finds the toolbar inside this
        // view.
        setContentView(mView);
        // load action bar
        loadActionBar();

        // update percentage completed status
        double percentageComplete = updatePercentageCompleted();
        // The value is the share of checked steps; for example, 3 checked out of 4 gives 75.0.
        mView.updateProgress(percentageComplete);
        // Exact equality holds when every step is checked, because checked/total is then exactly
        // 1.0 and times 100 is exactly 100.0.
        if (percentageComplete == 100) {
            showResetDialog();
        }

    }

    /**
     * Binds the toolbar as the support action bar, routes its right-hand menu clicks to
     * onMenuItemClick and titles it with the circuit name.
     */
    private void loadActionBar() {
        // get action menu
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // add menu items
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);
        mRightMenuOptions.setOnMenuItemClickListener(this);

        // update name of circuit
        CircuitService circuitService = new CircuitService();
        String circuitName = new String();
        // If no circuit matches the route's circuit id, the name stays empty and the title is the
        // label followed by a space.
        if(circuitService.selectCircuit(mRoute.getCircuit_idCircuit()) != null){
            circuitName = circuitService.selectCircuit(mRoute.getCircuit_idCircuit()).getName();
        }
        TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        toolbarTitle.setText(getString(R.string.circuitlower) + " " + circuitName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Update language
        SharedPreferences mainSharedPreferences = getSharedPreferences(
                "settings_shared_preferences_key", Context.MODE_PRIVATE);
        // The language comes from the private preferences file "settings_shared_preferences_key";
        // the default comes from resources when no value is stored.
        String language = mainSharedPreferences.getString(getString(
                R.string.settings_application_language_key),
                getString(R.string.settings_application_language_default_value));
        // Runs on every resume, so a language changed in another screen takes effect when the user
        // returns here.
        setLocale(language);
    }

    /**
     * Prepares the route before it is displayed: partners receive their first stored image and
     * steps receive their saved checked flag.
     */
    private void loadView(){

        mPartnerService = new PartnerService();
        // The partner list is the route's own list, so the image updates below change the objects
        // the route holds.
        mPartners = mRoute.getListPartnersObj();
        for(Partner p : mPartners){
            List<Images> images = new ImagesService().getAllPartnerImages(p.getId());
            // A partner with no stored images keeps whatever image object it already had.
            if(images.size()>0) {
                Images im = images.get(0);
                if(im != null){
                    p.setImageObj(im);
                }
            }
        }

        for(int rs=0;rs < mRoute.getListStepsObj().size(); rs++){
            // Each step of the route needs a stored record with the same id, because its checked
            // flag is read without a null check.
            Step step = mStepService.getStepById(mRoute.getListStepsObj().get(rs).getId());
            // The saved flag overrides the flag that came with the serialized route, so progress
            // reflects what was stored locally.
            mRoute.getListStepsObj().get(rs).setChecked(step.getChecked());
        }


    }

    /**
     * Shown when the route is fully complete and asks whether to reset it; only the positive
     * button acts.
     */
    private void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.reset_step));
        builder.setMessage(getResources().getString(R.string.reset_step_confirm));

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both callbacks only call dummyMethod, so neither success nor error changes the
                // screen.
                RouteBusiness routeBusiness = new RouteBusiness(new RouteBusiness.RouteBusinessListener() {

                    @Override
                    public void callbackDataRouteBusiness(Route route) {
                        dummyMethod();
                    }

                    @Override
                    public void callbackErrorRouteBusiness(String message) {
                        dummyMethod();
                    }
                });
                // recreate runs right after resetRoute returns without waiting for either
                // callback; the new instance reloads step flags from StepService in loadView.
                routeBusiness.resetRoute(mRoute);
                // reload activity
                recreate();
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });

        // The reference is kept so onStop can cancel the dialog if the activity stops while it is
        // showing.
        mDialog = builder.show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        super.onConnected(bundle);
        // Asking for fine location once the API client is connected leads to onPermissionGranted,
        // which turns on the my-location layer.
        mPermissionManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    boolean isNightModeActivated() {
        // Masks the night bits of uiMode, so the result is true only when the system explicitly
        // reports night mode.
        return ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    // ------------------------------------------------------------------------------------------
    //                                       UI Settings
    // ------------------------------------------------------------------------------------------

    /**
     * Configures the map once it is ready: listeners, night style, camera position,
     * step and partner markers, info windows, offline tiles and the route line.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything else here, because every helper called below reads the field.
        mMap = googleMap;
        /*Configure States*/
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Returning false keeps the map's default behaviour for a marker click, which centres the
        // marker and opens its info window.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });

        if (this.isNightModeActivated()) {
            // The night style is applied only if night mode is active when the map is ready; later
            // mode changes do not restyle it.
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        }
        /*Features of the camera*/
        zoom = mMap.getCameraPosition().zoom;

        /*Background map*/
        positionMapOnRoute(mRoute);

        /*Adding Steps to Map*/
        addStepsToMap(mRoute.getListStepsObj());

        /*Adding Partners to Map*/
        addPartnersToMap(mPartners);

        addMapInfoWindowClick();

        // The offline tile overlay is added only when Utils.canRequest() is false; zoom was read
        // from the camera before positionMapOnRoute's animation finished.
        if (!Utils.canRequest())
            setUpMap(lat, lon, (int) zoom);

        // The route line is requested regardless of the tile decision, so both the line and the
        // overlay can appear together.
        addLayerRoute();
    }

    /**
     * Installs the info-window adapter and click listener; it is called again after a marker is
     * replaced, and each call replaces the previous adapter and listener.
     */
    private void addMapInfoWindowClick() {
        mMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this, mHashMapMarkers));

        // listen for click on marker's info window
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                // Lookup is by the Marker key, so a marker missing from the map table, such as one
                // already replaced, is ignored.
                CustomMarker customMarker = mHashMapMarkers.get(marker);

                if (customMarker == null)
                    return;

                // Types 10, 11 and 12 open partner details and 4 opens step details; a marker of
                // any other type does nothing when clicked.
                switch (customMarker.getTypeMarker()) {

                    // partner marker types
                    case 10:
                    case 11:
                    case 12:
                        // start partner info activity with partner
                        Intent partnerIntent = new Intent(MapRouteActivity.this, PartnerInfoActivity.class);
                        // The cast relies on addPartnersToMap storing the Partner as the marker's
                        // payload for these types.
                        Partner partner = (Partner) customMarker.getObject();
                        partnerIntent.putExtra("partner_serializable", partner);
                        partnerIntent.putExtra("circuit_color", mColor);

                        // Partner distance value
                        Location currentLocation = mGpsManager.getCurrentLocation(getGoogleApiClient());
                        // Without a current location no checkpoint extras are added, so the detail
                        // activity gets neither flag.
                        if (currentLocation != null) {
                            double distanceToPartnerValue = 0;
                            try {
                                distanceToPartnerValue = mGpsManager.distanceToLocation(
                                        currentLocation.getLatitude(),
                                        currentLocation.getLongitude(),
                                        partner.getLatitude(),
                                        partner.getLongitude());
                            } catch (Exception e) {
                            }
                            // If the distance call throws, the value stays 0 and fails the "> 0"
                            // test; for example, 150000.0 allows a checkpoint but 250000.0 does
                            // not.
                            boolean canCheckComplete = distanceToPartnerValue < 200000.0
                                    && distanceToPartnerValue > 0;

                            // A partner that is already checked can never be checked again from
                            // here.
                            partnerIntent.putExtra("can_checkpoint", canCheckComplete && !partner.isChecked());
                            // Visibility of the checkpoint control follows the partner's own flag
                            // and does not depend on distance.
                            partnerIntent.putExtra("checkpoint_visible", partner.getContainsCheckPoint());
                        }

                        // Request code 333 is the one onActivityResult accepts, so results come
                        // back only from this and the step launch below.
                        startActivityForResult(partnerIntent, 333);
                        break;

                    // step marker type
                    case 4:
                        // start step info activity with step
                        Intent stepIntent = new Intent(MapRouteActivity.this, StepInfoActivity.class);
                        // The cast relies on addStepsToMap storing the Step as the payload of
                        // every type-4 marker.
                        Step step = (Step) customMarker.getObject();
                        stepIntent.putExtra("step_serializable", step);

                        // Step distance value
                        Location currentLoc = mGpsManager.getCurrentLocation(getGoogleApiClient());
                        if (currentLoc != null) {
                            double distanceToStepValue = 0;
                            try {
                                // Same distance rule as for partners, but the flag is not combined
                                // with the step's checked state.
                                distanceToStepValue = mGpsManager.distanceToLocation(
                                        currentLoc.getLatitude(),
                                        currentLoc.getLongitude(),
                                        step.getLatitude(),
                                        step.getLongitude());
                            } catch (Exception e) {
                            }
                            boolean canCheckStepComplete = distanceToStepValue < 200000.0
                                    && distanceToStepValue > 0;

                            stepIntent.putExtra("can_checkpoint", canCheckStepComplete);
                        }


                        // The colour is added whether or not a location was available.
                        stepIntent.putExtra("circuit_color", mColor);
                        startActivityForResult(stepIntent, 333);
                        break;
                }
            }
        });
    }


    @Override
    public void onMapClick(LatLng latLng) {
        Log.i("onMapClick", "Single tap on the screen!");

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("onProgressChanged", "onProgressChanged");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i("onStartTrackingTouch", "onStartTrackingTouch");

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("onStopTrackingTouch", "onStopTrackingTouch");

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // The zoom and target are stored on every camera change, including the corrective
        // animations below.
        zoom = cameraPosition.zoom;
        lat = cameraPosition.target.latitude;
        lon = cameraPosition.target.longitude;

        // keep zoom between 12 and 16.1
        if (cameraPosition.zoom > 16.1f) {
            // Zooming in past 16.1 animates back to 16.1, and that animation fires this callback
            // again with a value now inside the range.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(16.1f));
        } else if (cameraPosition.zoom < 12) {
            // Zooming out below 12 animates back to 12; for example, 10.5 becomes 12.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(12));
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        super.onPermissionGranted(permission);

        // The check passes if either fine or coarse location is granted, whatever permission
        // triggered this call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // If the map is not ready yet, the my-location layer stays off, and onMapReady does not
        // enable it later.
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void locationFetched(LatLng latLng) {

    }

    @Override
    public void gpsStatusChanged(boolean on) {

    }

    @Override
    public void addressFetched(Address address) {

    }

    @Override
    public void locationUpdated(Location location) {

    }


    /**
     * Reports only whether the Wi-Fi radio is enabled, not whether a network connection exists.
     */
    private boolean getWifiConnectionStatus(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // add menu item to toolbar
        getMenuInflater().inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        // The menu is inflated into the toolbar's ActionMenuView instead of the menu passed in,
        // which is why menu clicks reach onMenuItemClick.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.toolbar_option_login:
                startActivity(new Intent(this, PersonalAreaActivity.class));
                break;
        }
        // Returns false even when the login item was handled.
        return false;
    }

    // ------------------------------------------------------------------------------------------
    //                                  Background Map
    // ------------------------------------------------------------------------------------------

    private void positionMapOnRoute(Route route) {
        // A route without steps leaves the camera where it is.
        if (route.getListStepsObj() == null || route.getListStepsObj().size() <= 0)
            return;

        // position camera on initial step
        LatLng initialStep = new LatLng(route.getListStepsObj().get(0).getLatitude(),
                route.getListStepsObj().get(0).getLongitude());
        // Zoom 12 is the lowest value onCameraChange allows, so this start position needs no
        // correction.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(initialStep)
                .zoom(12).build();

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * The tile provider is keyed by the route's circuit id and route id; the lat, lon and zoom
     * arguments are not read here.
     */
    private void setUpMap(double lat, double lon, float zoom) {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        tileProvider = new MapRouteTileProvider(mRoute.getCircuit_idCircuit(), mRoute.getId());
        mTileOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        // A negative z index draws the overlay beneath tile and ground overlays that keep the
        // default z index of 0.
        mTileOverlay.setZIndex(-1f);
    }

    // ------------------------------------------------------------------------------------------
    //                                      Add Markers
    // ------------------------------------------------------------------------------------------

    private void addStepsToMap(List<Step> listSteps) {
        // Every step becomes a type-4 marker with the Step as payload and its step number passed
        // as text; each marker is recorded so clicks and checkpoints can find it.
        for (int j = 0; j < listSteps.size(); j++) {
            CustomMarker customMarker = new CustomMarker(this, 4);
            final Double stepLat = listSteps.get(j).getLatitude();
            final Double stepLong = listSteps.get(j).getLongitude();

            MarkerOptions options = customMarker.createCustomMarker(stepLat, stepLong,
                    4, 2, listSteps.get(j), listSteps.get(j).getName(),
                    null, listSteps.get(j).getDescription(),
                    String.valueOf(listSteps.get(j).getNumberStep()));

            Marker marker = mMap.addMarker(options);
            mHashMapMarkers.put(marker, customMarker);
        }
    }

    private void addPartnersToMap(List<Partner> listPartner) {
        for (int j = 0; j < listPartner.size(); j++) {

            // partners of type 13 are not shown on the map
            if(listPartner.get(j).getTypePartner() != 13) {

                // Partners of type 13 are skipped, so they get no marker and no info window, and
                // filtering by type 13 changes nothing.
                CustomMarker customMarker = new CustomMarker(this, listPartner.get(j).getTypePartner());
                final Double partnerLat = listPartner.get(j).getLatitude();
                final Double partnerLong = listPartner.get(j).getLongitude();

                MarkerOptions options = customMarker.createCustomMarker(partnerLat, partnerLong,
                        listPartner.get(j).getTypePartner(),
                        2, listPartner.get(j), listPartner.get(j).getName(),
                        null, listPartner.get(j).getDescription(), null);
                Marker marker = mMap.addMarker(options);

                // The partner's own type becomes the marker type, which the info-window switch and
                // onPartnerFilterClicked match on.
                mHashMapMarkers.put(marker, customMarker);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    //                                    Bottom bar Listeners
    // ------------------------------------------------------------------------------------------
    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Shows or hides every marker whose type equals partnerType; the scan covers step markers too,
     * so type 4 would toggle steps.
     */
    @Override
    public void onPartnerFilterClicked(int partnerType, boolean show) {

        // from view via filter
        for (Marker marker : mHashMapMarkers.keySet()) {
            CustomMarker markerIterated = mHashMapMarkers.get(marker);
            if (markerIterated.getTypeMarker() == partnerType) {
                marker.setVisible(show);
            }
        }

    }


    @Override
    public void onCommentClicked() {

        // send new instance of comment dialog
        if (isNetworkAvailable()) {
            // The comment dialog is opened only while a network connection is active; otherwise a
            // warning with a single Ok button is shown.
            CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(mRoute.getId(), true);
            commentDialogFragment.show(getSupportFragmentManager(), "comment_dialog_tag");
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Aviso")
                    .setMessage("Necessita de estar online para comentar...")
                    .setNeutralButton("Ok", null)
                    .show();
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline
     * here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Draws one polyline in a fixed colour and a width of 10 pixels; the line is not stored, so
     * nothing here removes it later.
     */
    private void addLineStringToMap(ArrayList<LatLng> listLatLng) {

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(listLatLng);

        polylineOptions.color(Color.rgb(173, 42, 65)); // line color
        polylineOptions.width(10); // width in pixels

        // Add polyline to map
        mMap.addPolyline(polylineOptions);

    }

    /**
     * Only LineString and MultiGeometry placemarks produce lines; any other geometry type is
     * skipped.
     */
    private void addPlacemarkLinesToMap(Iterable<KmlPlacemark> placemarks) {
        for (KmlPlacemark placemark : placemarks) {
            if (placemark.getGeometry().getGeometryType().equalsIgnoreCase("LineString")) {
                // For a LineString the geometry object is the coordinate list, which the cast
                // relies on.
                ArrayList<LatLng> coords = (ArrayList<LatLng>) placemark.getGeometry().getGeometryObject();

                addLineStringToMap(coords);

            } else if (placemark.getGeometry().getGeometryType().equalsIgnoreCase("MultiGeometry")) {
                // only the first line string of the multi geometry is drawn
                Iterator<KmlLineString> multicoords = ((Iterable<KmlLineString>) placemark.getGeometry().getGeometryObject()).iterator();
                // A MultiGeometry whose first member is not a line string would fail this cast,
                // and an empty one draws nothing.
                if (multicoords.hasNext()) {
                    ArrayList<LatLng> coords = multicoords.next().getGeometryObject();
                    addLineStringToMap(coords);
                }
            }
        }
    }

    /**
     * Handles the result of the detail activities opened with code 333. A step result marks that
     * step, redraws its marker and updates progress; a partner result marks that partner and
     * redraws its marker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // check if request of result was made from map route activity
        if (requestCode == 333) {
            // check if result is ok
            if (resultCode == RESULT_OK) {
                // check if data was send as step
                Step step = (Step) data.getSerializableExtra("step_serializable");
                // With RESULT_OK, data must be present and carry either a step or a partner extra;
                // a missing step extra is treated as a partner result.
                if (step == null) {
                    // check if was send as partner
                    Partner partner = (Partner) data.getSerializableExtra("partner_serializable");

                    // iterate over all markers
                    for (CustomMarker iMarker : mHashMapMarkers.values()) {
                        // null pointer check
                        if(iMarker.getObject() instanceof Partner) {
                            // check if current iterated marker is the one where checkpoint was done
                            // -> verify if marker belongs to the partner (based on id)
                            if ((((Partner) iMarker.getObject()).getId())
                                    == (partner.getId())) {

                                // The marker is found by identity on the CustomMarker value,
                                // because the map is keyed by Marker, not by payload.
                                Marker cMarker = null;
                                // get the marker to update from the custom marker
                                for (Marker marker : mHashMapMarkers.keySet()) {
                                    // Reference comparison is intended here: the same CustomMarker
                                    // instance is reused for the redrawn marker.
                                    if (mHashMapMarkers.get(marker) == iMarker) {
                                        cMarker = marker;
                                        break;
                                    }
                                }
                                if (cMarker == null) {
                                    continue;
                                }
                                // Every partner in the list with the same id is marked checked and
                                // persisted, not just the first match.
                                for(int j=0;j< mPartners.size();j++){
                                    if(mPartners.get(j).getId() == partner.getId()){
                                        mPartners.get(j).setChecked(true);
                                        mPartnerService.setPartnerChecked(mPartners.get(j));
                                    }
                                }

                                // remove old one from map
                                cMarker.remove();
                                // create new one with new color
                                MarkerOptions options = iMarker.createCustomMarker(partner.getLatitude(),
                                        partner.getLongitude(), partner.getTypePartner(),
                                        2, partner, partner.getName(),
                                        null, partner.getDescription(), null);
                                // The new marker reuses the same CustomMarker, so the table entry
                                // keeps its type and payload under the new key.
                                Marker newMarker = mMap.addMarker(options);
                                // add new marker to map resources
                                mHashMapMarkers.put(newMarker, iMarker);
                                // remove old marker from map resources
                                mHashMapMarkers.remove(cMarker);

                                // Re-registering rebuilds the adapter over the updated marker
                                // table.
                                addMapInfoWindowClick();

                                // Returning here is required: the table was modified during the
                                // for-each over its values, and continuing the loop would throw
                                // ConcurrentModificationException. Partner results never update
                                // progress.
                                return;
                            }
                        }
                    }
                } else {
                    // check if data was send as step

                    // iterate over all markers
                    for (CustomMarker iMarker : mHashMapMarkers.values()) {
                        // null pointer check
                        if(iMarker.getObject() instanceof Step) {
                            // check if current iterated marker is the one where checkpoint was done
                            // -> verify if marker belongs to the step (based on id)
                            if (((Step) iMarker.getObject()).getId() == step.getId()) {

                                // Same identity search as in the partner branch.
                                Marker cMarker = null;
                                // get the marker to update from the custom marker
                                for (Marker marker : mHashMapMarkers.keySet()) {
                                    if (mHashMapMarkers.get(marker) == iMarker) {
                                        cMarker = marker;
                                        break;
                                    }
                                }
                                if (cMarker == null) {
                                    continue;
                                }
                                // Marks every step with the returned id in the route's own list
                                // and persists it, so the progress calculation below sees the
                                // change.
                                for(int j=0;j< mRoute.getListStepsObj().size();j++){
                                    if(mRoute.getListStepsObj().get(j).getId() == step.getId()){
                                        mRoute.getListStepsObj().get(j).setChecked(true);
                                        mStepService.setStepChecked(mRoute.getListStepsObj().get(j));
                                    }
                                }

                                // remove old one from the map
                                cMarker.remove();
                                // create new one with new color
                                MarkerOptions options = iMarker.createCustomMarker(step.getLatitude(),
                                        step.getLongitude(), 4,
                                        2, step, step.getName(), null, step.getDescription(),
                                        String.valueOf(step.getNumberStep()));
                                // The step marker is rebuilt with type 4 and its number, matching
                                // how addStepsToMap first created it.
                                Marker newMarker = mMap.addMarker(options);
                                // add new marker to map resources
                                mHashMapMarkers.put(newMarker, iMarker);
                                // remove old marker from map resources
                                mHashMapMarkers.remove(cMarker);
                                // re-assign listener of the marker info window
                                addMapInfoWindowClick();
                                // update progress
                                double percentageComplete = updatePercentageCompleted();
                                // For example, checking the last open step of 5 moves progress
                                // from 80.0 to 100.0.
                                mView.updateProgress(percentageComplete);

                                // On completion this activity finishes and the completion screen
                                // receives the route with its updated steps and percentage.
                                if(percentageComplete == 100){
                                    // percentage complete finish current activity
                                    finish();
                                    // show final route report activity
                                    Intent routeCompletedIntent = new Intent(this, RouteCompletedActivity.class);
                                    routeCompletedIntent.putExtra("route_serializable", mRoute);
                                    startActivity(routeCompletedIntent);
                                }

                                // Ends the loop before the modified table's iterator advances, as
                                // in the partner branch.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts checked steps, stores the percentage on the route, saves the route through
     * RouteService and returns the stored value; for example, 2 of 5 gives 40.0. With no steps the
     * division is 0.0/0.0, which gives NaN.
     */
    private double updatePercentageCompleted() {
        List<Step> steps = mRoute.getListStepsObj();
        int total = steps.size();
        int checked = 0;
        for (Step s : steps) {
            if (s.getChecked()) checked++;
        }
        mRoute.setPercentageRouteComplete(((double) checked / (double) total) * 100);
        mRouteService.saveRoute(mRoute);
        return mRoute.getPercentageRouteComplete();
    }

    /**
     * The dialog and the KML task are cancelled before the superclass stops the activity; a
     * cancelled AsyncTask does not run onPostExecute, so no lines are drawn after stopping.
     */
    @Override
    protected void onStop() {
        // dismiss dialog
        if (mDialog != null)
            mDialog.cancel();

        // cancel async task
        if (mKmlObtainerAsync != null)
            mKmlObtainerAsync.cancel(true);

        super.onStop();
    }

    /**
     * KML Async DownLoad & Parse
     */
    private class KmlObtainerAsync extends AsyncTask<String, Void, Void> {

        /**
         * Runs on a pool thread: it builds a KmlLayer from a local file or a URL and stores it in
         * mKmlLayer. The layer is only parsed here and never added to the map as a layer.
         */
        @Override
        protected Void doInBackground(String... params) {

            // The worker thread is given a Looper before the KmlLayer is built, if it does not
            // already have one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            //Create the KMLLayer from Google Maps
            KmlLayer layer;
            try {
                boolean fileExists = false;
                // Rebuilds the same download path as addLayerRoute: Downloads/circuitos/<circuit
                // id>/<route id>/<last segment of pathFile>; for example, pathFile "a/b/route.kml"
                // gives the file name "route.kml".
                if (mRoute.getPathFile() != null) {
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/circuitos/"+
                            mRoute.getCircuit_idCircuit()+"/"+mRoute.getId()+"/"+
                            mRoute.getPathFile().split("/")[ mRoute.getPathFile().split("/").length -1 ];

                    File file = new File(path);
                    fileExists = file.exists();
                }

                if(fileExists){

                    // When the local copy exists, addLayerRoute passed its absolute path, so
                    // params[0] can be opened as a file.
                    layer = new KmlLayer(mMap, new FileInputStream(params[0]), Singleton.getInstance().getContext());
                }
                else {
                     // Otherwise params[0] is treated as a URL and streamed from the network.
                     layer = new KmlLayer(mMap, new URL(params[0]).openStream(), Singleton.getInstance().getContext());
                }

                //Store KMLLayer in field
                mKmlLayer = layer;

                // Parse and I/O errors are printed and leave mKmlLayer unchanged, so onPostExecute
                // draws nothing on the first failure.
                dummyMethod();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so drawing on mMap is allowed here.
            super.onPostExecute(aVoid);

            if (mKmlLayer != null) {
                //Loop through KMLContainers and add each line on the map.
                for (KmlContainer container : mKmlLayer.getContainers()) {

                    // When a top container has child containers, only the children's placemarks
                    // are drawn and the parent's own placemarks are skipped. Placemarks held
                    // directly by the layer are not visited.
                    if (container.getContainers().iterator().hasNext()) {
                        for (KmlContainer subContainer : container.getContainers()) {
                            addPlacemarkLinesToMap(subContainer.getPlacemarks());
                        }
                    } else {
                        // A container without children has its own placemarks drawn.
                        addPlacemarkLinesToMap(container.getPlacemarks());
                    }
                }
            }
        }
    }

    /**
     * Starts the KML task on the thread pool so it does not wait behind other AsyncTasks on the
     * default serial executor. It passes the local file path if the download exists, else pathFile
     * itself, or urlFile when pathFile is null or empty.
     */
    public void addLayerRoute() {
        //Initialize and Execute the AsyncTask which
        //downloads and parses the KML file.
        mKmlObtainerAsync = new KmlObtainerAsync();

        //Check if file path exists
        if (mRoute.getPathFile() != null && !mRoute.getPathFile().isEmpty()) {

            // Object data
            String data = mRoute.getPathFile();

            //Check if file exists already on device, if so, get it from device.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/circuitos/"+
                    mRoute.getCircuit_idCircuit()+"/"+mRoute.getId()+"/"+
                            mRoute.getPathFile().split("/")[ mRoute.getPathFile().split("/").length -1 ];

            // The local path is built exactly as in doInBackground, so both agree on whether the
            // file exists.
            File file = new File(path);
            // File exists?
            if(file.exists()){
                // the location of the file
                data = file.getAbsolutePath();
            }

            // If no local copy exists, data is still the raw pathFile, which doInBackground then
            // opens as a URL.
            mKmlObtainerAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,data);
        } else {
            // Load the file from its remote URL
            mKmlObtainerAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRoute.getUrlFile());
        }
    }

}
