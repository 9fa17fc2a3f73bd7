package pt.vodafone.circuitoscienciaviva.viewmanager.blockaux;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;
import pt.vodafone.circuitoscienciaviva.utilsfiles.ViewManager;

/**
 * Vertical stack of horizontal rows, each holding at most mIconsPerRow icons. With 3 per row, 7
 * icons give rows of 3, 3 and 1.
 */
public class TransportationView extends LinearLayout {

    /**
     * Padding on all four sides of every icon. It is passed through ViewManager.dpToPx with the
     * display metrics before use.
     */
    private final int ICON_PADDING = 2;
    private int mIconsPerRow;
    private List<Drawable> mIcons;

    public TransportationView(Context context) {
        super(context);
        loadView();
    }

    public TransportationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView();
    }

    public TransportationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView();
    }

    /**
     * This method is called to load and initialize the view and is called from each constructor.
     */
    private void loadView() {
        //Define the default value of icons per row. You can change this value
        //through the setIconsPerRow() method.
        mIconsPerRow = 3;

        // This list starts empty, so the loadIcons call below leaves a single empty row as the
        // only child.
        mIcons = new ArrayList<>();

        //Set orientation to vertical and gravity to the "Start" side.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.START);

        //Call the method responsible for populating the icons inside the View.
        loadIcons();
    }

    /**
     * This method will be responsible for, literally, loading the icons inside the linear layout.
     * It automatically makes all the steps for you, like, instantiating each of the linear
     * layouts that will contain the icons and each of the views (image views) that actually contains
     * the icon drawable.
     *
     * If you call this method again when there are already existing icons, it will remove them, and
     * re-populate the LinearLayout.
     */
    private void loadIcons(){

        // Every rebuild starts from scratch, so calling this repeatedly never stacks old rows
        // under new ones.
        removeAllViews();

        // The first row exists before any icon is seen, so an empty icon list still adds one empty
        // row.
        LinearLayout linearLayout = getNewIconLinearLayout();

        //The counter.
        int counter = 0;

        //For each icon in that need to be added to this view...
        for(Drawable icon : mIcons) {
            //Check if there are still to be filled in rows available
            if (counter < mIconsPerRow) {
                //Add one more ImageView to the linearLayout that will receive
                //the current icon element.
                ImageView imageView = getNewIconImageView(icon);

                linearLayout.addView(imageView);
            } else { //If not, it's time to start a new line.
                //The completed row is added to the view before a new row is started;
                //the last row is added after the loop.
                this.addView(linearLayout);

                //Creates a new LinearLayout that will contain the new line of icons.
                linearLayout = getNewIconLinearLayout();

                //Adds the current icon to the linear layout.
                linearLayout.addView(getNewIconImageView(icon));

                //Reset the counter
                counter = 0;
            }
            //Increment the counter and proceed onto the next icon.
            counter++;
        }

        //If it's the last line, add it to the view
        if(counter <= mIconsPerRow)
            this.addView(linearLayout);
    }

    /**
     * Constructs and returns a new LinearLayout (row) of icons.
     *
     * @return The LinearLayout object for a new row of icons.
     */
    private LinearLayout getNewIconLinearLayout(){
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

        return linearLayout;
    }

    /**
     * Constructs and returns a new ImageView element that will display an icon.
     *
     * @param icon The Drawable object that contains the icon to be displayed.
     * @return The resulting ImageView.
     */
    private ImageView getNewIconImageView(Drawable icon){
        ImageView imageView = new ImageView(getContext());
        // CENTER draws the drawable at its own size, centred, with no scaling.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int iconPadding = ViewManager.dpToPx(ICON_PADDING,
                getContext().getResources().getDisplayMetrics());
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        imageView.setImageDrawable(icon);

        return imageView;
    }

    /**
     * Sets the set of icons to be displayed inside this view. If there are other icons already added inside this view, they will be replaced.
     * @param icons The new list of icons to be displayed.
     */
    public void setIcons(List<Drawable> icons){
        // Keeps the caller's list itself, not a copy. Later addIcon and removeIcon change that
        // same list, and a null list fails in loadIcons.
        mIcons = icons;
        loadIcons();
    }

    /**
     * Adds a new icon to the end of the list of icons displayed in this view.
     * @param icon The icon to be added.
     */
    public void addIcon(Drawable icon){
        // Changes the list last given to setIcons, then rebuilds every row.
        mIcons.add(icon);
        loadIcons();
    }

    /**
     * Turns discovery forms into icons in the same order as the forms. The colored flag picks the
     * full-colour drawable or its _gray variant. A null list fails in the for-each.
     */
    public void setDiscoveryForms(List<DiscoveryForm> discoveryForms, boolean colored){
        List<Drawable> iconList = new ArrayList<>();

        Context context = Singleton.getInstance().getContext();

        //Set the transportation icons
        for(DiscoveryForm discoveryForm : discoveryForms) {
            // Only ids 39 to 44 have an icon. Other ids add nothing, so there can be fewer icons
            // than forms.
            switch (discoveryForm.getId()) {
                case 39:
                    if(colored)
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.walk));
                    else
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.walk_gray));
                    break;
                case 40:
                    if(colored)
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.car));
                    else
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.car_gray));
                    break;
                case 41:
                    if(colored)
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.bike));
                    else
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.bike_gray));
                    break;
                case 42:
                    if(colored)
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.boat));
                    else
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.boat_gray));
                    break;
                case 43:
                    if(colored)
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.bus));
                    else
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.bus_gray));
                    break;
                case 44:
                    if(colored)
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.train));
                    else
                        iconList.add(ContextCompat.getDrawable(context, R.drawable.train_gray));
                    break;

            }
        }

        setIcons(iconList);
    }

    /**
     * Removes an icon that is currently being displayed in this view through its
     * index. If the index does not exist, a OutOfBounds exception will be thrown.
     * @param index The index of the icon to be removed.
     */
    public void removeIcon(int index){
        // This is the int overload, so it removes by position and shifts later icons one place
        // left.
        mIcons.remove(index);
        loadIcons();
    }

    /**
     * Sets the number of icons that this view will display per row (or "icon line" in the LinearLayout).
     * @param numIcons The number of icons per row.
     */
    public void setIconsPerRow(int numIcons){
        // Takes effect at once, because the rows are rebuilt.
        mIconsPerRow = numIcons;
        loadIcons();
    }
}
