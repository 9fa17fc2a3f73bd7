/*
 * Builds a login form by inflating a layout into itself and passes login, register and close
 * clicks to a LoginDialogListener. The listener is set after construction, so until then every
 * click is ignored. loadingVisible swaps the form for a progress bar and keeps mIsLoading in step,
 * which the close handler checks to restore the form before notifying. The email and password
 * accessors read and write the text fields directly.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import pt.vodafone.circuitoscienciaviva.R;

public class LoginDialogView extends FrameLayout{

// Instance Variables - State Variables
    private boolean mIsLoading;

// Instance Variables - View
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private Button mRegisterButton;

// Instance Variables - LinearLayouts
    private LinearLayout mEmailLinearLayout;
    private LinearLayout mPasswordLinearLayout;
    private LinearLayout mButtonsLinearLayout;
    private LinearLayout mCloseLinearLayout;

// Instance Variables - ProgressBar
    private ProgressBar mLoadingProgressBar;

// Instance Variables - Listener
    private LoginDialogListener mLoginListener;

// Lifecycle

    public LoginDialogView(Context context) {
        super(context);
        loadView();
    }

    public void setLoginDialogListener(LoginDialogListener loginListener) {

        this.mLoginListener = loginListener;
    }
// Implementation

    private void loadView() {
        // Passing this as the root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below can find them; run before inflation, they would return null.
        View.inflate(getContext(), R.layout.login_dialog_view, this);

        // The field with the username id is the one read and set as the email.
        this.mEmailEditText = (EditText) findViewById(R.id.usernameEditText);
        this.mPasswordEditText = (EditText) findViewById(R.id.passwordEditText);
        this.mLoginButton = (Button) findViewById(R.id.loginButton);
        this.mRegisterButton = (Button) findViewById(R.id.registerButton);

        this.mEmailLinearLayout = (LinearLayout) findViewById(R.id.usernameLinearLayout);
        this.mPasswordLinearLayout = (LinearLayout) findViewById(R.id.passwordLinearLayout);
        this.mButtonsLinearLayout = (LinearLayout) findViewById(R.id.buttonsLinearLayout);
        // This layout, not a Button, acts as the close control.
        this.mCloseLinearLayout = (LinearLayout) findViewById(R.id.closeLinearLayout);

        this.mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        // This runs last because the click handlers use the fields looked up above.
        setListeners();
    }

    private void setListeners() {

        this.mLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener arrives through setLoginDialogListener after the constructor, so a
                // click before that does nothing.
                if (mLoginListener != null) {
                    // Both texts are read at click time without checks, so empty fields are sent
                    // as empty strings.
                    mLoginListener.onLoginButtonClick(mEmailEditText.getText().toString(),
                            mPasswordEditText.getText().toString());
                }
            }
        });

        this.mRegisterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginListener != null) {
                    mLoginListener.onRegisterButtonClick();
                }
            }
        });

        this.mCloseLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The form is made visible again before the listener is told, so the view is not
                // left showing only the spinner.
                if(LoginDialogView.this.isLoading())
                    LoginDialogView.this.loadingVisible(false);

                if (mLoginListener != null) {
                    mLoginListener.onLoginDialogClose();
                }
            }
        });


    }

// Accessors

    public String getEmail() {
        // Returns the field's current text, an empty string if nothing was typed.
        return mEmailEditText.getText().toString();
    }

    public void setEmail(String email) {
        this.mEmailEditText.setText(email);
    }

    public String getPassword() {
        return mPasswordEditText.getText().toString();
    }

    public void setPassword(String password) {
        this.mPasswordEditText.setText(password);
    }

    // Visibility

    public void loadingVisible(boolean isVisible) {

        // Set first so isLoading reports the requested state, whichever branch runs.
        this.mIsLoading = isVisible;

        if(isVisible) {
            // INVISIBLE keeps each section's space, so the dialog keeps its size while the spinner
            // shows, and the close area stays visible so the user can close it during a request.
            mEmailLinearLayout.setVisibility(INVISIBLE);
            mPasswordLinearLayout.setVisibility(INVISIBLE);
            mButtonsLinearLayout.setVisibility(INVISIBLE);

            mLoadingProgressBar.setVisibility(VISIBLE);
        }
        else {
            mEmailLinearLayout.setVisibility(VISIBLE);
            mPasswordLinearLayout.setVisibility(VISIBLE);
            mButtonsLinearLayout.setVisibility(VISIBLE);

            // The spinner keeps its space too, so switching back does not change the layout size.
            mLoadingProgressBar.setVisibility(INVISIBLE);
        }
    }

    public boolean isLoading() {
        return this.mIsLoading;
    }

    //Listener
    public interface LoginDialogListener {
        /**
         * Invoked when user clicks to confirm
         * login and we need to know if it
         * successes or not
         *
         * @param email user email address
         * @param password user password
         */
        void onLoginButtonClick(String email, String password);

        /**
         * Invoked when user clicks to register
         */
        void onRegisterButtonClick();

        /**
         * Invoked when user clicks to close
         * dialog
         */
        void onLoginDialogClose();
    }

}
