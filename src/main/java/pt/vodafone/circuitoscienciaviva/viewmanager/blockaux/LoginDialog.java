/*
 * Shows a login form in an AlertDialog and forwards its events to the hosting context: login with
 * the typed e-mail and password, register, and close. The context given to the constructor must
 * implement LoginDialogListener. loadingVisible swaps the form for a progress bar and records that
 * state, and the close handler reads it to restore the form before dismissing. The dialog cannot
 * be cancelled by back press or an outside touch.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.blockaux;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import pt.vodafone.circuitoscienciaviva.R;

public class LoginDialog extends AlertDialog {

    private EditText mEmailEditText;

    private EditText mPasswordEditText;

    private LinearLayout mCloseLinearLayout;

    private LinearLayout mEmailLinearLayout;

    private LinearLayout mPasswordLinearLayout;

    private Button mLoginButton;

    private Button mRegisterButton;

    private LoginDialogListener mLoginListener;

    private ProgressBar mLoadingProgressBar;

    private LinearLayout mButtonsLinearLayout;

    private boolean mIsLoading;

    public LoginDialog(Context context) {
        super(context);
        // A context that does not implement LoginDialogListener makes this cast throw
        // ClassCastException.
        mLoginListener = (LoginDialogListener) context;
        loadView();
    }

    private void loadView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the dialog takes the layout through setView below.
        View loginView = inflater.inflate(R.layout.login_dialog_view, null);

        mEmailEditText = loginView.findViewById(R.id.usernameEditText);

        mPasswordEditText = loginView.findViewById(R.id.passwordEditText);

        mLoginButton = loginView.findViewById(R.id.loginButton);

        mRegisterButton = loginView.findViewById(R.id.registerButton);

        mEmailLinearLayout = loginView.findViewById(R.id.usernameLinearLayout);

        mPasswordLinearLayout = loginView.findViewById(R.id.passwordLinearLayout);

        mButtonsLinearLayout = loginView.findViewById(R.id.buttonsLinearLayout);

        mCloseLinearLayout = loginView.findViewById(R.id.closeLinearLayout);

        mLoadingProgressBar = loginView.findViewById(R.id.loadingProgressBar);

        setListeners();

        // The view is set during construction, before the dialog is shown, which AlertDialog needs
        // for the content to appear.
        setView(loginView);

        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back press and outside touches no longer dismiss the dialog. The close area, whose
        // handler also notifies the listener, is the user's way out.
        setCancelable(false);

    }

    private void setListeners() {

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLoginListener != null) {
                    // Passes the raw field text. Nothing is trimmed or checked here, so empty
                    // strings reach the listener.
                    mLoginListener.onLoginButtonClick(mEmailEditText.getText().toString(), mPasswordEditText.getText().toString());
                }
            }
        });

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLoginListener != null) {
                    mLoginListener.onRegisterButtonClick();
                }
            }
        });

        mCloseLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resetting the loading state first means the form, not the progress bar, is
                // visible if the same dialog is shown again.
                if(isLoading()) {
                    loadingVisible(false);
                }

                dismiss();

                if(mLoginListener != null) {
                    mLoginListener.onLoginDialogClose();
                }
            }
        });
    }

    public String getEmail() {
        return mEmailEditText.getText().toString();
    }

    public void setEmail(String email) {
        mEmailEditText.setText(email);
    }

    public String getPassword() {
        return mPasswordEditText.getText().toString();
    }

    public void setPassword(String password) {
        mPasswordEditText.setText(password);
    }

    public void loadingVisible(boolean loading) {

        mIsLoading = loading;

        if(loading) {
            // INVISIBLE rather than GONE keeps the fields' space reserved, so the dialog keeps its
            // size while the progress bar shows.
            mEmailLinearLayout.setVisibility(View.INVISIBLE);
            mPasswordLinearLayout.setVisibility(View.INVISIBLE);
            mButtonsLinearLayout.setVisibility(View.INVISIBLE);
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            mEmailLinearLayout.setVisibility(View.VISIBLE);
            mPasswordLinearLayout.setVisibility(View.VISIBLE);
            mButtonsLinearLayout.setVisibility(View.VISIBLE);
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Login listener with callbacks.
     */
    public interface LoginDialogListener {

        /**
         * Called when user wants to login.
         * @param email user's e-mail.
         * @param password user's password.
         */
        void onLoginButtonClick(String email, String password);

        /**
         * Called when user wants to register on the app.
         */
        void onRegisterButtonClick();

        /**
         * Called when user presses close button.
         */
        void onLoginDialogClose();

    }
}
