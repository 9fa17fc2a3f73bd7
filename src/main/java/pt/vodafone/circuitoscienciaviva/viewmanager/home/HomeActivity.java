/*
 * Drives the home screen that lists science circuits, loading its data through a chain of
 * asynchronous callbacks: filters first, then cities, then circuits, each request started from the
 * previous success callback. Circuits appear only after the filter lists and the city autocomplete
 * have been built. Circuits are kept in a full list and a shown list, which may be the same
 * object; filter choices rebuild the shown list, while a device location or a chosen city rewrites
 * each circuit's distance and re-sorts both. Location comes from the GPS manager once the base
 * activity's Google API client connects and fine location permission is held. Failed requests hand
 * a tag to the base activity, which passes the tags back for retry.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.hockeyapp.android.CrashManager;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.CircuitBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.FilterBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.UserDataBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PointService;
import pt.vodafone.circuitoscienciaviva.managers.GpsManager;
import pt.vodafone.circuitoscienciaviva.managers.PermissionManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo.CircuitInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.settings.SettingsActivity;

/**
 * Passes itself as the listener to the view, the business objects and the GPS manager, so each
 * asynchronous result arrives through one of the callback methods below on this instance.
 */
public class HomeActivity extends BaseActivity implements BaseActivity.BaseActivityListener, CircuitBusiness.CircuitBusinessListeners, FilterBusiness.FilterBusinessListener, HomeView.HomeViewListener, GpsManager.LocationManagerListener, ActionMenuView.OnMenuItemClickListener, UserDataBusiness.UserDataBusinessListener {


    HomeView mView;
    private CircuitBusiness mCircuitBusiness;
    /**
     * mCircuits stays null until the circuit callback runs; mFilteredCircuits is what the view
     * shows and is either mCircuits itself or a new list built by filterCircuits.
     */
    private List<Circuit> mCircuits, mFilteredCircuits;
    private FilterBusiness mFilterBusiness;
    /**
     * Current filter choices; null means no restriction, which is how a NO_FILTER selection is
     * stored.
     */
    private Experience mFilterExperience;
    private Surrounding mFilterSurrounding;
    private GpsManager mGpsManager;
    private PermissionManager mPermissionManager;
    private Location mCurrentLocation;
    /**
     * Request code passed to checkEnabledGPS; onActivityResult starts GPS updates when a result
     * with this code returns, whatever its result code.
     */
    static final int REQUEST_LOCATION = 199;
    private Address mCurrentAddress;
    /**
     * Set when a city suggestion is chosen and cleared when the text is deleted; while set,
     * onConnected does not ask for the location permission.
     */
    private boolean mSuggestionWasChosen;
    private UserDataBusiness mUserDataBusiness;
    private PointService mPointService;

    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions, mRightMenuOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog shown here is hidden only in callbackDataCircuitBusiness, after
        // filters, cities and circuits have all succeeded.
        super.showDialogRequests();
        mBaseProtocolListeners = this;

        mView = new HomeView(this, this);
        setContentView(mView);

