package pt.vodafone.circuitoscienciaviva.viewmanager.route_completed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.MedalsGridAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.PhotosGridView;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.StarRating;

// This view is shown when a route is completed
// This view loads the route and circuit names, circuit completed percentage and allows the user to submit comments
public class RouteCompletedView extends FrameLayout {

    private TextView mRouteTitleTextView;
    private TextView mCircuitTitleTextView;

    private EditText mCommentEditText;
    private StarRating mCommentStarRating;

    private ProgressBar mCircuitCompletionProgressBar;

    private PhotosGridView mMedalsGridView;

    private TextView mCircuitCompletionTextView;
    private TextView mMedalsUnavailableTextView;

    private Button mSubmitCommentButton;
    private Button mShareCircuitButton;

    private LinearLayout mCommentViewLinearLayout;
    private LinearLayout mMedalsContentLinearLayout;

    private RouteCompleteViewListener mRouteCompleteListener;

    // Interface used to relay click actions to the container activity
    public interface RouteCompleteViewListener {
        void onSubmitCommentClick(String comment, int rating);
        void onShareCircuitClick();
    }

    // Standard constructor
    // Generate the activity view and click listeners
    public RouteCompletedView(Context context) {
        super(context);
        // The context must implement RouteCompleteViewListener, or this cast throws
        // ClassCastException. Here that context is RouteCompletedActivity.
        mRouteCompleteListener = (RouteCompleteViewListener) context;
        // The layout must be inflated before the listeners are set, because setListeners uses the
        // button references found here.
        loadView();
        setListeners();
    }

    // Setup variables to the layout elements
    private void loadView() {

        // Generate layout
        inflate(getContext(), R.layout.activity_route_completed, this);

        // Load view layout references
        mCommentViewLinearLayout = findViewById(R.id.routeInfoCommentLinearLayout);
        mMedalsContentLinearLayout = findViewById(R.id.medalContentLinearLayout);
        mCommentEditText = findViewById(R.id.newCommentEditText);
        mCommentStarRating = findViewById(R.id.newCommentStarRating);
        mSubmitCommentButton = findViewById(R.id.submitCommentButton);
        mShareCircuitButton = findViewById(R.id.shareCircuitButton);
        mRouteTitleTextView = findViewById(R.id.routeTitleTextView);
        mCircuitTitleTextView = findViewById(R.id.circuitTitleTextView);
        mCircuitCompletionTextView = findViewById(R.id.completionTextView);
        mMedalsUnavailableTextView = findViewById(R.id.medalsUnavailableTextView);

        mCircuitCompletionProgressBar = findViewById(R.id.completionProgressBar);

        mMedalsGridView = findViewById(R.id.medalsGridView);
        mMedalsGridView.setExpanded(true);

        // Change comment element colors
        mCommentViewLinearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_gray));
        mCommentStarRating.setBackground(null);
        mCommentStarRating.setSelectedStar(R.drawable.estrela_cheia_grande_grey);
        mCommentStarRating.setDeselectedStar(R.drawable.estrela_vazia_grande_grey);

        // Change button color for submit button
        mSubmitCommentButton.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        mSubmitCommentButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_outline_black));
        mSubmitCommentButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.comentario_grey),
                null, null, null);
    }

    // Set listeners to layout elements
    private void setListeners() {

        // Submit comment button was clicked
        mSubmitCommentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRouteCompleteListener != null) {
                    // Sends the raw text and the current star count. Checking for an empty comment
                    // is left to the listener.
                    mRouteCompleteListener.onSubmitCommentClick(mCommentEditText.getText().toString(), mCommentStarRating.getRating());
                }
            }
        });

        // Share circuit button was clicked
        mShareCircuitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRouteCompleteListener != null) {
                    mRouteCompleteListener.onShareCircuitClick();
                }
            }
        });
    }

    // Load route and circuit names into the field labels
    public void loadTitles(Route route, Circuit circuit) {

        mRouteTitleTextView.setText("Completou o percurso " + route.getName());
        mCircuitTitleTextView.setText("Circuito Rede Saber " + circuit.getName());
    }

    // Load the calculated completion value into the field label
    public void loadCompletion(int completion) {

        // The value is a percentage from 0 to 100, matching the ProgressBar's default maximum of
        // 100.
        mCircuitCompletionProgressBar.setProgress(completion);
        mCircuitCompletionTextView.setText(completion + "% completado");
    }

    // Set medals grid view adapter
    public void setMedalsGridViewAdapter(List<Badge> badgeList) {

        // Each call builds a new adapter, which replaces any earlier medal list.
        MedalsGridAdapter medalsGridAdapter = new MedalsGridAdapter(getContext(), badgeList);
        mMedalsGridView.setAdapter(medalsGridAdapter);
    }

    // It was not possible to acquire the associated medals to the route just completed
    // Alert the user that the medal views are not available
    public void medalsUnavailable() {

        // Hides the whole medal content block, not just the grid. Nothing in this class shows it
        // again.
        mMedalsContentLinearLayout.setVisibility(GONE);
        mMedalsUnavailableTextView.setVisibility(VISIBLE);
    }

    // Clean comment fields after submitting
    public void cleanComment() {
        mCommentEditText.setText("");
        // The rating goes back to 5 stars, not to zero, to match the default before any input.
        mCommentStarRating.setRating(StarRating.FIVE_STARS);
    }
}
