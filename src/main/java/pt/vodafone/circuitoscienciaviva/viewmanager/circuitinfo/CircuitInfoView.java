/*
 * Builds a circuit detail screen as a scroll view. It inflates one layout, caches its child views,
 * then fills them from a Circuit and from comment and event lists passed in separately. The owner
 * creates it with a CircuitInfoViewListener and calls build with the circuit. It then calls
 * buildComments, buildEvents and showHiddenInstantaneos as their data is ready; all of these read
 * fields that loadView sets, and every constructor runs loadView first. Taps on gallery images,
 * centers, events, partner and environment blocks and the explore button are forwarded to the
 * listener, with partner and environment blocks reduced to integer type codes. The only local
 * state is the expand/collapse flag for the instants block.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.circuitinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Instant;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.AgendaViewPagerAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.BulletPointArrayAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.RouteInfoGalleryPagerAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.StarRating;
import pt.vodafone.circuitoscienciaviva.viewmanager.widgets.MyListView;
import pt.vodafone.circuitoscienciaviva.viewmanager.widgets.NonSwipeableViewPager;

/**
 * Implements OnClickListener itself so loadView can register this one object on every clickable
 * block, and onClick tells them apart by view id.
 */
public class CircuitInfoView extends NestedScrollView implements View.OnClickListener {

    /**
     * Receives every user action from this view; it is set once in the constructor and used in the
     * adapter callbacks, the center list and onClick.
     */
    private CircuitInfoViewListener mCircuitInfoViewListener;
    private TextView                mTotalVotesTextView;
    private TextView mCircuitNameTextView;
    private StarRating              mStarRating;
    private NonSwipeableViewPager mAgendaViewPager;
    private ViewPager               mViewPager;
    private CirclePageIndicator     mImagePagerIndicator;
    private TextView                mNetworkingSocialTitle;
    private TextView                mDescriptionTextView;
    private MyListView              mCentersListView;
    private Button                  mExploreButton;
    private ImageButton             mDescriptionExpandImageButton;
    private ViewGroup               mPartnerTravelContainer;
    private TextView                mPartnerTravelTextView;
    private ViewGroup               mPartnerFoodContainer;
    private TextView                mPartnerFoodTextView;
    private ViewGroup               mPartnerLodgingContainer;
    private TextView                mPartnerLodgingTextView;
    private ViewGroup               mPartnerActivitiesContainer;
    private TextView                mPartnerActivitiesTextView;
    private ViewGroup               mEnvironmentSurroundingContainer;
    private TextView                mEnvironmentSurroundingTextView;
    private ViewGroup               mEnvironmentExperienceContainer;
    private TextView                mEnvironmentExperienceTextView;
    private ViewGroup mExpandableInstantContainer;
    private TextView                mCircuitTitleInstantsTitle;
    private LinearLayout            mCircuitContainerInstantExpandable;
    private boolean mInstantaneosIsVisible;
    /**
     * Decides which way the expand button animates the instants container. Only the two-argument
     * constructor sets it to true; the other constructors leave Java's default false, so there the
     * first tap takes the collapse branch.
     */
    private boolean                 mDescriptionIsCollapsed;
    private TabLayout               mEventTabs;
    private LinearLayout mCommentsLinearLayout;
    private NestedScrollView        mCommentsScrollView;

    public CircuitInfoView(Context context, CircuitInfoViewListener circuitInfoViewListener) {
        super(context);
        this.mCircuitInfoViewListener = circuitInfoViewListener;
        loadView();
        this.mDescriptionIsCollapsed = true;

    }

    /**
     * Because every constructor also needs the listener, the framework cannot inflate this class
     * from XML, which only supplies a context and attributes; it has to be created in code.
     */
    public CircuitInfoView(Context context, AttributeSet attrs, CircuitInfoViewListener circuitInfoViewListener) {
        super(context, attrs);
        this.mCircuitInfoViewListener = circuitInfoViewListener;
        loadView();
    }