        mSuggestionWasChosen = false;
        mGpsManager = new GpsManager(this, this);
        mPermissionManager = new PermissionManager(this);
        mCircuitBusiness = new CircuitBusiness(this);
        mUserDataBusiness = new UserDataBusiness(this);
        // The login check runs alongside the data chain; its result only sets the logged-in flag
        // and fills the user header.
        reLogin();
        mFilterBusiness = new FilterBusiness(this);
        loadData();
        loadActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForCrashes();
        SharedPreferences defaultPreferences = getSharedPreferences("settings_shared_preferences_key", MODE_PRIVATE);
        String language = defaultPreferences.getString(getString(R.string.settings_application_language_key),getString(R.string.settings_application_language_default_value));
    }

    private void checkForCrashes() {
        CrashManager.register(this);
    }

    private void loadData() {
        mFilterBusiness.getFiltersAsync();
    }

    /**
     * Must run before onCreateOptionsMenu, which inflates into the two ActionMenuViews looked up
     * here.
     */
    private void loadActionBar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mLeftMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);
        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);
        ((TextView)mToolbar.findViewById(R.id.toolbarTitleTextView)).setText("Circuitos Ci\u00eancia Viva");
    }

    private void reLogin() {
        mUserDataBusiness.reLoginAsync();
    }

    @Override
    public void callbackDataCircuitBusiness(List<Circuit> listCircuit){
        mCircuits = listCircuit;

        // Reads the last known location only when none is stored yet and the permission is already
        // held.
        if(mCurrentLocation == null && mPermissionManager.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mCurrentLocation = mGpsManager.getCurrentLocation(getGoogleApiClient());
        }

        if (mCurrentLocation != null) {
            sortCircuitsByPoint(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        } else if(mPermissionManager.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            mGpsManager.checkEnabledGPS(this, getGoogleApiClient(), REQUEST_LOCATION);
        }
        // Sorts by the stored distances; when no location is available they are whatever values
        // the circuits already carry.
        Collections.sort(mCircuits, new Comparator<Circuit>() {
            @Override
            public int compare(Circuit circuit, Circuit t1) {
                return Float.valueOf(circuit.getDistance()).compareTo(t1.getDistance());
            }
        });

        // This aliases the same list until a filter builds a separate one, which
        // sortCircuitsByPoint then sorts too.
        mFilteredCircuits = mCircuits;

        // Shows the full list, so a filter picked before circuits arrived stays in its field but
        // is not applied here.
        mView.buildCircuits(mCircuits);

        super.hideDialogRequest();

    }

    @Override
    public void callbackCircuitFailed(String error){
        super.errorLoadingContent(error, "request_circuit");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates into the toolbar's own menu views, not the passed menu; loadActionBar must have
        // run first or these fields are null.
        menuInflater.inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        menuInflater.inflate(R.menu.settings_option, mLeftMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.toolbar_option_login) {
            // The flag is set by the user data callbacks, so until reLogin answers, the login item
            // opens the login screen.
            if (!Singleton.getInstance().isUserLoggedIn()) {
                startActivityForResult(new Intent(this, LoginActivity.class), 2);
            } else {
                startActivity(new Intent(this, PersonalAreaActivity.class));
            }
        } else if (menuItem.getItemId() == R.id.toolbar_option_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), 69);
        }
        // Returning false leaves the click unmarked as consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // && binds tighter than ||, so this reads as settings OK or login OK; either recreates the
        // activity, re-running onCreate and reloading the user, filters, cities and circuits.
        if (requestCode == 69 && resultCode == RESULT_OK || requestCode == 2 && resultCode == RESULT_OK) {
            recreate();
        } else if (requestCode == REQUEST_LOCATION) {
            mGpsManager.startGpsUpdates(getGoogleApiClient());
        }
    }

    @Override
    public void callbackUserDataBusiness(User user) {
        Singleton.getInstance().setIsUserLoggedIn(true);
        mView.buildUser(user);
    }

    @Override
    public void callbackUserDataErrorBusiness(String msg) {
        Singleton.getInstance().setIsUserLoggedIn(false);
    }

    @Override
    public void callbackDataFilterBusiness(List<Experience> listExperience, List<Surrounding> listSurrounding) {
        // Cities are requested only after filters succeed, and circuits only after cities succeed,
        // so a failure halts the chain at that step until it is retried.
        mFilterBusiness.getCitiesAsync();
        mView.buildFilters(listExperience,listSurrounding);
    }

    @Override
    public void callbackDataCitiesBusiness(List<City> listCity) {
        mCircuitBusiness.getCircuitsAsync();
        mView.buildAutoComplete(listCity);
    }

    @Override
    public void callbackDataFilterFailed(String error) {
        super.errorLoadingContent(error, "request_filters");
    }

    @Override
    public void callbackDataCitiesFailed(String error) {
        super.errorLoadingContent(error, "request_cities");
    }

    @Override
    public void onExperienceSelected(Experience experience) {
        // Choosing the NO_FILTER entry clears only this criterion; the surrounding choice is kept
        // and both are applied together.
        if(experience.getId() == Experience.NO_FILTER) {
            mFilterExperience = null;
        } else {
            mFilterExperience = experience;
        }

        // Before circuits load, only the choice is stored and nothing is redrawn.
        if(mCircuits != null) {
            mFilteredCircuits = filterCircuits(mFilterExperience,mFilterSurrounding);
            mView.buildCircuits(mFilteredCircuits);
        }
    }

    @Override
    public void onSurroundingSelected(Surrounding surrounding) {
        if(surrounding.getId() == Surrounding.NO_FILTER) {
            mFilterSurrounding = null;
        } else {
            mFilterSurrounding = surrounding;
        }
        if(mCircuits != null) {
            mFilteredCircuits = filterCircuits(mFilterExperience,mFilterSurrounding);
            mView.buildCircuits(mFilteredCircuits);
        }
    }

    @Override
    public void onCircuitClicked(Circuit circuit) {
        Intent intent = new Intent(this,CircuitInfoActivity.class);
        intent.putExtra("circuit_serializable", circuit);
        startActivity(intent);
    }

    @Override
    public void onSuggestionClicked(City autoCompleteSuggestion) {
        mSuggestionWasChosen = true;
        // Distances are measured from the city; both lists are re-sorted before the shown list is
        // rebuilt.
        sortCircuitsByPoint(autoCompleteSuggestion.getLatitude(),autoCompleteSuggestion.getLongitude());
        mView.buildCircuits(mFilteredCircuits);
        mView.buildLocation(autoCompleteSuggestion.getName());
    }

    /**
     * Writes each circuit's distance from the given point and sorts mCircuits, and the filtered
     * list shown in its place, in place. This does nothing until circuits have loaded.
     */
    private void sortCircuitsByPoint(double lat, double lng) {
        if(mCircuits != null) {
            for (int i = 0; i < mCircuits.size(); i++) {
                // The cast applies before the division, so a distance of 2499.7 becomes 2499 and
                // then 2 by integer division.
                double distance = mGpsManager.distanceToLocation(lat,lng,mCircuits.get(i).getLatitude(),mCircuits.get(i).getLongitude());
                // stored in whole kilometres
                mCircuits.get(i).setDistance((int) distance / 1000 );
            }

            Comparator<Circuit> byDistance = new Comparator<Circuit>() {
                @Override
                public int compare(Circuit circuit, Circuit t1) {
                    return Float.valueOf(circuit.getDistance()).compareTo(t1.getDistance());
                }
            };
            Collections.sort(mCircuits, byDistance);
            // When mFilteredCircuits is the same object as mCircuits this sorts an already sorted
            // list, leaving its order unchanged.
            if (mFilteredCircuits != null) Collections.sort(mFilteredCircuits, byDistance);
            mView.updateCircuitDistances();
        }
    }

    @Override
    public void onTextDeleted() {
        mSuggestionWasChosen = false;
        // Re-sorts around the device only once an address has been fetched; otherwise the
        // distances from the removed city remain and the label is set empty.
        if (mCurrentAddress != null) {
            sortCircuitsByPoint(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude());
        }
        mView.buildCircuits(mFilteredCircuits);
        mView.buildLocation(mCurrentAddress != null ? mCurrentAddress.getAddressLine(0) : "");
    }

    /**
     * Builds a new list in mCircuits order with circuits having the chosen experience and, when
     * given, the chosen surrounding. A circuit is added once per matching pair, so one listing
     * experience id 3 twice appears twice when 3 is chosen.
     */
    private List<Circuit> filterCircuits(Experience experience, Surrounding surrounding) {

        List<Circuit> filteredCircuits = new ArrayList<>();

        if(experience != null) {
            for (Circuit circuit : mCircuits) {
                for (Experience circuitExperience : circuit.getListExperiences()) {
                    if(circuitExperience.getId() == experience.getId()) {
                        if(surrounding == null) {
                            filteredCircuits.add(circuit);
                        } else {
                            for (Surrounding circuitSurrounding : circuit.getListEnvironment()) {
                                if(circuitSurrounding.getId() == surrounding.getId()) {
                                    filteredCircuits.add(circuit);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if(surrounding == null) {
                // Returns the same object rather than a copy, so a later sort of either list
                // reorders both.
                filteredCircuits = mCircuits;
            } else {
                for (Circuit circuit : mCircuits) {
                    for (Surrounding circuitSurrounding : circuit.getListEnvironment()) {
                        if(circuitSurrounding.getId() == surrounding.getId()) {
                            filteredCircuits.add(circuit);
                        }
                    }
                }
            }
        }
        return filteredCircuits;
    }

    /**
     * Set by the first location update so only that update re-sorts and redraws; later updates
     * just replace mCurrentLocation.
     */
    boolean isUpdatedLocation = false;

    @Override
    public void locationUpdated(Location location) {
        if (mGpsManager != null) {
            // The address is delivered back through addressFetched, which updates the location
            // label.
            mGpsManager.getAddressFromLocation(location);
            // Runs on the first update even after a city was chosen, replacing the city distances
            // with distances from the device.
            if (mCurrentLocation == null || !isUpdatedLocation) {
                isUpdatedLocation = true;
                sortCircuitsByPoint(location.getLatitude(), location.getLongitude());
                mView.buildCircuits(mFilteredCircuits);
            }
            mCurrentLocation = location;
        }
    }

    @Override
    public void addressFetched(Address address) {
        mCurrentAddress = address;
        if(mCurrentAddress != null) {
            mView.buildLocation(mCurrentAddress.getAddressLine(0));
        }
    }

    @Override
    public void locationFetched(LatLng latLng) {
        dummyMethod();
    }

    @Override
    public void gpsStatusChanged(boolean isActive) {
        // When GPS turns on, asks for the permission so onPermissionGranted can read the location.
        if (isActive) {
            mPermissionManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        super.onConnected(bundle);
        // A chosen city takes the place of the device location, so the permission prompt is
        // skipped.
        if(!mSuggestionWasChosen) {
            mPermissionManager.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Already granted permission goes straight to the GPS check, whose result comes back under
        // REQUEST_LOCATION.
        if(mPermissionManager.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mGpsManager.checkEnabledGPS(this, getGoogleApiClient(), REQUEST_LOCATION);
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        super.onPermissionGranted(permission);
        // Reads the last known location right after the grant; when it is null nothing is sorted
        // here.
        mCurrentLocation = mGpsManager.getCurrentLocation(getGoogleApiClient());

        if (mCurrentLocation != null) {
            mGpsManager.getAddressFromLocation(mCurrentLocation);
            sortCircuitsByPoint(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
    }

    @Override
    public void callbackRetryServices(List<String> list) {
        // Each tag matches one passed to errorLoadingContent by a failure callback; a successful
        // filters retry continues the chain through cities and circuits, while a cities or
        // circuits retry starts from that step.
        for (String request : list) {
            if (request.equalsIgnoreCase("request_circuit")) {
                mCircuitBusiness.getCircuitsAsync();
            } else if (request.equalsIgnoreCase("request_cities")) {
                mFilterBusiness.getCitiesAsync();
            } else if (request.equalsIgnoreCase("request_filters")) {
                mFilterBusiness.getFiltersAsync();
            }
        }
    }
}
