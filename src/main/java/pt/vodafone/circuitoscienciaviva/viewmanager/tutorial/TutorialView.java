package pt.vodafone.circuitoscienciaviva.viewmanager.tutorial;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.itsronald.widget.ViewPagerIndicator;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Tutorial;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.TutorialPagerAdapter;

/**
 *
 * TutorialView is responsible for displaying the activity layout.
 *
 */
public class TutorialView extends FrameLayout {

    // Activity Layout elements
    private Toolbar mToolbar;
    private ViewPager mTutorialViewPager;
    private Button mSkipTutorialButton;
    private CheckBox mShowAtStartUpCheckBox;
    private TextView mTutorialUnavailableTextView;
    private ProgressBar mLoadingTutorialProgressBar;

    // Interfaces to communicate activity actions
    private OnSkipTutorialButtonClickListener mSkipTutorialListener;
    private OnShowAtStartUpValueChangeListener mShowAtStartUpListener;

    // Boolean to control if the user see the tutorial for the first time.
    boolean firstTimeSeeTutorial;


    /**
     * On the constructor we instanciate the OnSkipTutorialButtonClickListener and OnShowAtStartUpValueListener
     * with the context that points to TutorialActivity this way we can define an interface that will comunicate
     * both actions with TutorialActivity.
     *
     * @param context context that points to TutorialActivity
     * @param firstTimeSeeTutorial boolean that if the user is seeing the tutorial for the first time.
     */
    public TutorialView(Context context, boolean firstTimeSeeTutorial) {
        super(context);
        // The context must implement both listener interfaces. Built this way, both listeners are
        // never null, so the null checks in setListeners always pass.
        mSkipTutorialListener = (OnSkipTutorialButtonClickListener)context;
        mShowAtStartUpListener = (OnShowAtStartUpValueChangeListener)context;

        // This is stored before loadView because loadView reads it to pick the UI for each case.
        this.firstTimeSeeTutorial = firstTimeSeeTutorial;

        loadView();
    }


    /**
     * This method is responsible for the initial load of the activity view. This includes inflating the
     * tutorial_activity.xml file and getting the view elements.
     * The indicator for the viewpager is customized. Listeners are also set on this method.
     * And if the user accessed the tutorial from within the application
     * the interface is properly adapted to can display both cases.
     *
     * @see TutorialView#configViewPageIndicator()
     * @see TutorialView#setListeners()
     */
    private void loadView(){
        // Inflating layout
        inflate(getContext(), R.layout.tutorial_activity, this);

        // Getting views
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Setting interface elements
        ((TutorialActivity)getContext()).setSupportActionBar(mToolbar);
        // The title TextView lives inside the toolbar layout, so it is looked up on mToolbar and
        // not on this view.
        TextView toolbarTitle = (TextView)mToolbar.findViewById(R.id.toolbarTitleTextView);
        toolbarTitle.setText(getContext().getString(R.string.tutorial_activity_title));

        mTutorialViewPager = (ViewPager)findViewById(R.id.tutorialViewPager);
        mSkipTutorialButton = (Button) findViewById(R.id.skipTutorialButton);
        mShowAtStartUpCheckBox = (CheckBox)findViewById(R.id.showTutorialCheckBox);
        mTutorialUnavailableTextView = (TextView)findViewById(R.id.tutorialUnavailableTextView);
        mLoadingTutorialProgressBar = (ProgressBar)findViewById(R.id.loadingTutorialProgressBar);

        // This must run after inflate, because both calls look up views from the inflated layout.
        configViewPageIndicator();
        setListeners();

        // Verify if it is the first time that user see the tutorial to handle the UI corresponding
        if(!firstTimeSeeTutorial){
            // Its not the first tutorial for see the tutorial so there isn't a reason to see this checkBox
            mShowAtStartUpCheckBox.setVisibility(View.GONE);
            // The click still goes to onSkipTutorialButtonClick. Only the label changes for the
            // case opened from within the application.
            mSkipTutorialButton.setText(R.string.close_view);
        }

    }


    /**
     * This method is responsible to configure the indicator for the ViewPager
     */
    private void configViewPageIndicator(){
        ViewPagerIndicator indicator = (ViewPagerIndicator)findViewById(R.id.view_pager_indicator);
        indicator.setDotPadding(15);
        indicator.setDotRadius(10);
        indicator.setSelectedDotColor(Color.parseColor("#EEDD11"));
    }


    /**
     * This method in responsible for load the tutorial data to the tutorialViewPager
     * @param listTutorial data for the tutorialViewPager
     */
    public void loadTutorial(List<Tutorial> listTutorial){
        // Checking if the tutorial is available
        if(listTutorial != null && listTutorial.size() > 0){

            // Getting adapter an setting it to the viewPager
            TutorialPagerAdapter adapter = new TutorialPagerAdapter(getContext(),listTutorial);
            // The adapter is only set with a non-empty list, so the pager never shows zero pages.
            mTutorialViewPager.setAdapter(adapter);

            // Adjusting visibility if elements
            mLoadingTutorialProgressBar.setVisibility(View.GONE);
            mTutorialViewPager.setVisibility(View.VISIBLE);
        }else{
            // A null or empty list is shown the same way as a loading error.
            tutorialUnavailable();
        }
    }


    /**
     * This method is responsible to handle the application UI if any error is occurred with the information
     * about the tutorial.
     */
    public void tutorialUnavailable(){
        // All three visibilities are set, so the result is the same whether this is called before
        // or after a successful load.
        mTutorialUnavailableTextView.setVisibility(View.VISIBLE);
        mTutorialViewPager.setVisibility(View.GONE);
        mLoadingTutorialProgressBar.setVisibility(View.GONE);
    }


    /**
     * This method is responsible for adding listeners to elements from the activity view.
     */
    private void setListeners(){
        // Setting Anonymous OnClickListener to skipTutorialButton
        mSkipTutorialButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSkipTutorialListener != null){
                    mSkipTutorialListener.onSkipTutorialButtonClick();
                }
            }
        });


        // Setting OnCheckedChangedListener to the showCheckBox
        mShowAtStartUpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mShowAtStartUpListener != null){
                    // This also fires for setChecked calls from code, not only user taps, whenever
                    // the checked state actually changes.
                    mShowAtStartUpListener.onShowAtStartUpValueChange(isChecked);
                }
            }
        });
    }


    /**
     * This method is responsible to set the checked state of the checkbox
     * @param show_start_up value to set on CheckBox
     */
    public void setShowTutorialAtStartUp(boolean show_start_up){
        // If the value differs from the current state, the change listener runs and writes the
        // same value back to the preferences.
        mShowAtStartUpCheckBox.setChecked(show_start_up);
    }


    /**
     * This interface is responsible to communicate any value change on the check box controlled by this class.
     * The class TutorialActivity implements this interface this way any changes in the CheckBox are advised to
     * the Activity.
     */
    public interface OnShowAtStartUpValueChangeListener{
        void onShowAtStartUpValueChange(boolean newCheckBoxValue);
    }


    /**
     * This interface is responsible for communicate if there is a click in the Skip tutorial button.
     * The class TutorialActivity implements this interface this way any changes in the button are advised to
     * the Activity.
     */
    public interface OnSkipTutorialButtonClickListener{
        void onSkipTutorialButtonClick();
    }

}
