/*
 * Base screen that other activities extend: on creation it sets up a permission manager and a
 * location-enabled GoogleApiClient, then applies or proposes the app language stored in shared
 * preferences. Each time the screen resumes, it listens for connectivity changes until onPause,
 * resends stored checkpoints, challenge attempts and photos, and runs the same language check
 * again. Network screens call showDialogRequests, then hideDialogRequest on success or
 * errorLoadingContent on failure. Failures collect request names in arrayRequestFailed and show a
 * single error dialog whose OK hands the whole list to mBaseProtocolListeners. haveData decides
 * whether dismissing the progress dialog also finishes the activity.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.broadcastreceivers.ConnectivityReceiver;
import pt.vodafone.circuitoscienciaviva.businessmanager.ChallengeBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ChallengeAttempt;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ChallengeAttemptService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CheckPointService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.managers.PermissionManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

/* Base activity */
public class BaseActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        ConnectivityReceiver.OnConnectivityListener, PermissionManager.PermissionListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks{
    /**
     * Non-null only while an error dialog is showing; errorLoadingContent checks it to avoid
     * stacking dialogs.
     */
    AlertDialog dialogError;
    /**
     * Set by subclasses; it gets the failed request names when the user confirms the error dialog,
     * and nothing is called while it is null.
     */
    public BaseActivityListener mBaseProtocolListeners;
    public String nameActivity;
    /**
     * Built with this activity as its listener; it is registered in onResume and unregistered in
     * onPause, so connectivity callbacks arrive only between those two calls.
     */
    private final ConnectivityReceiver receiver = new ConnectivityReceiver(this);
    private PermissionManager mPermissionManager;
    private  GoogleApiClient mGoogleApiClient ;

    /**
     * Request names added by errorLoadingContent across failures; the whole accumulated list is
     * passed on each retry.
     */
    private List<String> arrayRequestFailed;
    Dialog dialogProgressRequest;

    /**
     * Starts false; hideDialogRequest sets it to true so that its own dismissal of the progress
     * dialog does not close the activity.
     */
    private boolean haveData;

