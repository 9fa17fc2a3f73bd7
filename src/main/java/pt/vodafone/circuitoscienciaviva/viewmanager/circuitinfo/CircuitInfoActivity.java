/*
 * Shows one circuit passed in the launching Intent and fills its view with partners, events and
 * comments, sending the view's taps on to other screens. onCreate reads the circuit and parses its
 * partners. loadView then either draws events the circuit already carries, or asks EventBusiness
 * for them; when they arrive, onGetEventsAsyncCompleted draws them, requests comments, stores each
 * event and downloads its image into the cache dir. Failed requests are tagged "request_event" or
 * "request_comment", and callbackRetryServices re-runs the request that matches each tag.
 * Exploring routes needs a logged-in user; otherwise LoginActivity starts with request code 2, and
 * onActivityResult carries on when login succeeds.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pt.vodafone.circuitoscienciaviva.MapperManager.PartnerMapper;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.businessmanager.CommentBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.EventBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.EventService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.managers.FileManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.centerinfo.CenterInfoActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.environments.EnvironmentActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.eventdetails.EventDetailsActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.login.LoginActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.partnerslist.PartnersListActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.routeslist.RoutesListActivity;

/**
 * Each callback reads mCircuit, so onCreate must set it before any request is started or any view
 * event can arrive.
 */
public class CircuitInfoActivity extends BaseActivity implements BaseActivity.BaseActivityListener, EventBusiness.EventBusinessListener, CircuitInfoView.CircuitInfoViewListener, CommentBusiness.CommentBusinessListener, ActionMenuView.OnMenuItemClickListener {

    /**
     * Built in onCreate with this activity as its listener; it receives the circuit, then events
     * and comments as they become available.
     */
    private CircuitInfoView mView;
    /**
     * Deserialized from the "circuit_serializable" extra; loadPartners fills its partner list, and
     * the same object is forwarded to child screens.
     */
    private Circuit mCircuit;
    private EventBusiness mEventBusiness;
    // Picasso holds its targets weakly, so the event image targets are kept here.
    private List<Target> mEventImageTargets = new ArrayList<>();

    private CommentBusiness mCommentBusiness;
    private Toolbar mToolbar;
    private ActionMenuView mRightMenuOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity as the BaseActivity listener, so failed requests come back
        // through callbackRetryServices.
        mBaseProtocolListeners = this;
        mView = new CircuitInfoView(this, this);
        setContentView(mView);

        mEventBusiness = new EventBusiness(this);

        // The extra must be present: loadPartners and the CommentBusiness constructor call
        // dereference mCircuit at once.
        mCircuit = (Circuit) getIntent().getSerializableExtra("circuit_serializable");

        // Partners are parsed and attached to the circuit before loadView hands the circuit to the
        // view.
        loadPartners();

        mCommentBusiness = new CommentBusiness(this, mCircuit.getId());

