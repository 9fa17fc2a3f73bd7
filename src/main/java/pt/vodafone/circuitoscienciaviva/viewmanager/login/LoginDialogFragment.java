package pt.vodafone.circuitoscienciaviva.viewmanager.login;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.UserDataBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

public class LoginDialogFragment extends DialogFragment implements LoginDialogView.LoginDialogListener,
                                                                   UserDataBusiness.UserDataBusinessListener {

    // Instance Variables - LoginDialogFragmentListener
    private LoginDialogFragmentListener mLoginDialogFragmentListener;

    // Instance Variables - View
    private LoginDialogView mLoginDialogView;

    // Instance Variables - ServiceModel
    private UserDataService mUserDataService;

    // Instance Variables - BusinessModel
    private UserDataBusiness mUserDataBusiness;

// Useful Methods

    /* * *
     * This method is to be called before trying to use
     * other instances of this class (right after constructor)
     * or else the instance has possible errors.
     *
     * @param listener LoginDialogListener instance
     * @see LoginDialogListener class
     * * */
    public static LoginDialogFragment newInstance(LoginDialogFragmentListener listener) {
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        loginDialogFragment.setLoginDialogFragmentListener(listener);
        return loginDialogFragment;
    }

    // Lifecycle
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Service Model
        this.mUserDataService = new UserDataService();
        //Business Model
        this.mUserDataBusiness = new UserDataBusiness(this);
        // Layout
        this.mLoginDialogView = new LoginDialogView(getActivity());
        this.mLoginDialogView.setLoginDialogListener(this);
        setCancelable(false);
        // Create Dialog
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(this.mLoginDialogView)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public void setLoginDialogFragmentListener(LoginDialogFragmentListener loginDialogFragmentListener) {
        this.mLoginDialogFragmentListener = loginDialogFragmentListener;
    }

    //LoginDialogListener implementation
    /**
     * Invoked when user clicks to confirm
     * login
     * @param email user email address
     * @param password user password
     */
    @Override
    public void onLoginButtonClick(String email, String password) {
        //Show Loading Animation
        this.mLoginDialogView.loadingVisible(true);

        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("settings_shared_preferences_key", Context.MODE_PRIVATE);
        final String showStartupTutorialKey = getString(R.string.settings_application_show_startup_tutorial_default_value);
        final String showStartupTutorialDefaultValue = sharedPreferences.getString(showStartupTutorialKey, new String());
        this.mUserDataBusiness.loginAsync(email, password, showStartupTutorialKey, showStartupTutorialDefaultValue);
    }

    /**
     * Invoked when user clicks to register
     */
    @Override
    public void onRegisterButtonClick() {
    }

    /**
     * Invoked when user clicks to close
     * dialog
     */
    @Override
    public void onLoginDialogClose() {
        dismiss();
    }

    // UserDataBusinessListener Implementation
    @Override
    public void callbackUserDataBusiness(User user) {

        //Update user information
        user.setEmail(this.mLoginDialogView.getEmail());
        user.setPassword(this.mLoginDialogView.getPassword());
        this.mUserDataService.saveUser(user);

        // Set Result
        this.mLoginDialogFragmentListener.onLoginSuccessful(user);
        //Hide Loading Animation
        this.mLoginDialogView.loadingVisible(false);

        dismiss();
    }

    @Override
    public void callbackUserDataErrorBusiness(String errorMessage) {

        new AlertDialog.Builder(getActivity())
                .setTitle("Erro")
                .setMessage("Email ou password errados.")
                .setNeutralButton("OK", null)
                .create()
                .show();

        //Hide Loading Animation
        this.mLoginDialogView.loadingVisible(false);

        //if we reach this point it means that the login was unsuccessful
        this.mLoginDialogFragmentListener.onLoginUnsuccessful();
    }

    public interface LoginDialogFragmentListener {

        public void onLoginSuccessful(User user);

        public void onLoginUnsuccessful();
    }
}
