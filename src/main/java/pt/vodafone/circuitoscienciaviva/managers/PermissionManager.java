/*
 * Requests runtime permissions and reports the outcome to one PermissionListener.
 * requestPermission with rationale texts first shows a dialog when the platform says an
 * explanation is due, then hands off to the two-argument overload. That overload either reports
 * onPermissionGranted at once or starts the system request. The activity must forward its
 * permission result to handlePermissionResult, which turns it into a grant or denial callback, and
 * openApplicationSettings lets the user change a permission in system settings.
 */
package pt.vodafone.circuitoscienciaviva.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionManager {

	private PermissionListener mPermissionListener;

	public static final String APPLICATION_LOG_TAGS_PERMISSIONS = "PERMISSIONS";

	// Constants

	public static final int MY_PERMISSIONS_LOCATION = 0;


	public PermissionManager(PermissionListener permissionListener) {
		mPermissionListener = permissionListener;
	}
	public void requestPermission(final Activity act, final String permission, String rationaleTitle, String rationaleMessage, String rationalePositiveButton, String rationaleNegativeButton){


        // True when the user has denied before without choosing not to be asked again. The dialog
        // closes only through its buttons, and the negative button does nothing, so in that case
        // the listener hears nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(act, permission)) {

			new AlertDialog.Builder(act)
					.setCancelable(false)
					.setTitle(rationaleTitle)
					.setMessage(rationaleMessage)
					.setPositiveButton(rationalePositiveButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							requestPermission(act, permission);

						}
					})
					.setNegativeButton(rationaleNegativeButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create()
					.show();

		} else {
			// no need to display rationale
			requestPermission(act, permission);
		}

	}

	public void requestPermission(Activity activity, String permission) {
		// Every permission is requested with request code MY_PERMISSIONS_LOCATION (0), the only
		// code handlePermissionResult forwards a grant for.
		if (!checkPermission(activity, permission)) {
			// Permission is not granted

			ActivityCompat.requestPermissions(activity,
					new String[]{permission},
					MY_PERMISSIONS_LOCATION);

		} else { // permission is granted
			mPermissionListener.onPermissionGranted(permission);

		}

	}
	public boolean checkPermission(Activity activity, String permission){
		return (ContextCompat.checkSelfPermission(activity,
				permission)
				== PackageManager.PERMISSION_GRANTED);
	}

	public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length == 0) {
			// If request is cancelled, the result arrays are empty.
			// no need to process it
			return;
		}

		// Only the first permission and its result are read, which matches the single-permission
		// requests made above.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// permission granted
			Log.i("permissions", "onRequestPermissionsResult: permission granted - " + permissions[0]);
			// A grant is forwarded only for request code 0, while a denial below is forwarded for
			// any code.
			switch (requestCode) {

				case MY_PERMISSIONS_LOCATION: {
					if (mPermissionListener != null)
						mPermissionListener.onPermissionGranted(permissions[0]);

					break;
				}
			}
		} else {
			// permission denied
			Log.i("permissions", "onRequestPermissionsResult: permission denied - " + permissions[0]);
			mPermissionListener.onPermissionDenied(permissions[0]);

		}
	}
	public void openApplicationSettings(Activity activity){

		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The package URI opens this app's own details page, where its permissions can be
			// switched.
			intent.setData(Uri.parse("package:" + activity.getPackageName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e){
			// If the details page can't be opened, the general list of installed apps is opened
			// instead.
			Log.e(APPLICATION_LOG_TAGS_PERMISSIONS, "openApplicationSettings: couldn't find app package, something went very wrong", e);
			// open settings page (settings doesn't stick to one app, for example: change permissions for all apps
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		}

	}



	public interface PermissionListener {

		void onPermissionGranted(String permission);
		void onPermissionDenied(String permission);

	}

}
