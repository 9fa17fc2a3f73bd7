/*
 * Wraps location services for one listener: it reads the last known position, streams
 * fused-provider updates, geocodes in both directions on background tasks and reports GPS status
 * changes. Every result leaves through LocationManagerListener, and geocoding results arrive on
 * the main thread via AsyncTask.onPostExecute. checkEnabledGPS builds the shared LocationRequest
 * and checks the device settings, so it must run before startGpsUpdates, which sends that request.
 * The platform LocationManager and the Context stored by the constructor serve the network
 * fallback, the GPS status listener and the Geocoder.
 */
package pt.vodafone.circuitoscienciaviva.managers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GpsManager implements LocationListener, GpsStatus.Listener {

	// vars
	boolean isEnabledGPS = false;
	/**
	 * Receiver of every callback and geocoding result, set once in the constructor.
	 */
	private LocationManagerListener mLocationManagerListener;
	/**
	 * Built only by the first checkEnabledGPS call and null until then.
	 */
	LocationRequest mLocationRequest;

	PendingResult<LocationSettingsResult> result;

	/**
	 * Callbacks through which all results leave this class; the two lookups deliver null when
	 * nothing is found or the lookup fails.
	 */
	public interface LocationManagerListener {
		public void locationUpdated(Location currentLocation);
		public void locationFetched(LatLng fetchedLocation);
		public void addressFetched(Address fetchedAddress);
		public void gpsStatusChanged(boolean status);
	}

	public GpsManager(Context cxt, LocationManagerListener locationManagerListener) {
		mLocationManagerListener = locationManagerListener;
		mCxt = cxt;
		mLocationManager = (LocationManager) mCxt.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Without location permission the SecurityException is only printed, the status
			// listener stays unregistered and gpsStatusChanged is never called.
			mLocationManager.addGpsStatusListener(this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	// return current location
	public Location getCurrentLocation(GoogleApiClient mGoogleApiClient) {

		try {
			// A SecurityException from either lookup is logged and rethrown, so callers must hold
			// location permission before calling.
			Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

			// fall back to the network provider when the fused provider has no location
			if (mLocation == null) {
				mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return mLocation;
		} catch (SecurityException e) {
			Log.e(APPLICATION_LOG_TAGS_LOCATION, "getCurrentLocation: permission related, ask for permissions before using this method", e);
			throw e;
		}
	}

	public double distanceToLocation(double lat1, double lon1, double lat2, double lon2) {
		float[] distance = new float[1];
		android.location.Location.distanceBetween(lat1, lon1, lat2, lon2, distance);
		// distanceBetween writes the distance in meters into element 0, and the float is widened
		// to double on return.
		return distance[0];
	}

	// Location Manager
	private LocationManager mLocationManager;
	private Context mCxt;

	public static final String APPLICATION_LOG_TAGS_LOCATION = "LOCATION";

	public void startGpsUpdates(GoogleApiClient mGoogleApiClient) {
		try {
			// Updates are delivered on the main looper to onLocationChanged, which forwards them
			// to the listener.
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this, Looper.getMainLooper());
		} catch (SecurityException e) {
			Log.e(APPLICATION_LOG_TAGS_LOCATION, "startGpsUpdates: permission problems, this should not happen", e);
			throw e;
		}
	}

	public void stopGpsUpdates(GoogleApiClient mGoogleApiClient) {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}

	public void getAddressFromLocation(Location location) {
		// Each call starts a new task; its result reaches addressFetched on the main thread and
		// may be null.
		new FetchAddressFromLocationAsyncTask().execute(location);
	}

	private class FetchAddressFromLocationAsyncTask extends AsyncTask<Location, Void, Address> {

		Geocoder coder;
		List<Address> addresses;

		@Override
		protected void onPreExecute() {
			addresses = new ArrayList<Address>();
			coder = new Geocoder(mCxt);
		}

		@Override
		protected Address doInBackground(Location... locations) {
			if (locations.length == 0)
				return null;

			try {

				// Asks for at most one result. An empty list makes get(0) throw, and the generic
				// catch turns that into null, just as a connectivity IOException gives null.
				addresses = coder.getFromLocation(locations[0].getLatitude(), locations[0].getLongitude(), 1);
				if (addresses != null)
					return addresses.get(0);

				return null;
			} catch (IOException e) {
				Log.e(APPLICATION_LOG_TAGS_LOCATION, "getAddressFromLocation: connectivity related", e);
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Address fetchedAddress) {
			mLocationManagerListener.addressFetched(fetchedAddress);
		}
	}

	public void getLocationFromAddress(String address) {
		new FetchLocationFromAddressAsyncTask().execute(address);
	}

	private class FetchLocationFromAddressAsyncTask extends AsyncTask<String, Void, LatLng> {

		Geocoder coder;
		List<Address> addresses;
		LatLng addressLocation = null;

		@Override
		protected void onPreExecute() {
			coder = new Geocoder(mCxt);
		}

		@Override
		protected LatLng doInBackground(String... locations) {

			try {

				// Up to three matches are requested, but only the first is used.
				addresses = coder.getFromLocationName(locations[0], 3);

				if (addresses != null && !addresses.isEmpty()) {

					Address location = addresses.get(0);
					location.getLatitude();
					location.getLongitude();

					addressLocation = new LatLng(location.getLatitude(), location.getLongitude());

					return addressLocation;
				}

				return null;
			} catch (IOException e) {
				Log.e(APPLICATION_LOG_TAGS_LOCATION, "getAddressFromLocation: connectivity related", e);
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(LatLng fetchedLocation) {
			// Reads the field rather than the parameter; both hold the same value, because each
			// task is a fresh instance and the field is set only on the path that returns it.
			mLocationManagerListener.locationFetched(addressLocation);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocationManagerListener.locationUpdated(location);
	}

	@Override
	public void onGpsStatusChanged(int status) {
		// On the first satellite status event the listener reports true and unregisters itself, so
		// later events, including GPS_EVENT_STOPPED, no longer arrive.
		if (status == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			mLocationManagerListener.gpsStatusChanged(true);
			mLocationManager.removeGpsStatusListener(this);
		} else if (status == GpsStatus.GPS_EVENT_STOPPED) {
			mLocationManagerListener.gpsStatusChanged(false);
		}
	}

	public void checkEnabledGPS(final Activity homeActivity, GoogleApiClient mGoogleApiClient, final int request_code) {

		// The null check makes the settings check run once per instance; any later call does
		// nothing.
		if (mLocationRequest == null) {
			mLocationRequest = LocationRequest.create();
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Asks for high-accuracy updates every 15 s, accepting them as often as every 500 ms.
			mLocationRequest.setInterval(15000); // set the interval in which you want to get locations
			mLocationRequest.setFastestInterval(500);

			final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

			builder.setAlwaysShow(true);

			result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

				@Override
				public void onResult(LocationSettingsResult result) {
					final com.google.android.gms.common.api.Status status = result.getStatus();
					// Any other status code leaves isEnabledGPS at its earlier value, which starts
					// as false.
					switch (status.getStatusCode()) {
						case LocationSettingsStatusCodes.SUCCESS:
							// All location settings are satisfied. The client can
							// initialize location
							// requests here.
							isEnabledGPS = true;
							break;
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							// The dialog's outcome goes back to the activity with request_code;
							// nothing here reads it, and a failed send is ignored.
							isEnabledGPS = false;
							// Location settings are not satisfied. But could be
							// fixed by showing the user
							// a dialog.
							try {
								// Show the dialog by calling
								// startResolutionForResult(),
								// and check the result in onActivityResult().
								status.startResolutionForResult(homeActivity, request_code);
							} catch (IntentSender.SendIntentException e) {
								// Ignore the error.
							}
							break;
					}
				}
			});
		}
	}

	private boolean dummyMethod() {
		return false;
	}

}
