/*
 * Shows one circuit step passed in by intent, lets the user check in at it and answer its first
 * challenge, then hands off to the checkpoint screen. onCreate reads the step, circuit colour and
 * checkpoint permission from the intent, loads each challenge's options from the services and sets
 * up StepInfoView. StepInfoView calls back into onCheckpointClick and onSubmitChallengeClick. The
 * challenge attempt count and completed flag live in fields and are saved through ChallengeService
 * after each answer and after the checkpoint screen returns.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.stepinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Locale;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.ChallengeBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CenterService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ChallengeService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.OptionService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.checkpoint.CheckpointActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

public class StepInfoActivity extends BaseActivity implements StepInfoView.StepInfoViewListener, ActionMenuView.OnMenuItemClickListener {
    /**
     * Tags the checkpoint screen launch so onActivityResult only handles results from that screen.
     */
    private static final int REQUEST_CODE = 666;
    private StepInfoView mStepInfoView;
    private CheckPointBusiness mCheckPointBusiness;
    private Step mStep;
    private ChallengeBusiness mChallengeBusiness;
    private ChallengeService mChallengeService;
    private CenterService mCenterService;
    /**
     * Comes from the "can_checkpoint" extra, which defaults to false; when false the challenge
     * stays disabled whatever its state.
     */
    private boolean mCheckpointEnabled;
    /**
     * Number of answers allowed for mChallenge, compared with mChallengeAttempts to decide whether
     * answering stays enabled.
     */
    private int mChallengeMaxTries = 0;
    private int mChallengeAttempts = 0;
    private Challenge mChallenge;
    /**
     * Colour string from the intent, parsed with Color.parseColor for the view and passed on to
     * the checkpoint screen.
     */
    private String mCircuitColor;
    private OptionService mOptionService;
    private StepService mStepService;
    private Center mCenter;

    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCheckPointBusiness = new CheckPointBusiness(null);
        mChallengeBusiness = new ChallengeBusiness();
        mChallengeService = new ChallengeService();
        mCenterService = new CenterService();
        mOptionService = new OptionService();
        mStepService = new StepService(this);

        // The content view must be set before loadActionBar, because the toolbar is looked up in
        // it with findViewById.
        loadActivityView();

        Locale.getDefault().getDisplayLanguage();

        loadActionBar();

        final Intent intent = getIntent();

        mStep = (Step) intent.getSerializableExtra("step_serializable");
        mCheckpointEnabled = intent.getBooleanExtra("can_checkpoint", false);
        mCircuitColor = intent.getStringExtra("circuit_color");

        // With no step there is nothing to show, so the view is cleared and a dialog that closes
        // the activity is shown.
        if (mStep == null) {
            mStepInfoView.clearView();
            errorLoadingContent(getString(R.string.step_unable_to_load));
        } else {
            // Challenges and then their options are loaded here, so the answer check can later
            // find the right option's text.
            mStep.setListChallengeObj(mChallengeService.getAllStepChallenges(mStep));
            for (Challenge challenge : mStep.getListChallengeObj())
                challenge.setOptions(mOptionService.getAllChallengeOptions(challenge.getId()));

            if (mStep.getListChallengeObj() != null && mStep.getListChallengeObj().size() > 0) {
                // Only the first challenge of the step is used.
                mChallenge = mStep.getListChallengeObj().get(0);
                // Both answer types allow a single try.
                if (mChallenge.getTypeAnswer() == 0)
                    mChallengeMaxTries = 1;
                else
                    mChallengeMaxTries = 1;
                mChallengeAttempts = mChallenge.getAttempts();
                // For example, with 0 saved attempts and 1 allowed, an uncompleted challenge is
                // enabled; once completed it is disabled.
                mStepInfoView.setChallengeEnabled(mChallengeAttempts < mChallengeMaxTries && !mChallenge.isCompleted());
            } else mChallenge = null;

            if (mChallenge != null)
                mStepInfoView.setChallengeVisible(!mChallenge.isCompleted());

            // This runs after the line above, so a disabled checkpoint overrides any enabling.
            if (!mCheckpointEnabled)
                mStepInfoView.setChallengeEnabled(false);

            // Color.parseColor throws IllegalArgumentException if the colour string is not a form
            // it accepts, such as "#RRGGBB".
            mStepInfoView.loadStep(mStep, Color.parseColor(mCircuitColor), mCheckpointEnabled, mStep.getChecked());
            mStepInfoView.setViewColor(Color.parseColor(mCircuitColor));
        }
    }

    private void loadActivityView() {
        mStepInfoView = new StepInfoView(this);
        setContentView(mStepInfoView);
    }

    private void loadActionBar() {
        // Get the Toolbar from the View container and set it to act as the ActionBar
        // for the Activity
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView title = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        title.setText(getString(R.string.step_activity_title));

        mLeftMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);

        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);

    }

    @Override
    public void onCheckpointClick() {
        // Only the first check-in submits a checkpoint and returns the step as a RESULT_OK result
        // to the caller.
        if (!mStep.getChecked()) {
            CheckPoint checkPoint = new CheckPoint();
            checkPoint.setStepId(mStep.getId());
            checkPoint.setLatitude(mStep.getLatitude());
            checkPoint.setLongitude(mStep.getLongitude());

            mCheckPointBusiness.submitCheckpoint(checkPoint);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("step_serializable", mStep);
            setResult(RESULT_OK, returnIntent);
        }
        mStepInfoView.changeTitleButtonFinishStep(true);

        // getChecked is read before setChecked below, so the first click asks about sharing and
        // later clicks open the checkpoint screen directly.
        if (mStep.getChecked()) {
            navigateToCheckpointControllerActivity();
        } else {
            showAlertDialog();
        }

        mStep.setChecked(true);
        // Saves the checked state so it persists past this activity.
        mStepService.setStepChecked(mStep);
    }

    private void navigateToCheckpointControllerActivity() {
        Intent intent = new Intent(this, CheckpointActivity.class);
        intent.putExtra("step_serializable", mStep);
        intent.putExtra("circuit_color", mCircuitColor);
        // Launched for a result, which onActivityResult reads to update the challenge.
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.shareMomentTitle));
        alertDialogBuilder.setMessage(getString(R.string.shareMomentMessageDialog));
        // Only "yes" moves on to the checkpoint screen; "no" and cancelling just close the dialog.
        alertDialogBuilder.setPositiveButton(getString(R.string.yes_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                navigateToCheckpointControllerActivity();
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.no_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // show alert
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.create().show();
    }

    @Override
    public void onSubmitChallengeClick(int answer) {
        // The answer is sent without waiting for a reply. The challenge is then marked completed
        // for every answer, right or wrong.
        mChallengeBusiness.submitChallengeAnswerAsync(mChallenge, answer);
        mChallengeAttempts++;
        mChallenge.setCompleted(true);

        // answer is compared with the same value that option ids are matched against below.
        if (answer == mChallenge.getRightAnswer()) {
            mChallenge.setAttempts(mChallengeAttempts);
            mStepInfoView.setChallengeEnabled(false);
            challengeMessage(getString(R.string.challenge_correct_answer) + "\n" + getString(R.string.challenge_correct_info_medals));
        } else if (mChallengeAttempts >= mChallengeMaxTries) {
            String rightOptionAnswer = "";
            // Looks up the text of the correct option to add to the message. If no option id
            // matches, an empty string is added.
            for (Option option : mChallenge.getOptions()) {
                if (option.getId() == mChallenge.getRightAnswer())
                    rightOptionAnswer = option.getOption();
            }
            challengeMessage(getString(R.string.challenge_out_of_tries) + rightOptionAnswer);
            mChallenge.setAttempts(mChallengeAttempts);
            mStepInfoView.setChallengeEnabled(false);
        } else {
            // Here tries remain, so the challenge stays enabled and the attempt count is not
            // stored on it.
            challengeMessage(getString(R.string.challenge_wrong_answer));
        }
        // Saved in every branch, so the completed flag set above is persisted.
        mChallengeService.saveChallenge(mChallenge);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The login menu is inflated into the right-hand toolbar menu view rather than into the
        // passed menu.
        getMenuInflater().inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // The login option opens the personal area screen. Every item returns false.
            case R.id.toolbar_option_login:
                Intent personalAreaIntent = new Intent(this, PersonalAreaActivity.class);
                startActivity(personalAreaIntent);
                break;
        }
        return false;
    }

    private void errorLoadingContent(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.error_message_title));
        alertDialogBuilder.setMessage(errorMessage);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        // show alert
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }

    private void challengeMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(this.getString(R.string.challenge_message_title));
        alertDialogBuilder.setMessage(message);
        // With a null listener, OK only closes the dialog.
        alertDialogBuilder.setPositiveButton(this.getString(R.string.ok_button), null);
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Unboxing throws if the extra is missing.
            boolean isChallengeCompleted = (Boolean) data.getSerializableExtra("challenge_complete");

            // The checkpoint screen can mark the challenge completed but never clear a completion
            // already set.
            if (!mChallenge.isCompleted()) mChallenge.setCompleted(isChallengeCompleted);
            mChallengeService.saveChallenge(mChallenge);
            // Answering is re-enabled only if the challenge is still open and tries remain.
            if (!mChallenge.isCompleted() && mChallengeAttempts < mChallengeMaxTries) {
                mStepInfoView.setChallengeEnabled(true);
            } else
                mStepInfoView.setChallengeEnabled(false);
        }
    }
}
