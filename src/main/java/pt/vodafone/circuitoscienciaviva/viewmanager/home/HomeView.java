/*
 * Builds the home screen: a location search field with city suggestions, two filter spinners with
 * chips showing the active choices, and a vertical list of circuit cards. The host creates it with
 * a listener and then fills it through buildFilters, buildAutoComplete, buildLocation and
 * buildCircuits, in any order after construction. Text edits, suggestion taps, filter picks and
 * card taps are all turned into HomeViewListener callbacks, so the host does the actual searching
 * and filtering. The view keeps the last circuit list so updateCircuitDistances can redraw the
 * cards from it.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.AutoCompleteAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.FilterListAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.InstantsRecyclerAdapter;

/**
 * Every child view is inflated and looked up once in loadView, so each field is set when a
 * constructor returns.
 */
public class HomeView extends FrameLayout {

    private ViewGroup mRoot;
    private FrameLayout mNoResultsContainer;
    private LinearLayout mCircuitsLinearLayout;
    private AutoCompleteTextView mAutoCompleteTextView;
    private Button mClearAutoCompleteButton;
    private Button mFiltersButton;
    private LinearLayout mFiltersContainer;
    private Spinner mSurroundingSpinner;
    private Spinner mExperiencesSpinner;
    private TextView mBadgeCount;
    private TextView mUsernameTextView;
    private TextView mLocationTextView;
    private TextView mExperienceTextView;
    private TextView mSurroundingTextView;
    private ViewGroup mExperienceFilterContainer;
    private ViewGroup mSurroundingFilterContainer;
    private boolean mCanAnimate;
    /**
     * Holds the list last passed to buildCircuits; it stays null until then, which
     * updateCircuitDistances checks for.
     */
    private List<Circuit> mCircuits;

    /**
     * Every callback below calls this without a null check, so each constructor needs a non-null
     * listener.
     */
    private HomeViewListener mHomeViewListener;

    /**
     * The listener is stored before loadView runs, so the handlers it attaches can already reach
     * it.
     */
    public HomeView(Context context, HomeViewListener homeViewListener) {
        super(context);

        mHomeViewListener = homeViewListener;
        loadView();
    }

    public HomeView(Context context, HomeViewListener homeViewListener, AttributeSet attrs) {
        super(context, attrs);

        mHomeViewListener = homeViewListener;
        loadView();
    }

    public HomeView(Context context, HomeViewListener homeViewListener, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHomeViewListener = homeViewListener;
        loadView();
    }

    private void loadView() {
        // Inflating with this as root makes the layout's views children of this FrameLayout, so
        // findViewById on this can find them.
        inflate(getContext(), R.layout.activity_home, this);
        mRoot = (ViewGroup) this.findViewById(R.id.home_root);
        mLocationTextView = (TextView) findViewById(R.id.home_location_textView);
        mCircuitsLinearLayout = (LinearLayout) findViewById(R.id.home_circuits_linearLayout);
        mFiltersButton = (Button) findViewById(R.id.home_filters_button);
        mClearAutoCompleteButton = (Button) findViewById(R.id.home_clear_autocomplete_button);

        mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.home_location_search_autoComplete);
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The arguments are start, removed count and inserted count. Fewer inserted than
                // removed means a deletion; for example, a backspace gives removed 1 and inserted
                // 0, so 0 < 1 and the host is told. Replacing three characters with one also
                // counts.
                if (i2 < i1) {
                    mHomeViewListener.onTextDeleted();
                }

