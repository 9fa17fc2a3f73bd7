package pt.vodafone.circuitoscienciaviva.viewmanager.login;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import pt.vodafone.circuitoscienciaviva.R;

public class LoginView extends FrameLayout implements View.OnClickListener {

    // Instance Variables - ViewListener
    private LoginViewListener mLoginViewListener;

    // Instance Variables - View
    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private Button mRegisterButton;
    private TextView linkBenefitCardTextView;
    private TextView mRecoveryPwLinkTextView;
    private ProgressBar mProgressBar;
    private ViewGroup mProgressBarContainer;

    // Lifecycle

    public LoginView(Context context, LoginViewListener loginViewListener) {
        super(context);

        this.mLoginViewListener = loginViewListener;

        loadView();
    }

    /**
     * See {@link View#View(Context, AttributeSet)}.
     *
     * @param loginViewListener callbacks receiver
     */
    public LoginView(Context context, AttributeSet attrs,
                     LoginViewListener loginViewListener) {
        super(context, attrs);

        this.mLoginViewListener = loginViewListener;

        loadView();
    }

    /**
     * See {@link View#View(Context, AttributeSet, int)}.
     *
     * @param loginViewListener callbacks receiver
     */
    public LoginView(Context context, AttributeSet attrs, int defStyle,
                     LoginViewListener loginViewListener) {
        super(context, attrs, defStyle);

        this.mLoginViewListener = loginViewListener;

        loadView();
    }

    // Implementation

    private void loadView() {

        // Inflate our Layout in to this ViewGroup
        inflate(getContext(), R.layout.activity_login, this);

        // Get Views
        this.mUsernameEditText = (EditText) findViewById(R.id.login_username_editText);
        this.mPasswordEditText = (EditText) findViewById(R.id.login_password_editText);
        this.mLoginButton = (Button) findViewById(R.id.login_login_button);
        this.mLoginButton.setOnClickListener(this);
        this.mRegisterButton = (Button) findViewById(R.id.login_register_button);
        this.mRegisterButton.setOnClickListener(this);
        this.mProgressBar = (ProgressBar) findViewById(R.id.login_loading_progressbar);
        this.mProgressBarContainer = (ViewGroup) findViewById(R.id.login_loading_progressbar_container);
        this.linkBenefitCardTextView                    = (TextView) findViewById(R.id.linkBenfitCardTextView);
        this.mRecoveryPwLinkTextView                    = (TextView) findViewById(R.id.login_recovery_pw_textView);

        String strLinkBenefitCard = String.format(getContext().getString(R.string.link_benift_card));
        this.linkBenefitCardTextView.setText(Html.fromHtml(strLinkBenefitCard));
        this.linkBenefitCardTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String strLinkRecoveryPW = String.format(getContext().getString(R.string.link_recovery_pw));
        this.mRecoveryPwLinkTextView.setText(Html.fromHtml(strLinkRecoveryPW));
        this.mRecoveryPwLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    // View.OnClickListener Implementation

    @Override
    public void onClick(View v) {

        // Action
        int id = v.getId();
        switch (id) {
            case R.id.login_login_button:
                this.mLoginViewListener.onLoginClicked(this.mUsernameEditText.getText().toString(),
                        this.mPasswordEditText.getText().toString());
                break;

            case R.id.login_register_button:
                // Launch Register WebPage
                this.mLoginViewListener.onRegisterClicked();
                break;

            default:
                break;
        }

    }

    // Accessors

    /* * *
     * Set LoginView to loading state
     * (ProgressBar is shown and everything hidden) or normal state
     * (ProgressBar hidden and everything else shown).
     *
     * @param isLoading True for loading state, false otherwise
     * * */
    public void setLoading(boolean isLoading) {

        // Initialize
        int progressBarVisibility = VISIBLE;

        // Visibility
        if (!isLoading) {
            progressBarVisibility = GONE;
        }
        this.mProgressBar.setVisibility(progressBarVisibility);
        this.mProgressBarContainer.setVisibility(progressBarVisibility);
    }

    // Interface

    /**
     * Callbacks for LoginView.
     */
    public interface LoginViewListener {

        /**
         * Callback method to inform that the login button
         * was clicked and inform with Email and Password
         * values that were inserted.
         *
         * @param username Inserted email
         * @param password Introduced password (not encripted)
         */
        void onLoginClicked(String username, String password);

        /**
         * Callback method to inform that the register
         * button was clicked.
         */
        void onRegisterClicked();

    }

}
