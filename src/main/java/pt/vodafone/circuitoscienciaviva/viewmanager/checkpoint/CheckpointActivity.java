/*
 * Runs one circuit checkpoint screen: it reads the Step and circuit colour from the launching
 * Intent, shows at most one multiple-choice challenge, and lets the user take up to four photos
 * and upload them. Photo capture is a chain of calls: a take-photo click asks for storage
 * permission, granting it asks for camera permission, and granting that reserves a file Uri in
 * mPhotosPaths and starts the camera app. onActivityResult then keeps or drops that last reserved
 * Uri. mPhotosPaths holds one Uri per photo shown in the grid, in the same order, so deletions by
 * position match. Upload and answer submission are handed to business classes whose listener
 * callbacks reset the view.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.checkpoint;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.ChallengeBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ChallengeService;
import pt.vodafone.circuitoscienciaviva.managers.FileManager;
import pt.vodafone.circuitoscienciaviva.managers.PermissionManager;
import pt.vodafone.circuitoscienciaviva.utilsfiles.Utils;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

public class CheckpointActivity extends BaseActivity
        implements CheckpointView.CheckpointViewListener, ActionMenuView.OnMenuItemClickListener, CheckPointBusiness.CheckpointBusinessListener
{
    /**
     * Request code matched in onActivityResult to recognise the camera app's reply.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Upper bound on photos per checkpoint; the take-photo button is disabled once mPhotosPaths
     * reaches this count.
     */
    private final int MAX_PHOTOS = 4;
    /**
     * Passed both to the camera Intent as a size limit and to Utils.resizeImage when building the
     * grid thumbnail.
     */
    private final int MAX_PHOTO_SIZE = 1024;

    //support actionbar
    private Toolbar mToolbar;
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;

    //checkpoint view
    private CheckpointView mCheckpointView;

    // Services
    private ChallengeService mChallengeService;

    // checkpoint bl
    private CheckPointBusiness mCheckPointBusiness;

    //location and circuit information
    //retrieved from previous activity
    private Step mStep;
    /**
     * Colour string from the previous screen; it must be in a form Color.parseColor accepts, such
     * as #RRGGBB.
     */
    private String mCircuitColor;

    //challenge
    private Challenge mChallenge;
    /**
     * Both challenge answer types set this to 1, so a challenge allows a single attempt.
     */
    private int mChallengeMaxTries = 0;
    /**
     * Starts from the attempts stored on the challenge, so a challenge answered earlier stays
     * locked when the screen is reopened.
     */
    private int mChallengeAttempts = 0;

    //list of taken photo paths
    private List<Uri> mPhotosPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        mCheckPointBusiness = new CheckPointBusiness(this);
        mChallengeService = new ChallengeService();
        // Starts empty; Uris are appended in onPermissionGranted before the camera starts.
        mPhotosPaths = new ArrayList<>();

        // The view must be inflated first, because loadActionBar finds the toolbar inside the
        // CheckpointView layout.
        loadActivityView();
        loadActionBar();

        Intent intent = getIntent();
        mStep = (Step) intent.getSerializableExtra("step_serializable");
        mCircuitColor = intent.getStringExtra("circuit_color");

        //failed to load step from previous activity
        if(mStep == null)
            errorLoadingContent(getString(R.string.checkpoint_unable_to_load));
        else
        {
            //challenge
            if(mStep.getListChallengeObj() == null || mStep.getListChallengeObj().size() <= 0)
            {
                mChallenge = null;
                mCheckpointView.hideChallengeView();
            }
            else
            {
                //only the first challenge is used
                mChallenge = mStep.getListChallengeObj().get(0);
                mCheckpointView.loadChallenge(mChallenge);

                // Both branches give the same value; the answer type does not change the limit
                // here.
                if(mChallenge.getTypeAnswer() == 0)
                    mChallengeMaxTries = 1;
                else
                    mChallengeMaxTries = 1;

                mChallengeAttempts = mChallenge.getAttempts();

                // With a limit of 1, the challenge is enabled only when it was never attempted and
                // is not completed; otherwise the whole section is hidden.
                if(mChallengeAttempts < mChallengeMaxTries && !mChallenge.isCompleted())
                    mCheckpointView.setChallengeEnabled(true);
                else
                    mCheckpointView.hideChallengeView();
            }

            // Reached only when a Step was loaded.
            int color = Color.parseColor(mCircuitColor);
            mCheckpointView.setViewColor(color);
        }
    }

    private void loadActivityView()
    {
        mCheckpointView = new CheckpointView(this);
        setContentView(mCheckpointView);
    }

    private void loadActionBar()
    {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The title goes into a custom TextView inside the toolbar layout rather than through the
        // action bar's own title.
        TextView toolbarTextView = mToolbar.findViewById(R.id.toolbarTitleTextView);
        toolbarTextView.setText(getString(R.string.checkpoint_activity_title));

        //options menu
        mLeftMenuOptions = mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = mToolbar.findViewById(R.id.rightMenuOptions);


        // Both menu views report to onMenuItemClick on this activity.
        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);
    }

    @Override
    public void onTakePhotoClick()
    {
        //click on take photo button
        PermissionManager permissionManager =  new PermissionManager(this);

        // The camera permission is requested once storage is granted, and the camera is launched
        // from onPermissionGranted, not from here.
        permissionManager.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void onSubmitPhotosClick(boolean sharePhotos)
    {
        //click on submit button
        mCheckPointBusiness.submitPhotosAsync(mPhotosPaths, sharePhotos, mStep.getId());

    }

    @Override
    public void onPhotoDeleteClick(int position)
    {
        //delete file
        try
        {
            // The file is deleted before the Uri is removed from the list; if deletion throws, the
            // list and the buttons stay as they were.
            FileManager.deleteFolder(mPhotosPaths.get(position).getPath());
            mPhotosPaths.remove(position);

            // Submit is enabled only while at least one photo remains; the view also requires the
            // share checkbox to be ticked.
            if(mPhotosPaths.size() == 0)
                mCheckpointView.enableSubmitPhoto(false);
            else
                mCheckpointView.enableSubmitPhoto(true);

            if(mPhotosPaths.size() < MAX_PHOTOS)
                mCheckpointView.enableTakePhoto(true);
            else
                mCheckpointView.enableTakePhoto(false);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmitChallengeClick(int selectedAnswerId)
    {
        //click on response button
        new ChallengeBusiness().submitChallengeAnswerAsync(mChallenge, selectedAnswerId);
        // Counted locally first and copied onto the challenge only in the branches that complete
        // it.
        mChallengeAttempts++;


        //option selected by user
        if(selectedAnswerId == mChallenge.getRightAnswer())
        {
            //correct answer
            mChallenge.setCompleted(true);
            mChallenge.setAttempts(mChallengeAttempts);
            mCheckpointView.setChallengeEnabled(false);
            challengeMessage(getString(R.string.challenge_correct_answer));
        }
        else
        {
            // Filled with the text of the option whose id equals the right answer; it stays empty
            // if no option matches.
            String rightOptionAnswer = "";

            for(Option option: mChallenge.getOptions())
            {
                if(option.getId() == mChallenge.getRightAnswer()) {
                    rightOptionAnswer = option.getOption();
                }
            }

            //wrong answer
            if(mChallengeAttempts >= mChallengeMaxTries)
            {
                //out of tries
                mChallenge.setCompleted(true);

                challengeMessage(getString(R.string.challenge_out_of_tries) + rightOptionAnswer);
                mChallenge.setAttempts(mChallengeAttempts);
                mCheckpointView.setChallengeEnabled(false);

            }
            else if(rightOptionAnswer != null)
            {

                challengeMessage(getString(R.string.challenge_wrong_answer) + rightOptionAnswer);
            }
        }
        // Saves the challenge after every answer so completion and attempts persist.
        mChallengeService.saveChallenge(mChallenge);
        Intent result = new Intent();

        // The launching screen receives whether this checkpoint's challenge is now complete;
        // setResult is called again on every answer, so the latest value wins.
        result.putExtra("challenge_complete", mChallenge.isCompleted());
        setResult(RESULT_OK, result);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {
        // The photo was written to the last Uri in mPhotosPaths, reserved just before the camera
        // started.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
        {
            //update gallery with photo
            MediaScannerConnection.scanFile(this,
                    new String[] {mPhotosPaths.get(mPhotosPaths.size() - 1).getPath()}, new String[] {"image/jpeg"}, null);

            // Shows a resized bitmap of the new photo in the grid, so grid positions line up with
            // mPhotosPaths.
            mCheckpointView.setPhotosGridViewAdapter(Utils.resizeImage(mPhotosPaths.get(mPhotosPaths.size() - 1),  MAX_PHOTO_SIZE));
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE)
            onPhotoDeleteClick(mPhotosPaths.size() - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        //get options and draw
        MenuInflater menuInflater = getMenuInflater();
        // Items go into the right-hand ActionMenuView in the toolbar, not into the Menu passed in.
        menuInflater.inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return  true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        if(item.getItemId() == R.id.toolbar_option_login)
        {
            Intent intent = new Intent(this, PersonalAreaActivity.class);
            startActivity(intent);
        }
        // Returns false even after opening the personal area, so the click is reported as not
        // consumed.
        return false;
    }

    //alert messages
    private void errorLoadingContent(String error)
    {
        // Not cancellable, and OK finishes the activity, because the screen has no step to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error_message_title));
        builder.setMessage(error);
        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setCancelable(false);
        AlertDialog optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * Plain dialog whose OK button only dismisses it.
     */
    private void challengeMessage(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.challenge_message_title));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok_button), null);
        AlertDialog optionsDialog = builder.create();
        optionsDialog.show();
    }

    private void photoMessage(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.upload_photo_message_title));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok_button), null);
        AlertDialog optionsDialog = builder.create();
        optionsDialog.show();
    }

    /**
     * A CheckPointBusiness callback; view changes are posted with runOnUiThread, which runs the
     * code at once when already on the UI thread.
     */
    @Override
    public void onPhotosUploadedSuccessful()
    {
        //photos have been saved

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoMessage(getString(R.string.checkpoint_upload_photos_successful));
                // enableSubmitPhoto also hides the loading layout and shows the submit row again,
                // ending the upload state.
                mCheckpointView.enableTakePhoto(true);
                mCheckpointView.enableSubmitPhoto(false);

                // Only the Uri list is replaced; files already written are not deleted here, and
                // the grid is emptied to keep positions matching.
                mPhotosPaths = new ArrayList<>();
                mCheckpointView.cleanPhotos();
            }
        });
    }

    @Override
    public void onPhotosUploadedFailed()
    {
        //photos failed to be saved

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure resets the screen the same way as success, so the user must take new
                // photos to try again.
                photoMessage(getString(R.string.checkpoint_upload_photos_failed));
                mCheckpointView.enableTakePhoto(true);
                mCheckpointView.enableSubmitPhoto(false);

                mPhotosPaths = new ArrayList<>();
                mCheckpointView.cleanPhotos();
            }
        });

    }

    @Override
    public void onPermissionGranted(String permission)
    {
        //a permission needed to take photos was granted
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            new PermissionManager(this).requestPermission(this, Manifest.permission.CAMERA);
        if (!permission.equals(Manifest.permission.CAMERA))
            return;

        // Counts photos already taken, so a fifth capture is refused without any message.
        if(mPhotosPaths.size() < MAX_PHOTOS)
        {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    // Photos are written to the public Pictures folder on external storage, which
                    // is why storage permission is requested first.
                    String dir = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/";
                    String dateFormatted = new SimpleDateFormat("yyMMddHHmmssZ").format(Calendar.getInstance().getTime());
                    // The name is a timestamp to the second followed by the zone offset, with '+'
                    // turned into '-' so the name never contains a plus sign.
                    String path = dateFormatted.replace("+", "-").replace(" ", "") + ".jpg";

                    File imagePath = new File(dir, path);

                    Uri photoPath = (Uri.fromFile(imagePath));
                    // Added before the camera starts, so the list already counts this photo when
                    // the buttons are set below and onActivityResult can find it as the last
                    // entry.
                    mPhotosPaths.add(photoPath);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
                    takePictureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_PHOTO_SIZE);

                    // Example: with three photos taken, this one makes four, so take-photo is
                    // disabled while submit stays enabled.
                    if(mPhotosPaths.size() < MAX_PHOTOS)
                    {
                        mCheckpointView.enableTakePhoto(true);
                        mCheckpointView.enableSubmitPhoto(true);
                    }
                    else
                    {
                        mCheckpointView.enableTakePhoto(false);
                        mCheckpointView.enableSubmitPhoto(true);
                    }
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
