package pt.vodafone.circuitoscienciaviva.viewmanager.route_completed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.BadgesBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.CommentBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CommentService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.RouteService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.personal_area.PersonalAreaActivity;

/**
 * Screen shown once a route is finished. It acts as the listener for its own view, the toolbar
 * menus, badge results and comment submission, so all results come back through the callbacks
 * below.
 */
public class RouteCompletedActivity extends BaseActivity implements BadgesBusiness.BadgesBusinessListener, ActionMenuView.OnMenuItemClickListener,
        RouteCompletedView.RouteCompleteViewListener, CommentBusiness.CommentBusinessListener {

    private RouteCompletedView mView;

    // Business objects
    private BadgesBusiness mBadgesBusiness;
    private CommentBusiness mCommentBusiness;

    // Services
    private StepService mStepService;
    private CircuitService mCircuitService;
    private RouteService mRouteService;
    private CommentService mCommentService;

    // Circuit model that is completed
    private Circuit mCircuit;

    // Route model that is completed
    private Route mRoute;

    // Comment last sent to the server
    private Comment mSubmittedComment;

    // Menu options
    private ActionMenuView mLeftMenuOptions;
    private ActionMenuView mRightMenuOptions;

    // Action bar
    private Toolbar mToolbar;

    // Generated when the activity is created
    // Loads the view, action bar (with the applicable listeners), request medals to be awarded and verify
    // how much of the circuit has already been done by showing the value of a progressbar
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first, since everything after it touches the window, the intent
        // and the resources.
        super.onCreate(savedInstanceState);

        // Initiate business objects
        mBadgesBusiness = new BadgesBusiness(this);

        // Initiate services
        mRouteService = new RouteService();
        mCircuitService = new CircuitService();
        mStepService = new StepService(this);
        mCommentService = new CommentService();

        // Initiate comment business with id -1
        mCommentBusiness = new CommentBusiness(this, -1);

        // Load activity view
        loadActivityView();

        // Load the action bar and the listeners to it's elements
        loadActionBar();

        // Get activity data
        Bundle activityData = getIntent().getExtras();
        // With no extras, nothing is loaded and no error dialog appears, so the screen stays
        // empty.
        if (activityData != null) {

            // Get route from the extras
            mRoute = (Route) activityData.getSerializable("route_serializable");
            if (mRoute != null) {

                // Use the route's circuit id to get the current circuit model
                mCircuit = mCircuitService.selectCircuit(mRoute.getCircuit_idCircuit());
                if (mCircuit != null) {

                    // Set action bar title
                    ((TextView) mToolbar.findViewById(R.id.toolbarTitleTextView))
                            .setText(getString(R.string.route_info_activity_title) + " " + mRoute.getName());

                    // Request route award badges
                    mBadgesBusiness.requestRouteAwardedBadges(mRoute.getCircuit_idCircuit(), mRoute.getId());

                    // Get all circuit routes
                    List<Route> circuitRouteList = mRouteService.getAllCircuitRoutes(mCircuit.getId());

                    // Calculate routes completed
                    int routesCompleted = getCompletedRoutes(circuitRouteList);

                    // Calculate circuit completed value
                    mView.loadCompletion((routesCompleted * 100) / circuitRouteList.size());

                    // Load route and circuit names
                    mView.loadTitles(mRoute, mCircuit);

                } else {
                    // Circuit doesn't exist or unable to get it
                    unableToLoadContent(getString(R.string.route_complete_unable_to_load));
                }
            } else {
                // Route doesn't exist or unable to get it
                unableToLoadContent(getString(R.string.route_complete_unable_to_load));
            }
        }
    }

    // Verifies the quantity of the circuit's completed routes
    // See if the current routes steps are all marked as checked
    private int getCompletedRoutes(List<Route> routeList) {

        int routesCompleted = 0;

        // For all circuit routes verify if the steps that belong to them are all checked
        for (Route route : routeList) {

            List<Step> stepList = mStepService.getStepsFromRoute(route.getId());
            int totalSteps = stepList.size();
            int checkedSteps = 0;

            for (Step step : stepList) {
                if (step.getChecked()) {
                    checkedSteps++;
                }
            }

            // A route counts only when it has at least one step and every step is checked. A route
            // with no steps is never counted as done.
            if ((checkedSteps == totalSteps) && (totalSteps > 0)) {
                routesCompleted++;
            }
        }
        return routesCompleted;
    }

    // Generate activity view
    // Setup the views to the layout elements
    private void loadActivityView() {
        // Load activity view
        mView = new RouteCompletedView(this);
        setContentView(mView);
    }

    // Load main action bar
    private void loadActionBar() {

        // Works only after setContentView in loadActivityView, since the toolbar belongs to that
        // layout.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Load left and right menu options
        mLeftMenuOptions = mToolbar.findViewById(R.id.leftMenuOptions);
        mRightMenuOptions = mToolbar.findViewById(R.id.rightMenuOptions);

        // Set menu options listeners
        mLeftMenuOptions.setOnMenuItemClickListener(this);
        mRightMenuOptions.setOnMenuItemClickListener(this);

    }

    /*
    * Callback's
    * */

    // Data returned from badges business
    // Loads the medals grid view with the applicable badges that where acquire
    @Override
    public void callbackDataBadgesBusiness(List<Badge> awardedBadgeList) {
        mView.setMedalsGridViewAdapter(awardedBadgeList);
    }

    // Error received from badges business
    @Override
    public void callbackErrorBadgesBusiness() {
        mView.medalsUnavailable();
    }

    // Used here to setup the menu since we are using a different implementation from the normal one
    // The login option is inflated into the right menu options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu passed in is left empty on purpose. The item is inflated into the right
        // ActionMenuView instead, and returning true lets the options menu be created.
        getMenuInflater().inflate(R.menu.login_option, mRightMenuOptions.getMenu());
        return true;
    }

    // Menu option click
    // Opens the personal area when the login option is clicked
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.toolbar_option_login) {
            startActivity(new Intent(this, PersonalAreaActivity.class));
        }

        return false;
    }

    // A comment was submit by the client
    // The comment is validated to avoid an empty one
    // A route comment is generated to be stored in the database
    @Override
    public void onSubmitCommentClick(String comment, int rating) {

        // Comment must be filled
        if (comment.isEmpty()) {
            commentMessage(getString(R.string.comment_empty));
        } else {
            // Submit the comment with the user grade
            Comment newComment = new Comment();

            // The new comment id comes from the local comment store.
            newComment.setId(mCommentService.getNewCommentId());
            newComment.setComment(comment);
            newComment.setRoute_idRoute(mRoute.getId());
            // The rating is stored as text, for example 4 becomes "4".
            newComment.setRating(String.valueOf(rating));

            // Submit comment to the server; it is saved locally once the server has taken it, in
            // submitCommentSuccess.
            mSubmittedComment = newComment;
            mCommentBusiness.submitCommentAsync(newComment);
        }
    }

    // Share circuit button was clicked from the client
    // This is done by opening a chooser where the user selects how he wishes to share the circuit
    @Override
    public void onShareCircuitClick() {

        // A plain ACTION_SEND intent. The chooser lists every installed app that accepts
        // text/plain, not one app in particular.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mCircuit.getName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, mCircuit.getName() + "\n Visite https://www.rede-saber.example/circuits");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_circuit)));
    }

    // Data returned from comment business
    // Not used in activity
    @Override
    public void callbackDataCommentBusiness(List<Comment> commentList) {
    }

    // Comment submission was successful
    // Alert the user and clean the comment input fields
    @Override
    public void submitCommentSuccess() {
        mCommentService.saveComment(mSubmittedComment);
        commentMessage(getString(R.string.submit_comment_success));
        mView.cleanComment();
    }

    // Comment submission failed
    // Alert the user that it was not possible to submit the comment
    @Override
    public void submitCommentError(String message) {
        commentMessage(getString(R.string.submit_comment_error));
    }

    /*
    * Message dialogs
    * */

    // Show a comment related message to the user
    private void commentMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.submit_comment_title));
        builder.setMessage(message);

        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(getString(R.string.ok_button), null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Alert the client that it was not possible to load content
    // Once the message is closed the activity returns to the previous activity
    private void unableToLoadContent(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error_message_title));
        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the activity returns the user to the previous screen.
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