                // The clear button shows while the field holds any text.
                if(charSequence.length() > 0 && mClearAutoCompleteButton.getVisibility() == GONE){
                    mClearAutoCompleteButton.setVisibility(VISIBLE);
                }else if(charSequence.length() == 0){
                    mClearAutoCompleteButton.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mClearAutoCompleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also goes through the watcher above, which hides the button again
                // and, if text was present, reports a deletion as well.
                mClearAutoCompleteButton.setVisibility(GONE);
                mAutoCompleteTextView.setText("");

                mHomeViewListener.onTextDeleted();
            }
        });

        mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Hides the soft keyboard after a suggestion is picked, before the host handles
                // the city.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // The cast assumes the adapter set in buildAutoComplete holds City items.
                City city = (City)adapterView.getAdapter().getItem(i);

                mHomeViewListener.onSuggestionClicked(city);
            }
        });
        mFiltersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the filter panel by its current visibility, so a tap while it is
                // collapsing or expanding acts on the state at that moment.
                if(mFiltersContainer.getVisibility() == VISIBLE){
                    ViewManager.collapse(mFiltersContainer);
                }else {
                    ViewManager.expand(mFiltersContainer);
                }
            }
        });

        mExperienceFilterContainer = (ViewGroup) findViewById(R.id.home_filters_experiences_container);
        mSurroundingFilterContainer = (ViewGroup) findViewById(R.id.home_filters_surroundings_container);
        mExperienceTextView = (TextView) findViewById(R.id.home_filters_experiences_textView);
        mSurroundingTextView = (TextView) findViewById(R.id.home_filters_surroundings_textView);
        mFiltersContainer = (LinearLayout) findViewById(R.id.home_filters_container);
        mSurroundingSpinner = (Spinner) findViewById(R.id.home_filters_surroundings_filter);
        mSurroundingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The spinner reports an initial selection on setup; don't collapse the filters for it
            boolean isFirstSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(isFirstSelection){
                    isFirstSelection = false;
                }else {
                    dummyMethod();
                    ViewManager.collapse(mFiltersContainer);
                }
                // The host is told about every selection, including the first one, so it gets the
                // starting filter value too.
                mHomeViewListener.onSurroundingSelected((Surrounding) parent.getAdapter().getItem(position));

                // A surrounding with a null name hides the chip; any named one shows the chip with
                // that name.
                if(((Surrounding) parent.getAdapter().getItem(position)).getName() == null){
                    mSurroundingFilterContainer.setVisibility(GONE);
                }else{
                    mSurroundingFilterContainer.setVisibility(VISIBLE);
                    mSurroundingTextView.setText(((Surrounding) parent.getAdapter().getItem(position)).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mExperiencesSpinner = (Spinner) findViewById(R.id.home_filters_experiences_filter);
        mExperiencesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Same first-selection rule as the surroundings spinner, tracked separately for this
            // spinner.
            boolean isFirstSelection = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isFirstSelection){
                    isFirstSelection = false;
                }else {
                    ViewManager.collapse(mFiltersContainer);
                }
                mHomeViewListener.onExperienceSelected((Experience) parent.getAdapter().getItem(position));

                // A null name hides the experience chip; otherwise the chip shows the selected
                // name.
                if(((Experience)parent.getAdapter().getItem(position)).getName() == null){
                    mExperienceFilterContainer.setVisibility(GONE);
                }else {
                    mExperienceFilterContainer.setVisibility(VISIBLE);
                    mExperienceTextView.setText(((Experience) parent.getAdapter().getItem(position)).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mNoResultsContainer = (FrameLayout) findViewById(R.id.home_circuits_no_results_container);
        mCanAnimate = true;

        Button filtersCleanButton = (Button) findViewById(R.id.home_filters_clean_button);
        filtersCleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving both spinners back to position 0 goes through the listeners above, which
                // notify the host, collapse the panel and update the chips.
                mExperiencesSpinner.setSelection(0);
                mSurroundingSpinner.setSelection(0);
            }
        });
    }

    public void buildUser(User user){

    }

    /**
     * Every existing card is removed first, so calling this again replaces the list instead of
     * adding to it. An empty list leaves the container empty.
     */
    public void buildCircuits(final List<Circuit> circuits){
        mCircuitsLinearLayout.removeAllViews();
        mCircuits = circuits;

        // The screen width sets the image size below. The cast needs the view's context to be an
        // Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        for (final Circuit circuit: circuits){

            // Inflated without a parent, so each card is added to the list only at the end of the
            // loop, after it is filled.
            View contentView = inflate(getContext(), R.layout.view_banner_content, null);
            // Turning focus off keeps the card from taking focus from the search field, while the
            // click listener still gets taps.
            contentView.setFocusable(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHomeViewListener.onCircuitClicked(circuit);
                }
            });

            ViewGroup bannerContainer = (ViewGroup) contentView.findViewById(R.id.banner_content_banner_container);
            View bannerView = inflate(getContext(), R.layout.view_circuit_banner, bannerContainer);
            // Color.parseColor throws on a string it can't parse, and nothing here catches it, so
            // each circuit needs a valid color.
            bannerView.findViewById(R.id.circuit_banner_top_container).setBackgroundColor(Color.parseColor(circuit.getColor()));

            ViewGroup contentContainer = (ViewGroup) contentView.findViewById(R.id.banner_content_content_container);
            inflate(getContext(), R.layout.view_circuit_content, contentContainer);

            TextView circuitDistance = (TextView) contentView.findViewById(R.id.circuit_banner_distance);
            TextView circuitName = (TextView) contentView.findViewById(R.id.circuit_banner_name);
            ImageView circuitImage = (ImageView) contentView.findViewById(R.id.circuit_content_imageView);
            RecyclerView circuitSurroundings = (RecyclerView) contentView.findViewById(R.id.circuit_content_instants_listView);

            // Only surrounding names go to the horizontal chip list, which uses the circuit's
            // color.
            List<String> surroundings = new ArrayList<>();

            for(Surrounding surrounding : circuit.getListEnvironment()) {
                surroundings.add(surrounding.getName());
            }

            circuitSurroundings.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            circuitSurroundings.setAdapter(new InstantsRecyclerAdapter(getContext(), surroundings, Color.parseColor(circuit.getColor())));

            // When no user is logged in, the challenge counts are hidden, though their text is
            // still set below.
            if(!Singleton.getInstance().isUserLoggedIn()){
              contentView.findViewById(R.id.circuit_banner_challenges_container).setVisibility(GONE);
            }
            ((TextView) contentView.findViewById(R.id.circuit_banner_challenges)).setText(String.valueOf(circuit.getChallengesAnswered()));
            ((TextView) contentView.findViewById(R.id.circuit_banner_challenges_total)).setText(String.valueOf(circuit.getmChallengesTotal()));
            // The distance is rounded to hundredths and then divided as an integer, so only whole
            // units remain: 3.456 gives round(345.6) = 346, then 346 / 100 = 3, shown as "3".
            circuitDistance.setText(String.format("%d", (int)(Math.round(circuit.getDistance() * 100) / 100)));
            circuitName.setText(circuit.getName());

            try {
                // The image is resized to the screen width and a 1.6 ratio; a 1080-pixel width
                // gives 1080 / 1.6 = 675 pixels of height. An empty or null image list throws here
                // and falls to the catch.
                Singleton.getInstance().getPicasso().load(circuit.getListImagesObj().get(0).getImageUrl()).resize(displayMetrics.widthPixels, (int)(displayMetrics.widthPixels / 1.6f)).into(circuitImage);
            }catch (Exception e){
                e.printStackTrace();
                // Any exception from the first load, such as a missing first image, loads a fixed
                // placeholder image at the same size.
                Singleton.getInstance().getPicasso().load("https://cdn.example/thumb_placeholder.jpg").resize(displayMetrics.widthPixels, (int)(displayMetrics.widthPixels / 1.6f)).into(circuitImage);
            }

            mCircuitsLinearLayout.addView(contentView);
        }
    }

    public void updateCircuitDistances(){
        // Redraws every card from the cached Circuit objects, so new distances only show if those
        // objects were changed in place. Before the first buildCircuits it does nothing.
        if (mCircuits != null) buildCircuits(mCircuits);
    }

    public void buildFilters(List<Experience> experiences, List<Surrounding> surroundings){
        // Each adapter also gets its spinner. Setting an adapter makes the spinner report its
        // first selection, which the listeners treat as the setup selection.
        FilterListAdapter experienceAdapter = new FilterListAdapter(getContext(), experiences, mExperiencesSpinner);
        mExperiencesSpinner.setAdapter(experienceAdapter);

        FilterListAdapter surroundingAdapter = new FilterListAdapter(getContext(), surroundings, mSurroundingSpinner);
        mSurroundingSpinner.setAdapter(surroundingAdapter);
    }

    public void buildAutoComplete(List<City> cities){
        // Suggestions come from the given cities through AutoCompleteAdapter; item clicks above
        // cast entries back to City.
        mAutoCompleteTextView.setAdapter(new AutoCompleteAdapter(getContext(), android.R.layout.simple_list_item_1, cities));
    }

    private boolean dummyMethod(){
        return false;
    }

    /**
     * Implemented by the host; each method is called on the UI thread from the handlers in
     * loadView and from card clicks.
     */
    public interface HomeViewListener {
        void onCircuitClicked(Circuit circuit);
        void onTextDeleted();
        void onSuggestionClicked(City city);
        void onExperienceSelected(Experience experience);
        void onSurroundingSelected(Surrounding surrounding);
    }

    /**
     * Only sets the label text; the search field and suggestions are not changed.
     */
    public void buildLocation(String location){
        mLocationTextView.setText(location);
    }
}
