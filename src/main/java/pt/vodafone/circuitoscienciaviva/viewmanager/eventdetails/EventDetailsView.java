/*
 * Builds the scrolling event detail screen in two steps. loadView inflates the layout, fills the
 * banner with either a date block or a temporary-event label, and keeps references to the text
 * views. buildView then tints titles with the circuit color and copies the event's fields in.
 * tempEvent must be set before loadView runs, so only the three-argument constructor can reach the
 * label branch; the attribute constructors leave it false and always inflate the date block.
 * Optional rows such as booking and recommended age are hidden when their value is empty.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.eventdetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;

public class EventDetailsView extends ScrollView {

    /**
     * Views found once in loadView and filled by buildView.
     */
    TextView eventTitleTextView;
    ImageView image;
    TextView priceTextView;
    TextView organizationTextView;
    TextView placeTextView;
    TextView scheduleTextView;
    TextView bookingTextView;
    TextView recommendedAgeTextView;
    TextView addressTextView;
    TextView emailTextView;
    TextView telephoneTextView;
    TextView mDescriptionTextView;
    TextView contactTitle;
    TextView dateTextView;
    /**
     * The date views exist only when tempEvent is false; otherwise they stay null, which is why
     * buildView touches them only inside its dated branch.
     */
    TextView mDayOfWeekStart;
    TextView mDayOfWeekFinish;
    TextView dateDayStart;
    TextView dateDayFinish;
    TextView dateMonthStart;
    TextView dateMonthFinish;
    TextView dateYearStart;
    TextView dateYearFinish;

    private LinearLayout bookingContainer;
    private LinearLayout recommendedAgeContainer;

    TextView mWebsiteTextView;
    View mSeparator;

    ViewGroup mDateContainer;

    TextView imageTitle;
    TextView imageSubtitle;

    /**
     * Read by loadView during construction, so changing them later does not switch the banner
     * content.
     */
    public boolean tempEvent;
    public String textTempEvent;

    /**
     * Both fields are assigned before loadView because it chooses the banner content from them.
     */
    public EventDetailsView(Context context, boolean isTempEvent, String textTempEvent) {
        super(context);

        this.tempEvent = isTempEvent;
        this.textTempEvent = textTempEvent;

        loadView();
    }

    /**
     * Used when inflated from XML; tempEvent keeps its default false, so the date block is
     * inflated.
     */
    public EventDetailsView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        loadView();
    }

    public EventDetailsView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView();
    }

    private void loadView() {
        // Inflates activity_event_details into this ScrollView; every lookup below depends on the
        // ids in that layout.
        inflate(getContext(), R.layout.activity_event_details, this);


       this.eventTitleTextView = (TextView) findViewById(R.id.event_title_textView);

        final View bannerSection = findViewById(R.id.imageSection);

        this.mDateContainer = (ViewGroup) bannerSection.findViewById(R.id.banner_content_banner_container);

        // Moves the date container to the top of its parent's drawing order, so it draws over the
        // banner's other children.
        this.mDateContainer.bringToFront();

        if (tempEvent) {

            // The label is built in code: 22sp, bold, white, with 12 pixels of padding on each
            // side.
            final TextView textView = new TextView(getContext());
            textView.setText(this.textTempEvent);
            textView.setTextSize(22);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setPadding(12, 12, 12, 12);

            mDateContainer.addView(textView);
        } else {
            // view_date is added inside the date container, so its views are looked up there
            // instead of in the whole tree.
            inflate(getContext(), R.layout.view_date, this.mDateContainer);

            this.mDayOfWeekStart = (TextView) this.mDateContainer.findViewById(R.id.date_day_of_week_start_textView);
            this.dateDayStart = (TextView) this.mDateContainer.findViewById(R.id.date_day_start_textView);
            this.dateMonthStart = (TextView) this.mDateContainer.findViewById(R.id.date_month_start_textView);
            this.dateYearStart = (TextView) this.mDateContainer.findViewById(R.id.date_year_start_textView);
            this.mSeparator = this.mDateContainer.findViewById(R.id.date_separator);
            this.mDayOfWeekFinish = (TextView) this.mDateContainer.findViewById(R.id.date_day_of_week_finish_textView);
            this.dateDayFinish = (TextView) this.mDateContainer.findViewById(R.id.date_day_finish_textView);
            this.dateMonthFinish = (TextView) this.mDateContainer.findViewById(R.id.date_month_finish_textView);
            this.dateYearFinish = (TextView) this.mDateContainer.findViewById(R.id.date_year_finish_textView);
        }

        final ViewGroup imageContainerFrameLayout = (ViewGroup) bannerSection.findViewById(R.id.banner_content_content_container);

        inflate(getContext(), R.layout.view_image_title_subtitle, imageContainerFrameLayout);

        // Color value 0 is fully transparent, which clears the background of the title panel over
        // the image.
        imageContainerFrameLayout.findViewById(R.id.image_title_subtitle_titles_container).setBackgroundColor(0);

        this.image = (ImageView) imageContainerFrameLayout.findViewById(R.id.imageView);

        this.priceTextView = (TextView) findViewById(R.id.event_details_price_TextView);
        this.organizationTextView = (TextView) findViewById(R.id.event_details_organization_textView);
        this.placeTextView = (TextView) findViewById(R.id.event_details_place_TextView);
        this.scheduleTextView = (TextView) findViewById(R.id.event_details_schedule_TextView);
        this.bookingContainer = (LinearLayout) findViewById(R.id.event_details_booking_container);
        this.bookingTextView = (TextView) findViewById(R.id.event_details_booking_TextView);
        this.recommendedAgeContainer = (LinearLayout) findViewById(R.id.event_details_recommended_age_container);
        this.recommendedAgeTextView = (TextView) findViewById(R.id.event_details_recommended_age_TextView);
        this.addressTextView = (TextView) findViewById(R.id.event_details_address_TextView);
        this.emailTextView = (TextView) findViewById(R.id.event_details_email_TextView);
        this.telephoneTextView = (TextView) findViewById(R.id.event_details_telephone_TextView);
        this.mDescriptionTextView = (TextView) findViewById(R.id.event_info_description_textView);
        this.mWebsiteTextView = (TextView) findViewById(R.id.event_details_website_TextView);
    }

    /**
     * Applies one ARGB color, such as the result of Color.parseColor, to the date banner, the
     * checkpoint strip, every section title and both decor bars.
     */
    private void setViewColors(final int circuitMapColor) {

        this.mDateContainer.setBackgroundColor(circuitMapColor);

        findViewById(R.id.event_details_checkpoint_container).
                setBackgroundColor(circuitMapColor);

        ((TextView) findViewById(R.id.event_details_price_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_organization_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_place_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_schedule_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_booking_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_recommended_age_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_address_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_email_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_details_telephone_title)).setTextColor(circuitMapColor);
        ((TextView) findViewById(R.id.event_info_description_title)).setTextColor(circuitMapColor);

        findViewById(R.id.event_details_contacts_title_decor).setBackgroundColor(circuitMapColor);
        findViewById(R.id.event_info_description_title_decor).setBackgroundColor(circuitMapColor);

        ((TextView) findViewById(R.id.event_details_website_title)).setTextColor(circuitMapColor);

        ((TextView) findViewById(R.id.event_details_contacts_title)).setTextColor(circuitMapColor);

    }

    public void buildView(final Event event,
                          final int circuitMapColor) {

        // buildView relies on the views cached in loadView, so it can only be called after
        // construction.
        setViewColors(circuitMapColor);

        this.eventTitleTextView.setText(event.getName());

        if (!tempEvent) {
            this.mDayOfWeekFinish.setText(event.getWeekDayTo());
            this.mDayOfWeekStart.setText(event.getWeekDay());
            this.dateDayStart.setText(event.getDay());
            this.dateMonthStart.setText(event.getMonth());
            this.dateYearStart.setText(event.getYear());

            // A missing end day hides the whole end part and the separator, leaving a single date.
            // The end texts are still set below but stay hidden.
            if (event.getDayTo() == null || event.getDayTo().isEmpty()) {
                this.dateDayFinish.setVisibility(GONE);
                this.dateMonthFinish.setVisibility(GONE);
                this.dateYearFinish.setVisibility(GONE);
                this.mDayOfWeekFinish.setVisibility(GONE);
                this.mSeparator.setVisibility(GONE);
            }
            this.dateDayFinish.setText(event.getDayTo());
            this.dateMonthFinish.setText(event.getMonthTo());
            this.dateYearFinish.setText(event.getYearTo());

            // Years are compared ignoring case, and when start and end match both are hidden,
            // leaving only day and month. With no end year, equalsIgnoreCase(null) is false, so
            // the start year stays visible.
            if (event.getYear().equalsIgnoreCase(event.getYearTo())) {
                this.dateYearFinish.setVisibility(GONE);
                this.dateYearStart.setVisibility(GONE);
            }
        }

        // The image is loaded only when the image object exists and its URL is non-empty;
        // otherwise the layout's own image stays. Picasso loads it asynchronously into the view.
        if (event.getImageObj() != null && event.getImageObj().getImageUrl() != null && !event.getImageObj().getImageUrl().isEmpty()) {
            Singleton.getInstance().getPicasso()
                    .load(event.getImageObj().getImageUrl())
                    .into(this.image);
        }

        // A null or empty price shows the free string instead.
        if (event.getPrice() == null || event.getPrice().isEmpty()) {
            this.priceTextView.setText(getContext().getString(R.string.free));
        } else {
            this.priceTextView.setText(event.getPrice());
        }

        this.organizationTextView.setText(event.getOrganization());

        this.placeTextView.setText(event.getCircuitName());

        this.scheduleTextView.setText(event.getSchedule());

        // Only the container is hidden. The text is still set below, and a null reservation sets
        // empty text.
        if (event.getReservation() == null || event.getReservation().isEmpty()) {
            this.bookingContainer.setVisibility(GONE);
        }

        this.bookingTextView.setText(event.getReservation());

        // Same pattern as booking: the row is hidden when there is no minimum age, but its text is
        // still assigned.
        if (event.getMinAge() == null || event.getMinAge().isEmpty()) {
            this.recommendedAgeContainer.setVisibility(GONE);
        }

        this.recommendedAgeTextView.setText(event.getMinAge());

        this.addressTextView.setText(event.getAddress());

        this.emailTextView.setText(event.getEmail());

        this.telephoneTextView.setText(event.getTlm());

        this.mDescriptionTextView.setText(event.getDescription());

        // The website is put into a format string resource with String.format and parsed as HTML.
        // LinkMovementMethod then makes any link in the result clickable.
        final String websiteText = String.format(getContext().getString(R.string.show_site_partner_text), event.getWebsite());

        this.mWebsiteTextView.setText(Html.fromHtml(websiteText));
        this.mWebsiteTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // When the event has no checkpoint, the colored checkpoint strip that setViewColors tinted
        // is hidden.
        if (!event.getContainsCheckPoint()) {
            ((ViewGroup) findViewById(R.id.event_details_checkpoint_container)).setVisibility(GONE);
        }

    }

}
