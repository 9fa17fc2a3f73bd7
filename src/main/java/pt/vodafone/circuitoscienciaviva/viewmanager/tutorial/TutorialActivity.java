package pt.vodafone.circuitoscienciaviva.viewmanager.tutorial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.TutorialBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Tutorial;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

/**
 *
 * TutorialActivity class is responsible to control the view interaction with the business class TutorialBusiness and
 * TutorialView.
 *
 * When the application is running it is possible the user to open the tutorial.
 * There are two cases: 1. The user opened the tutorial from within the application.
 *                      2. The user is seeing the application tutorial for the first time.
 *
 * To differentiate the two cases the Intent put the String extra KEY_FROM with the value SPLASH (or an empty
 * value) for the first time case.
 *
 */
public class TutorialActivity extends BaseActivity implements TutorialView.OnSkipTutorialButtonClickListener,
        TutorialView.OnShowAtStartUpValueChangeListener, TutorialBusiness.TutorialBusinessListener {

    // Business to handle the tutorial data
    private TutorialBusiness mTutorialBusiness;

    // View for the TutorialActivity
    private TutorialView mTutorialView;

    // Boolean to control the two cases
    private boolean firstTimeSeeTutorial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Getting business tutorial
        mTutorialBusiness = new TutorialBusiness(this);

        // Verifying if the user is seeing the Tutorial for the first time, or not
        String from = getIntent().getStringExtra("KEY_FROM");
        // The intent must carry KEY_FROM. "SPLASH" in any letter case, or an empty string, marks
        // the first-time case; any other value marks opening from within the application.
        firstTimeSeeTutorial = from.equalsIgnoreCase("SPLASH") || from.isEmpty();

        // Initializing the TutorialActivity view
        loadActivityView();
        // Updating if the tutorial should be visible when the application is opened
        updateShowTutorialAtStartUp();

        // Requesting the tutorial information asynchronously
        mTutorialBusiness.requestTutorialAsync();
    }


    /**
     * This method is responsible for creating the TutorialView and setting it as the content view of this activity.
     */
    private void loadActivityView(){
        // This must run after firstTimeSeeTutorial is set, because the TutorialView constructor
        // reads it. It must also run before updateShowTutorialAtStartUp, which writes to
        // mTutorialView. Passing this matters: the view casts its context to both listener
        // interfaces and to TutorialActivity.
        mTutorialView = new TutorialView(this, firstTimeSeeTutorial);
        setContentView(mTutorialView);
    }


    /**
     * This method is responsible for updating the checkbox on the TutorialView that is default value is defined by
     * the SharedPreference for the the application.
     */
    private void updateShowTutorialAtStartUp() {
        // Loading SharedPreferences file for the settings of the application
        SharedPreferences preferences = this.getSharedPreferences(
                "settings_shared_preferences_key", Context.MODE_PRIVATE);

        // Loading the default value of the Show the Tutorial at start up option from the string resources
        String defaultShowTutorialAtStartUp = getString(R.string.settings_application_show_startup_tutorial_default_value);


        // Loading the boolean the indicates the if the tutorial should be visible when the application is opened
        // if in the preferences exists the key show_startup_tutorial_key then than value is loaded.
        // If not exists than the default value is used.
        boolean showStartUpTutorial = preferences.getBoolean(this.getString(R.string.settings_application_show_startup_tutorial_key),
                defaultShowTutorialAtStartUp.equals("true"));

        // Setting the checkBox value with value loaded.
        mTutorialView.setShowTutorialAtStartUp(showStartUpTutorial);
    }



    /**
     *
     * Method implemented by OnSkipTutorialButtonClickListener.
     *
     * This method starts the HomeActivity and finishes the tutorial activity (this activity).
     * This method is called when the skipTutorialButton is pressed.
     */
    @Override
    public void onSkipTutorialButtonClick() {
        // Both cases, first time and opened from within the application, start a new HomeActivity.
        startActivity(new Intent(getBaseContext(), HomeActivity.class));
        // Finishing takes the tutorial off the back stack, so Back from HomeActivity does not
        // return here.
        finish();
    }



    /**
     *
     * Method implemented by OnShowAtStartUpValueChangeListener.
     *
     * This method updates the application SharedPreferences if the user changes the value of the
     * showTutorialCheckBox
     *
     * @param showTutorialAtStartUp value of the CheckBox
     */
    @Override
    public void onShowAtStartUpValueChange(boolean showTutorialAtStartUp) {
        // SharedPreference to store application settings
        SharedPreferences preferences = this.getSharedPreferences(
                "settings_shared_preferences_key", Context.MODE_PRIVATE);

        // Instance to modify the data of the SharedPreference
        SharedPreferences.Editor editor = preferences.edit();
        // The key and the file "settings_shared_preferences_key" must match the ones read in
        // updateShowTutorialAtStartUp, or the checkbox would not reflect the stored value.
        editor.putBoolean(this.getString(R.string.settings_application_show_startup_tutorial_key),
                showTutorialAtStartUp);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later read in this process sees the new value.
        editor.apply();
    }


    /**
     *  Method implemented by TutorialBusinessListener
     *
     * This method is called from the business class TutorialBusiness once the tutorial data is loaded
     * successfully.
     *
     * Once this data is loaded is passed to the view to be shown.
     *
     * @param listTutorial list of tutorial to display
     */
    @Override
    public void callbackTutorialBusinessSuccess(List<Tutorial> listTutorial) {
        // A null or empty list is not an error here; the view itself switches to the unavailable
        // state for it.
        mTutorialView.loadTutorial(listTutorial);
    }


    /**
     * Method implemented by TutorialBusinessListener
     *
     * This method is called from the business class TutorialBusiness if an error occurs.
     *
     * This method advise the TutorialView than the tutorial data is not available
     */
    @Override
    public void callbackTutorialBusinessError() {
        // This also hides the progress bar, so the screen never stays in the loading state after a
        // failure.
        mTutorialView.tutorialUnavailable();
    }
}
