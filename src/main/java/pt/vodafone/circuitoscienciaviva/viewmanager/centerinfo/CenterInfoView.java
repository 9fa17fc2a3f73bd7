/*
 * Shows one center in a scrolling screen built from activity_center_info. Each constructor calls
 * loadView, which inflates the layout into this ScrollView and caches the image and text views.
 * buildView must come after that: it tints the section headings and dividers through setColors,
 * loads the image through the shared Picasso instance, then fills the name, description and
 * contact fields from the Center.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.centerinfo;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class CenterInfoView extends ScrollView{

    //Views
    ImageView centerImageView;
    TextView centerTitleTextView;
    TextView centerSubtitleTextView;
    TextView descriptionTextView;
    TextView addressTextView;
    TextView telephoneTextView;
    TextView websiteTextView;
    TextView timeTableTextView;


    public CenterInfoView(Context context) {
        super(context);
        loadView();
    }

    public CenterInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView();
    }

    public CenterInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView();
    }

    /**
     * The inflated layout becomes this ScrollView's child, and ScrollView accepts only one direct
     * child, so the layout must have a single root; the fields set here are the ones buildView
     * later fills.
     */
    private void loadView(){
        //Inflates the layout
        inflate(getContext(), R.layout.activity_center_info, this);

        //Loads the views
        centerImageView = (ImageView) findViewById(R.id.imageView);
        centerTitleTextView = (TextView) findViewById(R.id.imageTitleTextView);
        centerSubtitleTextView = (TextView) findViewById(R.id.imageSubtitleTextView);
        descriptionTextView = (TextView) findViewById(R.id.center_info_description_textView);
        addressTextView = (TextView) findViewById(R.id.center_info_contacts_address_textView);
        telephoneTextView = (TextView) findViewById(R.id.center_info_contacts_telephone_textView);
        websiteTextView = (TextView) findViewById(R.id.center_info_contacts_website_textView);
        timeTableTextView = (TextView) findViewById(R.id.center_info_contacts_timetable_textView);
    }

    /**
     * center must not be null. The image is optional: with no Images object, centerImageView is
     * left as it was. The subtitle view from the layout is always hidden here.
     */
    public void buildView(Center center, int color){

        //Set the view colors
        setColors(color);

        Images image = center.getImageObj();

        if(image != null) {
            // A non-empty local path wins, and the file is read from disk; a null or empty path,
            // for example "", falls back to loading getImageUrl().
            if(image.getPathImage() != null && !image.getPathImage().isEmpty()){
                Singleton.getInstance().getPicasso()
                        .load(new File(image.getPathImage()))
                        .into(centerImageView);
            } else {
                Singleton.getInstance().getPicasso()
                        .load(image.getImageUrl())
                        .into(centerImageView);
            }

        }

        centerTitleTextView.setText(center.getName());
        centerSubtitleTextView.setVisibility(GONE);

        descriptionTextView.setText(center.getDescription());
        addressTextView.setText(center.getAddress());
        telephoneTextView.setText(center.getPhone());

        // The string resource serves as a format with the site as its argument, and the result is
        // parsed as HTML. Setting LinkMovementMethod is what makes a link in that HTML respond to
        // taps; without it, the text shows but does not open.
        String link = String.format(getContext().getString(R.string.show_site_partner_text), center.getSite());
        websiteTextView.setText(Html.fromHtml(link));
        websiteTextView.setMovementMethod(LinkMovementMethod.getInstance());


        timeTableTextView.setText(center.getTimeTable());
    }

    /**
     * Applies one color to the text of the description and contacts section titles, to the
     * background of their decor views, and to the address, telephone, website and timetable
     * titles. Every view is looked up again by id on each call rather than cached in fields.
     */
    private void setColors(int color){
        //Get the section divisions decorators
        View descDecor = findViewById(R.id.center_info_description_title_decor);
        descDecor.setBackgroundColor(color);
        TextView descTitle = (TextView) findViewById(R.id.center_info_description_title);
        descTitle.setTextColor(color);

        View contactsDecor = findViewById(R.id.center_info_contacts_title_decor);
        contactsDecor.setBackgroundColor(color);
        TextView contactsTitle = (TextView) findViewById(R.id.center_info_contacts_title);
        contactsTitle.setTextColor(color);

        TextView addressTitle = (TextView) findViewById(R.id.center_info_contacts_address_title);
        addressTitle.setTextColor(color);

        TextView telephoneTitle = (TextView) findViewById(R.id.center_info_contacts_telephone_title);
        telephoneTitle.setTextColor(color);

        TextView websiteTitle = (TextView) findViewById(R.id.center_info_contacts_website_title);
        websiteTitle.setTextColor(color);

        TextView timetableTitle = (TextView) findViewById(R.id.center_info_contacts_timetable_title);
        timetableTitle.setTextColor(color);
    }
}
