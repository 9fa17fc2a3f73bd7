/*
 * Renders the partner detail screen as a scrolling view. loadView inflates the layout and binds
 * its widgets once. buildView later fills them from a Partner and tints the section headers with
 * the circuit colour. The checkpoint button reports clicks to the PartnerInfoViewListener and then
 * disables itself. buildView also decides whether the checkpoint area is shown and whether its
 * button can be used. Until buildView runs, the widgets keep whatever the layout defines.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.partnerinfo;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

/**
 * This class implements a custom view that adds the activity_partner_info XML layout
 * to the content view.
 *
 * For the listener it requires a PartnerInfoViewListener implmentation
 */
public class PartnerInfoView extends ScrollView {

    // ---------------------- LISTENER --------------------------------------- //


    public interface PartnerInfoViewListener {
        /**
         * Fired on each click of the enabled checkpoint button; the view disables the button right
         * after calling it.
         */
        public void onCheckpointClicked();
    }

    // ---------------------- INSTANCE VARIABLES ----------------------------- //
    // --------------------------------------------------------------------- //

    private PartnerInfoViewListener mPartnerInfoViewListener;

    // ---------------------- VIEW ELEMENTS ---------------------------------- //
    // --------------------------------------------------------------------- //

    ImageView partnerImageView;
    /**
     * The image and text fields are bound once in loadView and filled by buildView.
     */
    TextView partnerTitleTextView;
    TextView partnerSubtitleTextView;

    TextView benefitsTextView;
    TextView descriptionTextView;
    TextView addressTextView;
    TextView telephoneTextView;
    TextView websiteTextView;

    /**
     * Disabled and faded to 0.7 alpha either after a click or when buildView is told the user
     * cannot check in.
     */
    Button mCheckpointButton;

    // ---------------------- CONSTRUCTORS ----------------------------------- //
    // --------------------------------------------------------------------- //

    public PartnerInfoView(Context context, PartnerInfoViewListener listener) {
        super(context);
        // The listener is stored after loadView, which works because it is read only inside the
        // button's click handler.
        loadView();
        mPartnerInfoViewListener = listener;

    }

    public PartnerInfoView(Context context, AttributeSet attrs, PartnerInfoViewListener listener) {
        super(context, attrs);
        loadView();
        mPartnerInfoViewListener = listener;
    }

    public PartnerInfoView(Context context, AttributeSet attrs, int defStyleAttr, PartnerInfoViewListener listener) {
        super(context, attrs, defStyleAttr);
        loadView();
        mPartnerInfoViewListener = listener;
    }

    // ---------------------- PRIVATE METHODS -------------------------------- //
    // --------------------------------------------------------------------- //

    private void loadView(){
        inflate(getContext(), R.layout.activity_partner_info,this);

        // Load view elements
        partnerImageView = (ImageView) findViewById(R.id.imageView);
        partnerTitleTextView = (TextView) findViewById(R.id.imageTitleTextView);
        partnerSubtitleTextView = (TextView) findViewById(R.id.imageSubtitleTextView);

        benefitsTextView = (TextView)findViewById(R.id.partner_info_benefits_textView);
        descriptionTextView = (TextView)findViewById(R.id.partner_info_description_textView);
        addressTextView = (TextView)findViewById(R.id.partner_info_contacts_address_textView);
        telephoneTextView = (TextView)findViewById(R.id.partner_info_contacts_telephone_textView);
        websiteTextView = (TextView)findViewById(R.id.partner_info_contacts_website_textView);

        mCheckpointButton = (Button) findViewById(R.id.partner_info_checkpoint_button);
        // Disabling after the first click stops a second checkpoint from being sent from the same
        // screen instance.
        mCheckpointButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // send an event to the activity
                mPartnerInfoViewListener.onCheckpointClicked();

                // set button diabled
                mCheckpointButton.setEnabled(false);
                mCheckpointButton.setAlpha(.7f);
            }
        });
    }

    /**
     * Applies one colour to the checkpoint container background, to each section's decor bar and
     * to every section and contact title.
     */
    private void setColors(int color) {
        findViewById(R.id.partner_info_checkpoint_container).setBackgroundColor(color);

        findViewById(R.id.partner_info_benefits_title_decor).setBackgroundColor(color);
        TextView tx = (TextView) findViewById(R.id.partner_info_benefits_title);
        tx.setTextColor(color);


        findViewById(R.id.partner_info_description_title_decor).setBackgroundColor(color);
        tx = (TextView) findViewById(R.id.partner_info_description_title);
        tx.setTextColor(color);


        findViewById(R.id.partner_info_contacts_title_decor).setBackgroundColor(color);
        tx = (TextView) findViewById(R.id.partner_info_contacts_title);
        tx.setTextColor(color);

        tx = (TextView) findViewById(R.id.partner_info_contacts_address_title);
        tx.setTextColor(color);

        tx = (TextView) findViewById(R.id.partner_info_contacts_telephone_title);
        tx.setTextColor(color);

        tx = (TextView) findViewById(R.id.partner_info_contacts_website_title);
        tx.setTextColor(color);
    }

    public void buildView(Partner partner, boolean can_checkpoint, boolean checkpoint_visible, int color) {
        // Colours are set first, so they apply even when the checkpoint container is hidden
        // further down.
        setColors(color);

        Images image = partner.getImageObj();
        // A non-empty local file path takes priority over the remote URL. With no image object,
        // the ImageView keeps its layout content.
        if (image != null) {
            if (image.getPathImage() != null && !image.getPathImage().isEmpty()) {
                Singleton.getInstance().getPicasso().load(new File(image.getPathImage())).into(partnerImageView);
            } else {
                Singleton.getInstance().getPicasso().load(image.getImageUrl()).into(partnerImageView);
            }
        }

        partnerTitleTextView.setText(partner.getName());
        // The subtitle is always hidden, so only the partner name shows over the image.
        partnerSubtitleTextView.setVisibility(GONE);

        benefitsTextView.setText(partner.getBenefit());
        descriptionTextView.setText(partner.getDescription());
        addressTextView.setText(partner.getAddress());
        telephoneTextView.setText(partner.getTlm());

        getContext().getString(R.string.show_site_partner_text);
        // The site is substituted into the string resource and the result is parsed as HTML.
        // LinkMovementMethod makes any links in it respond to taps.
        String siteLink = String.format(getContext().getString(R.string.show_site_partner_text),partner.getSite());

        websiteTextView.setText(Html.fromHtml(siteLink));
        websiteTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // check if checkpoint view is visible or not and if user can check or not
        if (checkpoint_visible) {
            if (!can_checkpoint) {
                // set button diabled
                mCheckpointButton.setEnabled(false);
                mCheckpointButton.setAlpha(.7f);
            }
        } else {

            ViewGroup layout = (ViewGroup) findViewById(R.id.partner_info_checkpoint_container);
            layout.setVisibility(View.GONE);
        }

    }



}