    public CircuitInfoView(Context context, AttributeSet attrs, int defStyleAttr, CircuitInfoViewListener circuitInfoViewListener) {
        super(context, attrs, defStyleAttr);
        this.mCircuitInfoViewListener = circuitInfoViewListener;
        loadView();
    }

    /**
     * Shows the instants section, first adding a placeholder row when the caller says there are no
     * instants and the section title is hidden. It reads visibility that loadInstants sets, so it
     * gives the intended result only after build has run.
     */
    public void showHiddenInstantaneos(boolean showInstant){
        // The title is GONE after loadInstants saw an empty list. Once this method makes the title
        // visible, a later call with false skips this block, so the placeholder row is added at
        // most once per hidden state.
        if (!showInstant && mCircuitTitleInstantsTitle.getVisibility() == View.GONE){
            View instantItemContainer = inflate(getContext(), R.layout.view_zoom_out_item, null);
            TextView instantTitle = (TextView) instantItemContainer.findViewById(R.id.zoomout_title);
            TextView instantDescription = (TextView) instantItemContainer.findViewById(R.id.zoomout_text);
            // Same id as mDescriptionExpandImageButton, so hiding it removes the expand toggle
            // while only the placeholder row is shown.
            ImageButton descriptionExpandImageButton = (ImageButton) findViewById(R.id.descriptionExpandImageButton);
            instantTitle.setText("Sem instant\u00e2neos at\u00e9 ao momento");
            instantTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            this.mExpandableInstantContainer.addView(instantItemContainer);
            // Resets the container to full width and content height so it sizes itself to the
            // single placeholder row.
            mExpandableInstantContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            descriptionExpandImageButton.setVisibility(GONE);
            instantDescription.setVisibility(GONE);


        }
            // These three lines run whatever the argument is, so the instants section always ends
            // up visible, even after loadInstants hid it for an empty list.
            this.mExpandableInstantContainer.setVisibility(VISIBLE);
            mCircuitContainerInstantExpandable.setVisibility(VISIBLE);
            mCircuitTitleInstantsTitle.setVisibility(VISIBLE);
    }

