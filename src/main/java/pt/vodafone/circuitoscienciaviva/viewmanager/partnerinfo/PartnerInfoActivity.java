/*
 * Shows one partner's details and lets the user register a checkpoint there. onCreate reads the
 * partner, two checkpoint flags and a circuit colour from the launching intent. It attaches the
 * partner's first stored image and hands everything to PartnerInfoView. When that view reports a
 * checkpoint click, the activity submits a CheckPoint built from the partner, marks the partner
 * checked in local storage and sets the updated partner as its result before showing a
 * confirmation dialog. The toolbar's right menu holds a login item that opens either the login
 * screen or the personal area, depending on the session.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.partnerinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.CheckPointBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PartnerService;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

/**
 * This activity represents the view that will show additional information about the partner.
 * It will also allow users to do a checkpoint for this partner.
 *
 */
public class PartnerInfoActivity extends BaseActivity implements PartnerInfoView.PartnerInfoViewListener,
        CheckPointBusiness.CheckpointBusinessListener, android.support.v7.widget.ActionMenuView.OnMenuItemClickListener {


    // ---------------------- INSTANCE VARIABLES ----------------------------- //
    // --------------------------------------------------------------------- //

    PartnerInfoView mView;

    /**
     * Looked up after setContentView, so its id must exist in the view hierarchy set there.
     */
    private Toolbar mToolbar;
    private android.support.v7.widget.ActionMenuView mLeftMenuOptions;
    /**
     * Holds the login menu inflated in onCreateOptionsMenu; clicks in both menus go to
     * onMenuItemClick.
     */
    private android.support.v7.widget.ActionMenuView mRightMenuOptions;

    /**
     * Gets this activity as its listener, which is why the two upload callbacks below exist.
     */
    private CheckPointBusiness mCheckPointBusiness;

    /**
     * Read from the intent in onCreate. If the extra is missing it is null and buildView is never
     * called.
     */
    private Partner mPartner;
    private PartnerService mPartnerService;




    // ---------------------- LIFECYCLE -------------------------------------- //
    // --------------------------------------------------------------------- //

    /**
     * Here we load the generic view for the Partner Information.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The activity is passed as both Context and listener, so checkpoint clicks reach
        // onCheckpointClicked.
        mView = new PartnerInfoView(this,this);
        setContentView(mView);

        mCheckPointBusiness = new CheckPointBusiness(this);
        mPartnerService = new PartnerService();

        // Must follow setContentView, since the toolbar and menu views it looks up belong to that
        // content.
        loadActionBar();

        // populate activity
        // get the partner object that is being passed
        Intent intent = getIntent();
        // The same key is used for the result in onCheckpointClicked, so the caller reads back the
        // updated object under it.
        mPartner = (Partner) intent.getSerializableExtra("partner_serializable");
        // Both flags default to false, so without these extras the view hides the checkpoint area.
        boolean canCheckpoint = intent.getBooleanExtra("can_checkpoint", false);
        boolean checkpointVisible = intent.getBooleanExtra("checkpoint_visible", false);
        //get the circuit color
        String circuit_color = intent.getExtras().getString("circuit_color");

        ImagesService imgService = new ImagesService();

        // Only the first image in the list is attached; with none found, the partner's image
        // object is left as it arrived.
        if (mPartner != null && imgService.getAllPartnerImages(mPartner.getId()) != null &&
                imgService.getAllPartnerImages(mPartner.getId()).size() > 0) {
            Images image = imgService.getAllPartnerImages(mPartner.getId()).get(0);
            mPartner.setImageObj(image);
        }

        if (mPartner != null) {
            // circuit_color must be a form Color.parseColor accepts, such as "#RRGGBB"; a
            // malformed value throws IllegalArgumentException. It is parsed only when a partner is
            // present.
            mView.buildView(mPartner, canCheckpoint, checkpointVisible, Color.parseColor(circuit_color));
        }

    }


    // ---------------------- ACTION BAR METHODS ------------------------- //
    // --------------------------------------------------------------------- //

    private void loadActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);


        mLeftMenuOptions = (android.support.v7.widget.ActionMenuView) mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);

        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);


        TextView tx = (TextView) mToolbar.findViewById(R.id.toolbarTitleTextView);
        tx.setText(getString(R.string.partners));

    }

    // --------------------- CHECKPOINT METHODS ----------------------------- //
    // --------------------------------------------------------------------- //


    @Override
    public void onCheckpointClicked() {
        // The checkpoint carries the partner's id and coordinates, not the device's position.
        CheckPoint checkPoint = new CheckPoint();
        checkPoint.setPartnerId(mPartner.getId());
        checkPoint.setLatitude(mPartner.getLatitude());
        checkPoint.setLongitude((mPartner.getLongitude()));

        mCheckPointBusiness.submitCheckpoint(checkPoint);

        // The partner is marked checked and saved as soon as submitCheckpoint returns, without
        // waiting for any CheckpointBusiness callback.
        mPartner.setChecked(true);
        mPartnerService.setPartnerChecked(mPartner);

        Intent result = new Intent();
        result.putExtra("partner_serializable", mPartner);

        // RESULT_OK with the updated partner lets the launching screen refresh its copy once this
        // activity finishes.
        setResult(Activity.RESULT_OK, result);

        showInfoCheckpoint(getString(R.string.info_message_checkpoint_partner));
    }


    @Override
    public void onPhotosUploadedSuccessful() {

    }

    @Override
    public void onPhotosUploadedFailed() {

    }


    private void showInfoCheckpoint(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.info_title_checkpoint));
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // With cancelable off, back presses and outside touches leave the dialog open; only the OK
        // button dismisses it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.create().show();
    }


    // ---------------------- ACTION BAR METHODS ----------------------------- //
    // --------------------------------------------------------------------- //

    final static int REQUEST_LOGIN = 2;

    /**
     * Inflates into the right ActionMenuView instead of the menu argument, so the login item
     * appears in the toolbar's custom area. This relies on loadActionBar having set
     * mRightMenuOptions in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.login_option, mRightMenuOptions.getMenu());

        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.toolbar_option_login) {
            // A logged-out user gets the login screen, started for a result under REQUEST_LOGIN
            // (2). A logged-in user goes straight to the personal area.
            if(!Singleton.getInstance().isUserLoggedIn()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN);
            }else{
                Intent i = new Intent(this, PersonalAreaActivity.class);
                startActivity(i);
            }
        }
        return false;
    }

}
