/*
 * Builds the route screen's content: it inflates the map layout, places a new Google map fragment
 * into the layout's map container and passes the map, once ready, to the MapRouteListener given at
 * construction. Four partner-type toggle buttons and the comment area report clicks to that same
 * listener. A progress bar and a text label show a percentage supplied from outside through
 * updateProgress. The view must be built with a MapRouteActivity as its Context, because the
 * fragment transaction goes through that activity's support fragment manager.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import pt.vodafone.circuitoscienciaviva.R;

public class MapRouteView extends FrameLayout implements OnMapReadyCallback {


    // ---------------------- LISTENER --------------------------------------- //

    public interface  MapRouteListener {
        /**
         * Receives the map once the fragment's asynchronous setup finishes, passed on by this
         * view's own onMapReady.
         */
        public void onMapReady(GoogleMap map);
        /**
         * type is one of the partner ids set in loadView, and isChecked is the toggle's state
         * after the click.
         */
        public void onPartnerFilterClicked(int type, boolean isChecked);
        public void onCommentClicked();
    }

    /**
     * Each constructor assigns this before loadView runs, so every click handler and the map
     * callback can reach it.
     */
    private MapRouteListener mMapRouteListener;

    private LinearLayout mCommentLinearLayout;

    private ProgressBar mProgressBar;
    private TextView mProgressTextView;


    /**
     * Package-private; created in loadView and registered with this view as its map callback.
     */
    SupportMapFragment mapFragment;

    // ---------------------- CONSTRUCTORS ----------------------------------- //
    // --------------------------------------------------------------------- //

    public MapRouteView(Context context, MapRouteListener listener) {
        super(context);
        mMapRouteListener = listener;
        loadView();
    }

    public MapRouteView(Context context, AttributeSet attrs, MapRouteListener listener){
        super(context, attrs);
        mMapRouteListener = listener;
        loadView();
    }

    public MapRouteView(Context context, AttributeSet attrs, int defStyleAttr, MapRouteListener listener) {
        super(context, attrs, defStyleAttr);
        mMapRouteListener = listener;
        loadView();
    }


    // ---------------------- PRIVATE METHODS -------------------------------- //
    // --------------------------------------------------------------------- //

    private void loadView() {
        // Inflating must come first: every findViewById below, and the R.id.map container used by
        // the fragment transaction, come from this layout.
        inflate(getContext(), R.layout.activity_map_route, this);

        // loadView runs from the constructor, so the field is still null here and each new view
        // creates and installs its own fragment.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            ((MapRouteActivity)getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.map,mapFragment).commit();
        }

        // The map arrives later in onMapReady below, which hands it to the listener.
        mapFragment.getMapAsync(this);

        // partner type ids: 12 food, 10 sleep, 11 transport, 13 activities
        partnerFoodButton = (ToggleButton) findViewById(R.id.partnerFoodButton);
        partnerFoodButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapRouteListener.onPartnerFilterClicked(12,partnerFoodButton.isChecked());
                // setSelected mirrors the checked state, so drawables keyed on the selected state
                // match the toggle; the other three buttons follow the same pattern with their own
                // ids.
                partnerFoodButton.setSelected(partnerFoodButton.isChecked());
            }
        });


        partnerSleepButton = (ToggleButton) findViewById(R.id.partnerSleepButton);
        partnerSleepButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapRouteListener.onPartnerFilterClicked(10,partnerSleepButton.isChecked());
                partnerSleepButton.setSelected(partnerSleepButton.isChecked());
            }
        });


        partnerTransportButton = (ToggleButton) findViewById(R.id.partnerTransportButton);
        partnerTransportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapRouteListener.onPartnerFilterClicked(11,partnerTransportButton.isChecked());
                partnerTransportButton.setSelected(partnerTransportButton.isChecked());
            }
        });


        partnerActivitiesButton = (ToggleButton) findViewById(R.id.partnerActivitiesButton);
        partnerActivitiesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapRouteListener.onPartnerFilterClicked(13,partnerActivitiesButton.isChecked());
                partnerActivitiesButton.setSelected(partnerActivitiesButton.isChecked());
            }
        });

        // The whole comment row takes the click, not only one of its children.
        mCommentLinearLayout = (LinearLayout) findViewById(R.id.commentLinearLayout);
        mCommentLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapRouteListener.onCommentClicked();
            }
        });

        mProgressBar=(ProgressBar)findViewById(R.id.map_route_progressBar);
        // The bar starts empty until the first updateProgress call.
        mProgressBar.setProgress(0);
        mProgressTextView=(TextView)findViewById(R.id.map_route_progress_textView);
    }

    /**
     * The double is truncated, so 42.9 shows as 42 in both bar and label. The label is set at once
     * on the calling thread. The bar update is posted to a Handler tied to the calling thread's
     * Looper, so it runs after this call returns. Calling from a thread without a Looper makes new
     * Handler() throw.
     */
    public void updateProgress(final double percentageCompleted){

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress((int) percentageCompleted);
            }
        });

        mProgressTextView.setText(String.valueOf((int) percentageCompleted));
    }



    // ---------------------- MAP EVENTS LISTENERS --------------------------- //
    // --------------------------------------------------------------------- //

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Passes the ready map to the listener; this view keeps no reference to it.
        mMapRouteListener.onMapReady(googleMap);
    }



    // --------------------- BUTTONS LISTENERS ------------------------------- //
    // --------------------------------------------------------------------- //

    private ToggleButton partnerFoodButton;
    /**
     * The toggle fields are assigned in loadView and read inside their own click handlers to get
     * the current checked state.
     */
    private ToggleButton partnerSleepButton;
    private ToggleButton partnerTransportButton;
    private ToggleButton partnerActivitiesButton;





}
