/*
 * Builds an Android screen that shows one route's details: an image gallery, distance, difficulty,
 * duration and altimetry values, optional year-round, accessories and knowledge-area sections, a
 * horizontal list of step cards, transport icons, and start and download buttons. The constructor
 * inflates the layout, binds every child view, hides the content and sizes the header and steps
 * areas. The caller then passes a Route and a colour string to loadRouteInfo, which fills the
 * values and calls the gallery, steps and transport loaders before showing the content and tinting
 * the titles. Button, image and step taps are forwarded to the hosting Context through
 * RouteInfoViewListener.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.RouteInfoGalleryPagerAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.TransportationView;

public class RouteInfoView extends FrameLayout {

    /**
     * Fractions of the screen passed to ViewManager: 0.46 and 0.36 of the height size the steps
     * and header areas, and 0.74 by 0.38 of the width and height size each step card.
     */
    private final float STEPS_HEIGHT = 0.46f;
    private final float STEPS_CONTENT_HEIGHT = 0.38f;
    private final float STEPS_CONTENT_WIDTH = 0.74f;
    private final float HEADER_HEIGHT = 0.36f;
    private final int ICON_WIDTH = 18;
    private final int ICON_HEIGHT = 18;
    /**
     * Layouts
     */
    private RelativeLayout mHeaderRelativeLayout;
    private RelativeLayout mStepsRelativeLayout;
    private LinearLayout mStepsContentLinearLayout;
    private LinearLayout mRouteInfoContentLinearLayout;
    private LinearLayout mRouteActionLinearLayout;
    private LinearLayout mRouteSubTitleLinearLayout;

    private LinearLayout mStepsTitleBarLinearLayout;
    private LinearLayout mAccessoriesTitleBarLinearLayout;
    private LinearLayout mKnowledgeAreasTitleBarLinearLayout;
    private LinearLayout mYearlongTitleBarLinearLayout;

    /**
     * Buttons
     */
    private Button mStartRouteButton, mDownloadRouteButton;

    /**
     * ViewPagers
     */
    private ViewPager mRouteGalleryViewPager;

    /**
     * PageIndicators
     */
    private CirclePageIndicator mRouteGalleryPageIndicator;

    /**
     * Custom views
     */
    private TransportationView mRouteTransportationView;

    /**
     * Values TextViews
     */
    private TextView mRouteTitleTextView, mRouteDistanceTextView, mRouteDifficultyTextView, mRouteDurationTextView;
    private TextView mRouteAltimetryTextView, mRouteAccessoriesTextView, mRouteYearlongTextView;
    private TextView mRouteOfflineTextView, mRouteSubTitleTextView, mKnowledgeAreasTextView;

    /**
     * Titles TextViews
     */
    private TextView mDistanceTitleTextView, mDurationTitleTextView, mAltimetryTitleTextView, mKnowledgeAreasTitleTextView;
    private TextView mDifficultyTitleTextView, mDiscoveryFormsTitleTextView, mAccessoriesTitleTextView, mStepsTitleTextView ;
    private TextView mYearLongTitleTextView;

    /**
     * ProgressBar
     */
    private ProgressBar mLoadingRouteProgressBar;

    /**
     * Listener
     */
    private RouteInfoViewListener mRouteInfoListener;

    /**
     * View Notify Callback Listener
     */
    public interface RouteInfoViewListener {
        /**
         * Callbacks are implemented by the Context that builds this view, since the constructor
         * casts that Context to this interface.
         */
        void onStartRouteClick();
        void onDownloadRouteClick();
        void onImageClicked(Images image);
        void onStepClicked(int stepId);
    }

    /**
     * The Context must implement RouteInfoViewListener or the cast throws ClassCastException, so
     * this view can only be built from a host that handles its callbacks.
     */
    public RouteInfoView(Context context){
        super(context);
        mRouteInfoListener = (RouteInfoViewListener) context;
        loadView();
    }

    private void loadView() {

        // Inflating into this must come first, because every findViewById below searches the
        // children added here and would return null without them.
        View.inflate(getContext(), R.layout.route_info_activity, this);

        /**
         * Layouts
         */
        mHeaderRelativeLayout = (RelativeLayout) findViewById(R.id.routeInfoHeaderRelativeLayout);
        mStepsRelativeLayout = (RelativeLayout) findViewById(R.id.routeInfoStepsRelativeLayout);

        /**
         * Buttons
         */
        mStartRouteButton = (Button) findViewById(R.id.routeStartButton);
        mDownloadRouteButton = (Button) findViewById(R.id.routeDownloadButton);

        /**
         * View Pagers
         */
        mRouteGalleryViewPager = (ViewPager) findViewById(R.id.routeGalleryViewPager);

        /**
         * Titles && Values
         */
        mRouteTitleTextView = (TextView) findViewById(R.id.routeTitleTextView);
        mRouteDistanceTextView = (TextView) findViewById(R.id.specificationsDistanceTextView);
        mRouteDifficultyTextView = (TextView) findViewById(R.id.specificationsDifficultyTextView);
        mRouteDurationTextView = (TextView) findViewById(R.id.specificationsDurationTextView);
        mRouteAltimetryTextView = (TextView) findViewById(R.id.specificationsAltimetryTextView);
        mRouteAccessoriesTextView = (TextView) findViewById(R.id.accessoriesTextView);
        mRouteOfflineTextView = (TextView) findViewById(R.id.routeOfflineTextView);
        mDistanceTitleTextView = (TextView) findViewById(R.id.specificationsDistanceTitleTextView);
        mDifficultyTitleTextView = (TextView) findViewById(R.id.specificationsDifficultyTitleTextView);
        mDurationTitleTextView = (TextView) findViewById(R.id.specificationsDurationTitleTextView);
        mAltimetryTitleTextView = (TextView) findViewById(R.id.specificationsAltimetryTitleTextView);
        mDiscoveryFormsTitleTextView = (TextView) findViewById(R.id.specificationsTransportationTitleTextView);
        mStepsTitleTextView = (TextView) findViewById(R.id.stepsTitleTextView);
        mAccessoriesTitleTextView = (TextView) findViewById(R.id.accessoriesTitleTextView);
        mKnowledgeAreasTextView = (TextView) findViewById(R.id.knowledgeAreasTextView);
        mKnowledgeAreasTitleTextView = (TextView) findViewById(R.id.knowledgeAreasTitleTextView);

        /**
         * Layouts
         */
        mStepsContentLinearLayout = (LinearLayout) findViewById(R.id.stepsContentLinearLayout);
        mRouteInfoContentLinearLayout = (LinearLayout) findViewById(R.id.routeInfoContentLinearLayout);
        mRouteActionLinearLayout = (LinearLayout) findViewById(R.id.routeInfoActionsLinearLayout);
        mStepsTitleBarLinearLayout = (LinearLayout) findViewById(R.id.stepsTitleBarLinearLayout);
        mAccessoriesTitleBarLinearLayout = (LinearLayout) findViewById(R.id.accessoriesTitleBarLinearLayout);
        mKnowledgeAreasTitleBarLinearLayout = (LinearLayout) findViewById(R.id.knowledgeAreasTitleBarLinearLayout);

        /**
         * Custom Views
         */
        mRouteTransportationView = (TransportationView) findViewById(R.id.specificationsTransportationTypesTransportationView);

        /**
         * Progress Bars
         */
        mLoadingRouteProgressBar = (ProgressBar) findViewById(R.id.loadingRouteProgressBar);

        /**
         * Page Indicator
         */
        mRouteGalleryPageIndicator = (CirclePageIndicator)findViewById(R.id.routeGalleryPageIndicator);
        mYearLongTitleTextView = (TextView) findViewById(R.id.yearlongTitleTextView);
        mRouteYearlongTextView = (TextView) findViewById(R.id.yearlongTextView);
        mYearlongTitleBarLinearLayout = (LinearLayout) findViewById(R.id.yearlongTitleBarLinearLayout);

        mRouteSubTitleTextView = (TextView) findViewById(R.id.routeSubTitleTextView);
        mRouteSubTitleLinearLayout = (LinearLayout) findViewById(R.id.routeSubTitleLinearLayout);

        /**
         * Init UI
         */
        mLoadingRouteProgressBar.setVisibility(GONE);
        mRouteInfoContentLinearLayout.setVisibility(GONE);

        // Sizing and listener setup run after all views are bound, since both dereference the
        // fields assigned above.
        resizeView();
        setListeners();
    }

    private void resizeView() {
        // Width fills the parent while the height comes from ViewManager.getPartOfHeight with the
        // HEADER_HEIGHT fraction (0.36); the steps area uses STEPS_HEIGHT (0.46) the same way.
        ViewManager.resizeView(mHeaderRelativeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewManager.getPartOfHeight(getContext(), HEADER_HEIGHT));
        ViewManager.resizeView(mStepsRelativeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewManager.getPartOfHeight(getContext(), STEPS_HEIGHT));
    }

    private void setListeners(){
        mStartRouteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener comes from the constructor's cast, so it is null only if the
                // Context passed in was null.
                if(mRouteInfoListener!=null){
                    mRouteInfoListener.onStartRouteClick();
                }
            }
        });

        mDownloadRouteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRouteInfoListener!=null){
                    mRouteInfoListener.onDownloadRouteClick();
                }
            }
        });
    }

    /**
     * Fills every field from the route and tints the screen; routeColor is parsed by
     * Color.parseColor twice, so a string it cannot read throws IllegalArgumentException before
     * the content is shown.
     */
    public void loadRouteInfo(Route route, String routeColor){
        mRouteSubTitleTextView.setText(route.getCompleteName());
        mRouteTitleTextView.setText(route.getName());
        mRouteDistanceTextView.setText(route.getDistance());
        mRouteDifficultyTextView.setText(route.getDifficulty());
        mRouteDurationTextView.setText(route.getDuration());
        // A missing altimetry value is printed as "0": with plus "120" and minus null the text
        // becomes "120 D+" and "0 D-" on two lines.
        mRouteAltimetryTextView.setText(String.format("%s D+\n%s D-", route.getAltimetryPlus() == null ? "0" :
                route.getAltimetryPlus(), route.getAltimetryMinus() != null ? route.getAltimetryMinus() : "0"));

        // A null or empty value hides the value text, its title bar and its title together;
        // nothing here sets them visible again, so a later call with text leaves the section
        // hidden.
        if (route.getThroughoutTheYear() != null && route.getThroughoutTheYear().length() != 0) {
            mRouteYearlongTextView.setText(route.getThroughoutTheYear());
        } else {
            mRouteYearlongTextView.setVisibility(GONE);
            mYearlongTitleBarLinearLayout.setVisibility(GONE);
            mYearLongTitleTextView.setVisibility(GONE);
        }

        if (route.getAccessories() != null && route.getAccessories().length() != 0) {
            mRouteAccessoriesTextView.setText(route.getAccessories());
        } else {
            mRouteAccessoriesTextView.setVisibility(GONE);
            mAccessoriesTitleBarLinearLayout.setVisibility(GONE);
            mAccessoriesTitleTextView.setVisibility(GONE);
        }

        if (route.getKnowledgeArea() != null && route.getKnowledgeArea().length() != 0) {
            mKnowledgeAreasTextView.setText(route.getKnowledgeArea());
        } else {
            mKnowledgeAreasTextView.setVisibility(GONE);
            mKnowledgeAreasTitleBarLinearLayout.setVisibility(GONE);
            mKnowledgeAreasTitleTextView.setVisibility(GONE);
        }

        // The gallery, steps and transport loaders run only for non-null, non-empty lists, so an
        // empty list leaves that area as it was.
        if(route.getListImagesObj()!=null && route.getListImagesObj().size() > 0){
            loadRouteGallery(route.getListImagesObj());
        }

        if(route.getListStepsObj()!=null && route.getListStepsObj().size() > 0){
            // loadSteps appends cards to mStepsContentLinearLayout without removing earlier ones,
            // so calling loadRouteInfo twice shows each step twice.
            loadSteps(route.getListStepsObj(), Color.parseColor(routeColor));
        }

        if(route.getListDiscoveryFormObj()!=null && route.getListDiscoveryFormObj().size() > 0){
            loadTransportations(route.getListDiscoveryFormObj());
        }

        mRouteInfoContentLinearLayout.setVisibility(VISIBLE);
        mLoadingRouteProgressBar.setVisibility(GONE);

        // Tinting runs last, after the optional sections have been hidden, and applies to hidden
        // title views as well.
        setViewColor(Color.parseColor(routeColor));
    }

    /**
     * Only true changes anything: the download button is replaced by the offline label, and false
     * does not restore the button.
     */
    public void loadAvailableOffline(boolean available){
        if(available){
            mDownloadRouteButton.setVisibility(GONE);
            mRouteOfflineTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds one card per step in list order, colours its number badge with routeColor and makes
     * the card report the step id when tapped.
     */
    public void loadSteps(List<Step> steps, int routeColor){

        //Fill the step info
        for(final Step step : steps){
            // Copied into a final local so the click listener below can capture it.
            final int stepId = step.getId();
            // Inflated with a null parent, so the card takes its size from the resizeView call
            // below rather than from layout parameters of the container.
            View stepView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.route_info_step_item, null);
            // A drawable is fetched for each card and tinted with SRC_IN, which keeps the badge's
            // shape and replaces its colour with routeColor.
            Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.route_info_step_number_background);
            background.setColorFilter(new PorterDuffColorFilter(routeColor, PorterDuff.Mode.SRC_IN));
            final ImageView stepImageView = (ImageView) stepView.findViewById(R.id.stepImageView);
            ImageView centerCienciaVivaImageView = (ImageView) stepView.findViewById(R.id.centerCienciaViva);
            TextView stepNameTextView = (TextView) stepView.findViewById(R.id.stepNameTextView);
            TextView stepSummaryTextView = (TextView) stepView.findViewById(R.id.stepSummaryTextView);
            LinearLayout numberLinearLayout = (LinearLayout) stepView.findViewById(R.id.numberLinearLayout);
            TextView stepNumberTextView = (TextView) stepView.findViewById(R.id.numberTextView);

            //The image view only shows the Center Ciencia Viva logo for step number 1
            if (step.getNumberStep() != 1) {
                centerCienciaVivaImageView.setVisibility(GONE);
            } else {
                centerCienciaVivaImageView.setVisibility(VISIBLE);
            }
            //If the step has images, shows the first
            if (step.getListImagesObj() != null && step.getListImagesObj().size() !=0 ) {
                // Only the first image URL is loaded, through the Picasso instance held by
                // Singleton; fit() scales it to the ImageView's measured size.
                Singleton.getInstance().getPicasso().load(step.getListImagesObj().get(0).getImageUrl()).fit().into(stepImageView);
            }

            stepNumberTextView.setText(String.valueOf(step.getNumberStep()));
            stepNameTextView.setText(step.getName());
            stepSummaryTextView.setText(step.getSubtitle());
            numberLinearLayout.setBackground(background);

            // Every card gets the same size, from the STEPS_CONTENT_WIDTH (0.74) and
            // STEPS_CONTENT_HEIGHT (0.38) fractions of the screen.
            ViewManager.resizeView(stepView, ViewManager.getPartOfWidth(getContext(), STEPS_CONTENT_WIDTH),
                    ViewManager.getPartOfHeight(getContext(), STEPS_CONTENT_HEIGHT));
            mStepsContentLinearLayout.addView(stepView);
            stepView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the button handlers, this call does not check the listener for null.
                    mRouteInfoListener.onStepClicked(stepId);
                }
            });
        }
    }

    /**
     * Wraps the images in a pager adapter whose image taps are passed on to the screen's listener.
     */
    public void loadRouteGallery(List<Images> imagesList){

        RouteInfoGalleryPagerAdapter routeInfoGalleryPagerAdapter = new RouteInfoGalleryPagerAdapter(getContext(),
                imagesList, new RouteInfoGalleryPagerAdapter.RouteInfoGalleryPagerAdapterListener() {
                    @Override
                    public void onImageClicked(Images image) {
                        mRouteInfoListener.onImageClicked(image);
                    }
        });
        mRouteGalleryViewPager.setAdapter(routeInfoGalleryPagerAdapter);
        // The indicator is bound after the adapter is set, because
        // CirclePageIndicator.setViewPager rejects a ViewPager that has no adapter.
        mRouteGalleryPageIndicator.setViewPager(mRouteGalleryViewPager);
    }

    /**
     * Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES gives true; UI_MODE_NIGHT_NO
     * and UI_MODE_NIGHT_UNDEFINED both give false.
     */
    boolean isNightModeActivated() {
        return (getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The row width is set before the forms are passed in, together with the night-mode flag that
     * TransportationView receives.
     */
    public void loadTransportations(List<DiscoveryForm> discoveryForms){
        mRouteTransportationView.setIconsPerRow(4);
        mRouteTransportationView.setDiscoveryForms(discoveryForms, isNightModeActivated());
    }

    /**
     * Clear view before start the request
     */
    public void clearView(){
        // Only visibility changes: texts, step cards and the gallery adapter stay in place until
        // loadRouteInfo writes over them or, for steps, appends to them.
        mLoadingRouteProgressBar.setVisibility(GONE);
        mRouteInfoContentLinearLayout.setVisibility(GONE);
    }

    /**
     * Section title texts take the colour as text colour while the title bars, subtitle strip and
     * action bar take it as background.
     */
    public void setViewColor(int color) {
        mRouteSubTitleLinearLayout.setBackgroundColor(color);
        mRouteActionLinearLayout.setBackgroundColor(color);
        mDistanceTitleTextView.setTextColor(color);
        mDurationTitleTextView.setTextColor(color);
        mDifficultyTitleTextView.setTextColor(color);
        mAltimetryTitleTextView.setTextColor(color);
        mDiscoveryFormsTitleTextView.setTextColor(color);
        mStepsTitleBarLinearLayout.setBackgroundColor(color);
        mStepsTitleTextView.setTextColor(color);
        mAccessoriesTitleTextView.setTextColor(color);
        mAccessoriesTitleBarLinearLayout.setBackgroundColor(color);
        mKnowledgeAreasTitleBarLinearLayout.setBackgroundColor(color);
        mKnowledgeAreasTitleTextView.setTextColor(color);
        mYearlongTitleBarLinearLayout.setBackgroundColor(color);
        mYearLongTitleTextView.setTextColor(color);
    }
}