        loadView();
        loadActionBar();
    }

    /**
     * Turns the circuit's raw partner JSON text into Partner objects through PartnerMapper and
     * stores them on the circuit. If the text is not a valid JSON array, the stack trace is
     * printed and the circuit's partner list is left as it was.
     */
    private void loadPartners() {
        try {
            JSONArray partnerArray = new JSONArray(mCircuit.getTempPartners());
            PartnerMapper partnerMapper = new PartnerMapper();
            List<Partner> listPartners = partnerMapper.convertToPartners(partnerArray);

            // Each partner gets the circuit id as its foreign key; for circuit 7, every partner
            // ends up with circuit_idCircuit 7.
            for(int i = 0; i < listPartners.size(); i++) {
                listPartners.get(i).setCircuit_idCircuit(mCircuit.getId());
            }

            mCircuit.setListPartnersObj(listPartners);

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each return to the screen, for example after logging in from LoginActivity, so
        // the instants section reflects the current login state. The argument is true only when
        // the circuit has at least one instant. When logged out, the call is skipped and
        // visibility stays as it was.
        if(Singleton.getInstance().isUserLoggedIn() && mView != null && mCircuit != null) {
            mView.showHiddenInstantaneos(mCircuit.getInstants().size() > 0);
        }
    }

    /**
     * Runs after setContentView because the toolbar is looked up in the view's layout, and
     * mRightMenuOptions must be set before onCreateOptionsMenu inflates into it.
     */
    private void loadActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mRightMenuOptions = (ActionMenuView) mToolbar.findViewById(R.id.rightMenuOptions);
        mRightMenuOptions.setOnMenuItemClickListener(this);

        ((TextView) mToolbar.findViewById(R.id.toolbarTitleTextView)).setText(
                getString(R.string.circuit));
    }

    /**
     * Events the circuit already carries are drawn at once and comments are requested straight
     * away. With none, events are fetched first, and comments are requested from
     * onGetEventsAsyncCompleted instead.
     */
    private void loadView() {
        if (mCircuit != null) {
            mView.build(mCircuit);

            List<Event> listEvents = mCircuit.getListEvents();

            if (listEvents != null && listEvents.size() != 0) {
                mView.buildEvents(listEvents, Color.parseColor(mCircuit.getColor()));

                mCommentBusiness.getCommentsByCircuitIdAsync(mCircuit.getId());
            }
            else {
                mEventBusiness.getEventsByCircuitAsync(mCircuit.getId());
            }

            if(Singleton.getInstance().isUserLoggedIn()) {
                mView.showHiddenInstantaneos(mCircuit.getInstants().size() > 0);
            }
        }
    }

    @Override
    public void onGetEventsAsyncCompleted(List<Event> listEvents) {
        mView.buildEvents(listEvents, Color.parseColor(mCircuit.getColor()));

        mCommentBusiness.getCommentsByCircuitIdAsync(mCircuit.getId());


        // Each event gets the circuit id as its foreign key, an image download if it has a usable
        // URL, and is then stored through EventService. The event is stored before its image
        // finishes, and the image path is saved separately later through ImagesService.
        for (final Event event : listEvents) {
            //set circuit_idCircuit to updated Foreign key in base
            event.setCircuit_idCircuit(mCircuit.getId());

            // Skips events whose image object or URL is null, or whose URL is empty.
            if (event.getImageObj() != null && event.getImageObj().getImageUrl() != null && !event.getImageObj().getImageUrl().isEmpty()) {

                Target imageTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Picasso calls Target methods on the main thread, so this Handler is
                        // bound to the main looper, and work posted from the worker thread below
                        // runs back there.
                        final Handler saveImagesHandler = new Handler();

                        // Saves the image to the cache dir off the main thread, then stores its path
                        // and the image record back on the main thread
                        Runnable run = new Runnable() {
                            File file = null;

                            @Override
                            public void run() {

                                try {
                                    // The file is named after the event and written as PNG under
                                    // the external cache dir. On IOException the file stays null
                                    // and no path is saved.
                                    file = FileManager.saveImage(event.getName(),
                                            getExternalCacheDir().getAbsolutePath(),
                                            bitmap,
                                            Bitmap.CompressFormat.PNG);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                                if(file != null) {
                                    final File finalFile = file;
                                    saveImagesHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            event.getImageObj().setPathImage(finalFile.getAbsolutePath());
                                            new ImagesService().saveImage(event.getImageObj());
                                        }
                                    });
                                }
                            }
                        };


                        // A fresh thread per loaded bitmap keeps PNG compression and disk writes
                        // off the main thread.
                        Thread thread = new Thread(run);
                        thread.start();
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                mEventImageTargets.add(imageTarget);
                Singleton.getInstance().getPicasso().load(event.getImageObj().getImageUrl()).into(imageTarget);
            }

            // Runs for every event, whether or not it has an image.
            EventService eventService = new EventService();
            eventService.addEvent(event);
        }
    }

    @Override
    public void onGetEventByIdAsyncCompleted(Event event) {
    }

    @Override
    public void onGetEventsAsyncFailed(String errorMsg) {
        // The tag must match the one callbackRetryServices checks so that a retry fetches events
        // again.
        errorLoadingContent(errorMsg, "request_event");
    }


    @Override
    public void onEnvironmentClicked(int environmentId) {
        Intent locationsIntent = new Intent(this, EnvironmentActivity.class);
        // The whole circuit is passed on together with its color, which child screens receive
        // separately as "circuit_color".
        locationsIntent.putExtra("circuit_serializable", mCircuit);
        locationsIntent.putExtra("environment_type", environmentId);
        locationsIntent.putExtra("circuit_color", mCircuit.getColor());
        startActivity(locationsIntent);
    }

    @Override
    public void onPartnerClicked(int partnerType) {
        Intent intent = new Intent(this, PartnersListActivity.class);
        intent.putExtra("circuit_serializable", mCircuit);
        intent.putExtra("partner_type", partnerType);
        intent.putExtra("circuit_color", mCircuit.getColor());
        startActivity(intent);
    }

    @Override
    public void onEventClicked(Event event) {
        Intent intent = new Intent(this, EventDetailsActivity.class);
        intent.putExtra("event_serializable", event);
        intent.putExtra("circuit_color", mCircuit.getColor());
        startActivity(intent);
    }

    /**
     * Logged-in users go straight to the routes list. Others are sent to login with request code
     * 2, which onActivityResult matches.
     */
    @Override
    public void onExploreClicked() {
        if (Singleton.getInstance().isUserLoggedIn()) {
            Intent intent = new Intent(this, RoutesListActivity.class);
            intent.putExtra("circuit_serializable", mCircuit);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onCenterClicked(int centerId) {
        Intent centerInfoIntent = new Intent(this, CenterInfoActivity.class);
        centerInfoIntent.putExtra("center_id", centerId);
        centerInfoIntent.putExtra("circuit_color", mCircuit.getColor());
        centerInfoIntent.putExtra("circuit_id", mCircuit.getId());
        startActivity(centerInfoIntent);
    }

    @Override
    public void callbackDataCommentBusiness(List<Comment> comments) {
        // The circuit's minimum review count is passed along with the comments to the view.
        mView.buildComments(comments, mCircuit.getNumberMinReviews());
    }

    @Override
    public void submitCommentSuccess() {
    }

    @Override
    public void submitCommentError(String message) {
        // A submit failure is tagged "request_comment", so a retry reloads the comment list
        // through callbackRetryServices.
        super.errorLoadingContent(message, "request_comment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, the login launched from onExploreClicked, is handled. RESULT_OK
        // opens the routes list just as a logged-in tap would; any other result does nothing.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, RoutesListActivity.class);
                    intent.putExtra("circuit_serializable", mCircuit);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onImageClicked(Images image) {
        // Opens the image's external URL in whichever app handles ACTION_VIEW; an empty URL is
        // ignored.
        if(!image.getExternalUrl().isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image.getExternalUrl())));
        }
    }

    @Override
    public void callbackRetryServices(List<String> listRequestsFailedId) {
        // Tags are compared case-insensitively and unknown tags are ignored. A tag listed twice
        // re-runs its request twice.
        for (String request : listRequestsFailedId) {
            if (request.equalsIgnoreCase("request_comment")) {
                mCommentBusiness.getCommentsByCircuitIdAsync(mCircuit.getId());
            } else if (request.equalsIgnoreCase("request_event")) {
                mEventBusiness.getEventsByCircuitAsync(mCircuit.getId());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the toolbar's ActionMenuView, not into the menu passed in, so
        // its clicks arrive through onMenuItemClick rather than onOptionsItemSelected. Returning
        // true lets the options menu be shown.
        getMenuInflater().inflate(R.menu.share_option, mRightMenuOptions.getMenu());
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {


        // The share text is the circuit name followed by a fixed web address on a second line,
        // sent as plain text through a chooser.
        if(item.getItemId() == R.id.toolbar_option_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, mCircuit.getName() + "\nhttps://www.app.example/circuits");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_circuit)));
        }

        // Returns false even after handling share.
        return false;
    }
}
