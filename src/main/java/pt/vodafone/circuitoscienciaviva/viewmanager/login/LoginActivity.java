/*
 * Runs the full-screen login: LoginView reports button clicks, and this activity sends the
 * credentials to UserDataBusiness, which answers asynchronously through one of two callbacks. The
 * view shows its loading state from the moment login is pressed until either callback arrives. On
 * success the shared Singleton is marked as logged in, RESULT_OK is returned to the caller and the
 * activity closes. On failure a fixed alert is shown and the activity stays open so the user can
 * retry. Register opens a web page in another app.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.UserDataBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;

public class LoginActivity extends BaseActivity implements UserDataBusiness.UserDataBusinessListener,
                                                           LoginView.LoginViewListener {

    // Instance Variables - Views
    private LoginView mView;

    // Instance Variables - Business
    private UserDataBusiness mUserDataBusiness;

    // Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Initialize View
        this.mView = new LoginView(this, this);

        // Set Layout
        setContentView(this.mView);

        // This must create mUserDataBusiness before any login click, because onLoginClicked calls
        // it with no null check.
        loadView();
    }

    // Implementation

    private void loadView() {

        // Set Business
        this.mUserDataBusiness = new UserDataBusiness(this);

    }

    // UserDataBusinessListener Implementation

    @Override
    public void callbackUserDataBusiness(User user) {

        // Stop LoginView Loading
        this.mView.setLoading(false);

        // Only this flag records the login; the User passed in is not used here.
        Singleton.getInstance().setIsUserLoggedIn(true);

        // Set Result
        setResult(RESULT_OK);

        // Leave Activity
        finish();
    }

    /**
     * The errorMessage argument is ignored, so every failure shows the same resource texts, and
     * the activity stays open for another attempt.
     */
    @Override
    public void callbackUserDataErrorBusiness(String errorMessage) {

        // Stop LoginView Loading
        this.mView.setLoading(false);

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.info_title_login))
                .setMessage(getString(R.string.info_message_login))
                .setNeutralButton("OK", null)
                .create()
                .show();

    }

    // LoginViewListener Implementation

    @Override
    public void onLoginClicked(String email, String password) {

        // Show LoginView Loading
        this.mView.setLoading(true);

        // Login
        final SharedPreferences sharedPreferences = getSharedPreferences("settings_shared_preferences_key", MODE_PRIVATE);
        // The text of this string resource serves as the preferences key.
        final String showStartupTutorialKey = getString(R.string.settings_application_show_startup_tutorial_default_value);
        // If nothing is stored under that key, an empty string is passed on.
        final String showStartupTutorialDefaultValue = sharedPreferences.getString(showStartupTutorialKey, new String());
        this.mUserDataBusiness.loginAsync(email, password, showStartupTutorialKey, showStartupTutorialDefaultValue);

    }

    @Override
    public void onRegisterClicked() {

        // Open Register WebPage
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.register.example/shop"));
        // The activity is not finished, so it is still shown when the user returns from the
        // browser.
        startActivity(intent);
    }
}