    /**
     * Fills every section from one circuit: colours, rating banner, name, image gallery,
     * description, center list, partner and environment counts, and finally the instants.
     */
    public void build(final Circuit circuit) {

        // Every themed element is coloured from the circuit's colour string. Color.parseColor
        // accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
        // anything else, so a bad value fails here before any content is filled.
        findViewById(R.id.circuit_info_banner_container).setBackgroundColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.event_details_checkpoint_container).setBackgroundColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.circuit_info_description_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.circuit_info_description_title)).setTextColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.circuit_info_instants_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.circuit_info_instants_title)).setTextColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.circuit_info_centers_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.circuit_info_centers_title)).setTextColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.circuit_info_partners_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.circuit_info_partners_title)).setTextColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.circuit_info_agenda_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.circuit_info_agenda_title)).setTextColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.circuit_info_reviews_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.circuit_info_reviews_title)).setTextColor(Color.parseColor(circuit.getColor()));
        findViewById(R.id.routeInfoCommentLinearLayout).setBackgroundColor(Color.parseColor(circuit.getColor()));

        findViewById(R.id.networking_social_title_decor).setBackgroundColor(Color.parseColor(circuit.getColor()));
        ((TextView) findViewById(R.id.networking_social_title)).setTextColor(Color.parseColor(circuit.getColor()));




        // PorterDuff ADD blends the circuit colour into each count badge's existing background
        // instead of replacing the background.
        this.mPartnerTravelTextView.getBackground().setColorFilter(Color.parseColor(circuit.getColor()), PorterDuff.Mode.ADD);
        this.mPartnerLodgingTextView.getBackground().setColorFilter(Color.parseColor(circuit.getColor()), PorterDuff.Mode.ADD);
        this.mPartnerFoodTextView.getBackground().setColorFilter(Color.parseColor(circuit.getColor()), PorterDuff.Mode.ADD);
        this.mPartnerActivitiesTextView.getBackground().setColorFilter(Color.parseColor(circuit.getColor()), PorterDuff.Mode.ADD);

        // The rating shows only when the vote count is strictly above the minimum. For example,
        // with a minimum of 5, a circuit with 5 ratings hides both the stars and the total, and
        // one with 6 shows them.
        if (circuit.getNumberRatingCount()>circuit.getNumberMinRatings())
        {this.mTotalVotesTextView.setText(String.valueOf(circuit.getNumberRatingCount()));
        // intValue truncates, so a rating of 4.7 shows 4 full stars. The star view is disabled so
        // it only displays the value and cannot be rated.
        this.mStarRating.setRating(circuit.getRating().intValue());
        this.mStarRating.setSelectedStar(R.drawable.star_full_big);
        this.mStarRating.setDeselectedStar(R.drawable.star_empty_big);
        this.mStarRating.setEnabled(false);}
        else { this.mStarRating.setVisibility(GONE); this.mTotalVotesTextView.setVisibility(GONE);}
        this.mCircuitNameTextView.setText(circuit.getName());


        // The gallery adapter reports image taps back here, and this view passes the tapped Images
        // object straight to the listener.
        RouteInfoGalleryPagerAdapter galleryPagerAdapter = new RouteInfoGalleryPagerAdapter(getContext(), circuit.getListImagesObj(), new RouteInfoGalleryPagerAdapter.RouteInfoGalleryPagerAdapterListener() {
            @Override
            public void onImageClicked(Images image) {
                mCircuitInfoViewListener.onImageClicked(image);
            }
        });
        mViewPager.setAdapter(galleryPagerAdapter);
        // The indicator is attached after the adapter is set, so it can read the gallery's page
        // count when it draws its dots.
        mImagePagerIndicator.setViewPager(mViewPager);

        this.mEnvironmentExperienceTextView.getBackground().setColorFilter(Color.parseColor(circuit.getColor()), PorterDuff.Mode.ADD);
        this.mEnvironmentSurroundingTextView.getBackground().setColorFilter(Color.parseColor(circuit.getColor()), PorterDuff.Mode.ADD);

        mDescriptionTextView.setText(circuit.getDescription());


        // Names are collected in list order, so position N in the list view matches element N of
        // getListCienciaViva, which the click handler below relies on.
        final List<String> centerNames = new ArrayList<>();
        for (Center center : circuit.getListCienciaViva()) {
            centerNames.add(center.getName());
        }
        this.mCentersListView.setMaxItems(centerNames.size());
        mCentersListView.setAdapter(new BulletPointArrayAdapter(getContext(), centerNames, Color.parseColor(circuit.getColor()), true));
        mCentersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the tapped row back to its Center through the same list and passes only
                // that center's id to the listener.
                mCircuitInfoViewListener.onCenterClicked(circuit.getListCienciaViva().get(position).getId());
            }
        });
        // Partner type codes: 11 is counted for travel, 13 for activities, 12 for food and 10 for
        // lodging. onClick sends the same code for each block, so both places must change
        // together.
        this.mPartnerTravelTextView.setText(String.valueOf(getPartnerCountOfType(circuit.getListPartnersObj(), 11)));
        this.mPartnerActivitiesTextView.setText(String.valueOf(getPartnerCountOfType(circuit.getListPartnersObj(), 13)));
        this.mPartnerFoodTextView.setText(String.valueOf(getPartnerCountOfType(circuit.getListPartnersObj(), 12)));
        this.mPartnerLodgingTextView.setText(String.valueOf(getPartnerCountOfType(circuit.getListPartnersObj(), 10)));

        // Experience and environment blocks show only list sizes; the lists themselves are not
        // shown here.
        this.mEnvironmentExperienceTextView.setText(String.valueOf(circuit.getListExperiences().size()));
        this.mEnvironmentSurroundingTextView.setText(String.valueOf(circuit.getListEnvironment().size()));

        // Runs last, and its visibility changes are what showHiddenInstantaneos checks later.
        loadInstants(circuit.getInstants());

    }

    /**
     * Appends one inflated row per comment to the feed. It does not clear rows added earlier, so
     * repeated calls add to them.
     */
    public void buildComments(List<Comment> comments, int numberOfCommentsTotal){

        // The no-comments message replaces the feed when the list is empty or its size equals
        // numberOfCommentsTotal. For example, 3 comments with a total of 3 hides the feed, while 3
        // of 10 keeps it visible.
        if (comments.size()==0 || comments.size()==numberOfCommentsTotal) {
            TextView noComments = (TextView) findViewById(R.id.circuit_info_no_comments_textView);
            noComments.setVisibility(VISIBLE);

            NestedScrollView scrollComments = (NestedScrollView) findViewById(R.id.commentFeedScrollView);
            scrollComments.setVisibility(View.GONE);
        }
        // The rows are still built and added when the feed was just hidden above; they sit in the
        // gone scroll view.
        for (Comment comment : comments)
        {
            View commentContainer = inflate(getContext(), R.layout.comment_item, null);
            TextView userTextView = (TextView)commentContainer.findViewById(R.id.userTextView);

            StarRating commentStarRating= (StarRating)commentContainer.findViewById(R.id.commentStarRating);
            // Disabled so each comment's stars only display the rating and cannot be tapped.
            commentStarRating.setEnabled(false);


            TextView commentTextView = (TextView) commentContainer.findViewById(R.id.commentTextView);
            TextView responseTextView = (TextView) commentContainer.findViewById(R.id.responseTextView);
            TextView commentCircuitNameTextView= (TextView) commentContainer.findViewById(R.id.routeName);

            userTextView.setText(comment.getNameUser());
            // The rating goes through Integer.valueOf before it reaches setRating.
            commentStarRating.setRating(Integer.valueOf(comment.getRating()));
            commentTextView.setText(comment.getComment());
            responseTextView.setText(comment.getResponse());
            commentCircuitNameTextView.setText(comment.getRouteName());

            mCommentsLinearLayout.addView(commentContainer);
            }
    }

    /**
     * Counts partners whose type equals typePartner with a linear scan; an empty list gives 0,
     * which the badge shows as "0".
     */
    private int getPartnerCountOfType(List<Partner> listPartners, int typePartner) {
        int count = 0;
        for (Partner partner : listPartners) {
            if (partner.getTypePartner() == typePartner)
                count++;
        }
        return count;
    }

    /**
     * Shows the agenda as tabbed pages in the given colour, or hides the agenda title and
     * container when there are no events.
     */
    public void buildEvents(List<Event> events, int color) {
        if (events.size()==0){
            TextView agenda = (TextView)findViewById(R.id.circuit_info_agenda_title);
            ViewGroup agendaContainer = (ViewGroup)findViewById(R.id.circuit_info_agenda_container);
            agenda.setVisibility(View.GONE);
            agendaContainer.setVisibility(View.GONE);
        }else {

            // The adapter's event callback is forwarded unchanged to the listener.
            this.mAgendaViewPager.setAdapter(new AgendaViewPagerAdapter(getContext(), new AgendaViewPagerAdapter.AgendaViewPagerAdapterListener() {
                @Override
                public void eventClicked(Event event) {
                    mCircuitInfoViewListener.onEventClicked(event);
                }
            }, events, color));
            // setupWithViewPager builds the tabs from the adapter's pages, so it must run after
            // the adapter is set.
            this.mEventTabs.setupWithViewPager(this.mAgendaViewPager);
            this.mEventTabs.setBackgroundColor(color);
            // Tab background and selected indicator get the same colour.
            this.mEventTabs.setSelectedTabIndicatorColor(color);
        }
    }

    /**
     * Inflates the layout and caches the views the other methods use. Every constructor calls it
     * before anything else reads a field.
     */
    private void loadView() {
        // Passing this as the root attaches the inflated layout directly as this scroll view's
        // content.
        inflate(getContext(), R.layout.activity_circuit_info, this);

        this.mTotalVotesTextView = (TextView) findViewById(R.id.circuit_info_banner_total_votes_textView);
        this.mStarRating = (StarRating) findViewById(R.id.circuit_info_banner_rating_starRating);
        this.mCircuitNameTextView = (TextView) findViewById(R.id.circuit_info_banner_circuit_name_textView);

        this.mViewPager = (ViewPager) findViewById(R.id.circuit_info_viewPager);
        this.mImagePagerIndicator = (CirclePageIndicator) findViewById(R.id.circuit_info_images_pager_indicator);

        this.mNetworkingSocialTitle = (TextView) findViewById(R.id.networking_social_title);
        this.mDescriptionTextView = (TextView) findViewById(R.id.circuit_info_description_textView);

        this.mCentersListView = (MyListView) findViewById(R.id.centers_block_listView);


        this.mAgendaViewPager = (NonSwipeableViewPager) findViewById(R.id.circuit_info_agenda_viewPager);
        // With swiping disabled, pages change through the tab layout linked in buildEvents. An
        // offscreen limit of 5 keeps up to five pages on each side of the current one alive
        // instead of recreating them.
        mAgendaViewPager.setSwipeEnabled(false);
        mAgendaViewPager.setDrawingCacheEnabled(true);
        mAgendaViewPager.setOffscreenPageLimit(5);



        this.mExpandableInstantContainer = (ViewGroup) findViewById(R.id.circuit_info_expandable_instant_container);
        this.mCircuitContainerInstantExpandable = (LinearLayout)findViewById(R.id.circuit_info_instants_expand_decor);
        this.mCircuitTitleInstantsTitle = (TextView) findViewById(R.id.circuit_info_instants_title);

        this.mDescriptionExpandImageButton = (ImageButton) findViewById(R.id.descriptionExpandImageButton);
        // Every clickable block registers this same listener, and onClick tells them apart by id.
        this.mDescriptionExpandImageButton.setOnClickListener(this);

        this.mExploreButton = (Button) findViewById(R.id.exploreButton);
        this.mExploreButton.setOnClickListener(this);

        this.mPartnerTravelContainer = (ViewGroup) findViewById(R.id.partners_block_travel_container);
        this.mPartnerTravelContainer.setOnClickListener(this);

        this.mPartnerLodgingContainer = (ViewGroup) findViewById(R.id.partners_block_lodging_container);
        this.mPartnerLodgingContainer.setOnClickListener(this);

        this.mPartnerFoodContainer = (ViewGroup) findViewById(R.id.partners_block_food_container);
        this.mPartnerFoodContainer.setOnClickListener(this);

        this.mPartnerActivitiesContainer = (ViewGroup) findViewById(R.id.partners_block_activities_container);
        this.mPartnerActivitiesContainer.setOnClickListener(this);

        this.mEnvironmentSurroundingTextView = (TextView) findViewById(R.id.environment_block_surrounding_textView);
        this.mEnvironmentExperienceTextView = (TextView) findViewById(R.id.environment_block_experiences_textView);

        this.mEnvironmentSurroundingContainer = (ViewGroup) findViewById(R.id.environment_block_surrounding_container);
        this.mEnvironmentExperienceContainer = (ViewGroup) findViewById(R.id.environment_block_experiences_container);
        this.mEnvironmentExperienceContainer.setOnClickListener(this);
        this.mEnvironmentSurroundingContainer.setOnClickListener(this);

        this.mPartnerTravelTextView = (TextView) findViewById(R.id.partners_block_travel_textView);
        this.mPartnerLodgingTextView = (TextView) findViewById(R.id.partners_block_lodging_textView);
        this.mPartnerFoodTextView = (TextView) findViewById(R.id.partners_block_food_textView);
        this.mPartnerActivitiesTextView = (TextView) findViewById(R.id.partners_block_activities_textView);

        this.mEventTabs = (TabLayout) findViewById(R.id.circuit_info_event_tabs);


        this.mCommentsScrollView = (NestedScrollView)findViewById(R.id.commentFeedScrollView);
        this.mCommentsLinearLayout = (LinearLayout) findViewById(R.id.commentFeedLinearLayout);

    }


    /**
     * Adds one title-and-description row to the instants container for each instant with a
     * non-empty title, or hides the whole section when the list is empty.
     */
    private void loadInstants(List<Instant> instants){
        if (instants.size()>0) {
            for (int i = 0; i < instants.size(); i++) {
                // An instant with an empty title gets no row. A list made only of such instants
                // still leaves the section visible but empty.
                if(!instants.get(i).getTitle().isEmpty()) {
                    View instantItemContainer = inflate(getContext(), R.layout.view_zoom_out_item, null);
                    TextView instantTitle = (TextView) instantItemContainer.findViewById(R.id.zoomout_title);
                    TextView instantDescription = (TextView) instantItemContainer.findViewById(R.id.zoomout_text);
                    instantTitle.setText(instants.get(i).getTitle());
                    // The pattern matches a carriage return and the replacement yields a line
                    // feed, so "a\r\nb" becomes "a\n\nb" and each former carriage return becomes
                    // its own line break.
                    instantDescription.setText(instants.get(i).getDescription().replaceAll("\\\r", "\\\n"));
                    this.mExpandableInstantContainer.addView(instantItemContainer);
                }
            }
        }else{
            // Hides the title, the container and the expand decor together. showHiddenInstantaneos
            // later treats the hidden title as the sign of an empty list.
            mCircuitTitleInstantsTitle.setVisibility(GONE);
            this.mExpandableInstantContainer.setVisibility(GONE);
            mCircuitContainerInstantExpandable.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Turns each tapped block into one listener call; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.exploreButton:
                mCircuitInfoViewListener.onExploreClicked();
                break;
            case R.id.partners_block_food_container:
                // Partner codes match the ones counted in build: 12 food, 10 lodging, 11 travel,
                // 13 activities.
                mCircuitInfoViewListener.onPartnerClicked(12);
                break;
            case R.id.partners_block_lodging_container:
                mCircuitInfoViewListener.onPartnerClicked(10);
                break;
            case R.id.partners_block_travel_container:
                mCircuitInfoViewListener.onPartnerClicked(11);
                break;
            case R.id.partners_block_activities_container:
                mCircuitInfoViewListener.onPartnerClicked(13);
                break;
            case R.id.environment_block_experiences_container:
                // Environment blocks send 1 for experiences and 0 for surroundings.
                mCircuitInfoViewListener.onEnvironmentClicked(1);
                break;
            case R.id.environment_block_surrounding_container:
                mCircuitInfoViewListener.onEnvironmentClicked(0);
                break;
            case R.id.descriptionExpandImageButton:
                // The button toggles the instants container, using the same collapsed-height
                // dimension for both directions, and swaps its icon to match the new state.
                if (mDescriptionIsCollapsed) {
                    ViewManager.expand(mExpandableInstantContainer, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mDescriptionExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_menos));
                } else {
                    ViewManager.collapse(mExpandableInstantContainer, getContext().getResources().getDimensionPixelSize(R.dimen.target_height_collapsed_view));
                    mDescriptionExpandImageButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zoom_mais));

                }
                // Flipped only after the animation call, so the branch above always reads the
                // state from before this tap.
                mDescriptionIsCollapsed = !mDescriptionIsCollapsed;
                break;
        }
    }

    private boolean dummyMethod() {
        return false;
    }

    /**
     * Callbacks the owner implements; this view only reports taps and holds no navigation logic
     * itself.
     */
    public interface CircuitInfoViewListener {
        void onImageClicked(Images image);

        void onCenterClicked(int centerId);

        void onExploreClicked();

        void onEventClicked(Event event);

        void onPartnerClicked(int type);

        void onEnvironmentClicked(int type);
    }
}