    public PermissionManager getPermissionManager() {
        return mPermissionManager;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameActivity = new String();
        mPermissionManager = new PermissionManager(this);
        // enableAutoManage ties connect and disconnect to this activity's lifecycle and routes
        // connection failures to onConnectionFailed; subclasses reach the client through
        // getGoogleApiClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .useDefaultAccount()
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .build();
        arrayRequestFailed = new ArrayList<>();
        haveData = false;
        // onCreate and onResume both read this private preferences file; the language-changed flag
        // defaults to false when absent.
        SharedPreferences sharedPreferences = getSharedPreferences("settings_shared_preferences_key",Context.MODE_PRIVATE);
        boolean isLanguageChangedByUser = sharedPreferences.getBoolean("preference_lang_changed",false);
        // When the user has chosen a language, the stored code is applied, or the resource default
        // if none is stored, so strings resolved after this point use it.
        if(isLanguageChangedByUser){
            setLocale(sharedPreferences.getString(getString(R.string.settings_application_language_key),getString(R.string.settings_application_language_default_value)));
        }
        if(isLanguageChangedByUser){
            String value = sharedPreferences.getString(getString(R.string.settings_application_language_key),getString(R.string.settings_application_language_default_value));
            setLocale(value);
            setLocale(value);
        }else {

            // With no user choice, a stored code other than pt triggers a switch to pt, provided
            // pt is among the supported values. The stored code is overwritten and a
            // non-cancelable dialog is shown, whose OK reopens HomeActivity on top of a cleared
            // stack.
            if (!("pt").equals(sharedPreferences.getString(getString(R.string.settings_application_language_key), getString(R.string.settings_application_language_default_value)))) {
                String[] supportedLanguages = getResources().getStringArray(R.array.settings_application_language_entry_values);
                for (String language : supportedLanguages) {
                    if (language.equals("pt")) {
                        /* portuguese system */
                        sharedPreferences.edit().putString(getString(R.string.settings_application_language_key), "pt").apply();

                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                        // Add the buttons
                        builder.setTitle(getString(R.string.language_change_detected_title));
                        builder.setMessage(getString(R.string.language_change_detected));
                        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        builder.setCancelable(false);
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } else {
                // The stored code is already pt, so it is simply applied to the resources.
                String value = sharedPreferences.getString(getString(R.string.settings_application_language_key), getString(R.string.settings_application_language_default_value));
                setLocale(value);
            }
        }
    }
    @Override
    protected void onStart(){
        super.onStart();;
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Connectivity broadcasts reach the receiver, which reports to onConnectionChanged.
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
         // Pending uploads are retried on every resume. The checkpoint and attempt lists are
         // iterated directly, so their services must return non-null lists; images are sent only
         // when the list is non-null and non-empty.
         List<CheckPoint> checkPointList = new CheckPointService().getCheckPointsToSend();
        for (CheckPoint checkPoint : checkPointList
                ) {
            new CheckPointBusiness(null).submitCheckpoint(checkPoint);
        }
        List<ChallengeAttempt> challengeAttempts = new ChallengeAttemptService().getAllNotSentChallengeAttempts();
        for (ChallengeAttempt challengeAttempt : challengeAttempts){
            new ChallengeBusiness().submitChallengeAnswerAsync(challengeAttempt);
        }
        List<Images> imagesToSend = new ImagesService().getImagesToSend();
        if(imagesToSend != null && imagesToSend.size() > 0)
            new CheckPointBusiness(null).submitPhotosOfflineAsync(imagesToSend);

        SharedPreferences sharedPreferences = getSharedPreferences("settings_shared_preferences_key",Context.MODE_PRIVATE);
        // The same language logic as in onCreate. After onCreate has stored pt, this run finds pt
        // and takes the else branch, so the locale is applied without a second dialog.
        boolean isLanguageChangedByUser = sharedPreferences.getBoolean("preference_lang_changed",false);

        if(isLanguageChangedByUser){
            String value = sharedPreferences.getString(getString(R.string.settings_application_language_key),getString(R.string.settings_application_language_default_value));
            setLocale(value);
            setLocale(value);
        }else {

            if (!("pt").equals(sharedPreferences.getString(getString(R.string.settings_application_language_key), getString(R.string.settings_application_language_default_value)))) {
                String[] supportedLanguages = getResources().getStringArray(R.array.settings_application_language_entry_values);
                for (String language : supportedLanguages) {
                    if (language.equals("pt")) {
                        /* portuguese system */
                        sharedPreferences.edit().putString(getString(R.string.settings_application_language_key), "pt").apply();

                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                        // Add the buttons
                        builder.setTitle(getString(R.string.language_change_detected_title));
                        builder.setMessage(getString(R.string.language_change_detected));
                        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        builder.setCancelable(false);
                        // Create the AlertDialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            } else {
                String value = sharedPreferences.getString(getString(R.string.settings_application_language_key), getString(R.string.settings_application_language_default_value));
                setLocale(value);
            }
        }
    }
    /**
     * The code, for example "pt", becomes a Locale that is set as the JVM default and written into
     * the shared resource configuration. Later string lookups resolve in that language, but text
     * already placed in views is unchanged.
     */
    protected void setLocale(String localeName) {
    Locale locale = new Locale(localeName);
    Resources resources = getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    Configuration config = resources.getConfiguration();
    config.locale = locale;
    Locale.setDefault(locale);
    resources.updateConfiguration(config,displayMetrics);
}
    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnectionChanged(boolean isConnected, int typeConnectivity) {
        if(isConnected && typeConnectivity == ConnectivityManager.TYPE_WIFI){
            Singleton.getActivityNameRegister().equalsIgnoreCase(nameActivity);
        }

        dummyMethod();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's answer to the PermissionManager created in onCreate.
        mPermissionManager.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty here; subclasses override it to react to a refused permission.
     */
    @Override
    public void onPermissionDenied(String permission) {

    }

    /**
     * Empty here; subclasses override it to react to a granted permission.
     */
    @Override
    public void onPermissionGranted(String permission) {

    }

    /**
     * Empty hook for when the GoogleApiClient connects; subclasses override it.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Called by the auto-managed client on failure; empty here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /*Interface implemented in every views that use this class */
    public interface BaseActivityListener{
       /**
        * failedRequests is the accumulated arrayRequestFailed, so one confirmation retries every
        * failure recorded so far.
        */
       void callbackRetryServices(List<String> failedRequests);
    }

    protected GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* User Logged */
        if(requestCode == 2){
            if(resultCode== Activity.RESULT_OK){
                Singleton.getInstance().setIsUserLoggedIn(true);
            }
        }
    }

    /**
     * msg is the name of a string resource, not display text. The failed name is recorded first
     * and the progress dialog switches to its message. While a dialog is already open, further
     * failures are only appended, so two failures give one dialog whose OK retries both. A null
     * msg records the failure but shows nothing.
     */
    public void errorLoadingContent(String msg, String requestName){
        changeVisibilityTextDialogProgress(true);
        arrayRequestFailed.add(requestName);
        if(dialogError == null && msg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            // Add the buttons
            builder.setTitle(getString(R.string.error_message_title));
            builder.setMessage(getStringResourceByName(msg));
            builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Switches the progress dialog back to the spinner before the retry starts,
                    // then drops the reference so that a later failure can open a fresh dialog.
                    changeVisibilityTextDialogProgress(false);
                    if(mBaseProtocolListeners != null)
                        mBaseProtocolListeners.callbackRetryServices(arrayRequestFailed);
                    dialogError.dismiss();
                    dialogError = null;
                }
            });
            builder.setCancelable(true);
            // Cancelled with back or an outside touch, it is cleared too, so the next failure can
            // open a new dialog.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialogError = null;
                }
            });
            // Create the AlertDialog
            dialogError = builder.create();
            dialogError.show();
        }
    }

    /**
     * true shows the no-data text and hides the spinner; false does the opposite. Nothing changes
     * when the progress dialog was never created or its layout lacks either view.
     */
    public void changeVisibilityTextDialogProgress(boolean visibility){
        if (dialogProgressRequest == null) return;

        if (dialogProgressRequest == null) return;

        TextView textView = (TextView) dialogProgressRequest.findViewById(R.id.textViewWithoutData);
        ProgressBar progressBar = (ProgressBar) dialogProgressRequest.findViewById(R.id.progressRetryRequest);
        if(textView != null && progressBar != null){
            if(visibility){
                textView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideDialogRequest(){
        if(dialogProgressRequest != null){
            // Must be set before dismiss, because dismissing runs the listener that finishes the
            // activity when haveData is false.
            haveData = true;
            dialogProgressRequest.dismiss();
        }
    }
    /**
     * The dialog is created and shown once; the field keeps it after dismissal, so later calls see
     * it non-null and show nothing.
     */
    public void showDialogRequests() {
        if(dialogProgressRequest == null) {
            dialogProgressRequest = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialogProgressRequest.setContentView(R.layout.dialog_requests);
            // The translucent theme plus a transparent window make the dialog_requests layout
            // float over the screen.
            dialogProgressRequest.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogProgressRequest.show();

            // Any dismissal before hideDialogRequest sets haveData, such as the back key on this
            // cancelable dialog, finishes the activity.
            dialogProgressRequest.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(!haveData){
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Looks up a string in this package by its resource name. getIdentifier returns 0 when no
     * string has that name, and getString(0) then throws Resources.NotFoundException.
     */
    private String getStringResourceByName(String resourceName){
        String packageName = getPackageName();
        int resId = getResources().getIdentifier(resourceName, "string", packageName);
        return getString(resId);
    }

    /**
     * Returns false; onConnectionChanged ignores the result.
     */
    public boolean dummyMethod (){
        return false;
    }
}
