/*
 * Builds each page of a pager of event banners. Each page has a coloured banner strip holding
 * either a start/finish date block or a TEMPORÁRIO/PERMANENTE label, and under it a block with the
 * event image, name and circuit name. instantiateItem inflates the page and attaches it,
 * destroyItem detaches it, and the returned page view is also the key that isViewFromObject
 * compares. Taps on a page go to the EventAdapterListener with the event at that position.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;

/**
 * This is class for the view pager of Events
 *
 */
public class EventsPagerAdapter extends PagerAdapter {

    private Context mCxt;
    private LayoutInflater mLayoutInflater;
    private EventAdapterListener mEventAdapterListener;
    /**
     * Held by reference, not copied, so getCount reads its live size; after changing the list the
     * pager must be told through notifyDataSetChanged.
     */
    private List<Event> mEvents;
    /**
     * Colour int applied as the background of every page's banner strip.
     */
    private int mColor;

    public EventsPagerAdapter(Context cxt, EventAdapterListener eventAdapterListener, List<Event> events, int color) {
        mCxt = cxt;
        mLayoutInflater = LayoutInflater.from(mCxt);
        mEventAdapterListener = eventAdapterListener;
        mEvents = events;
        mColor = color;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The pager calls this only for pages near the current one, so the log shows which
        // positions are being built.
        Log.i("eventPagerAdapter", "instantiateItem: added item at position " + position);
        View view = mLayoutInflater.inflate(R.layout.view_banner_content, container, false);
        // The listener captures the final position, so a tap reports whatever event sits at that
        // index when it happens; the listener passed in must be non-null or a tap throws.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEventAdapterListener.eventClicked(mEvents.get(position));
            }
        });

        ViewGroup bannerContainer = (ViewGroup) view.findViewById(R.id.banner_content_banner_container);
        bannerContainer.setBackgroundColor(mColor);
        // Raises the banner strip above its siblings in the page layout so it is drawn on top of
        // them.
        bannerContainer.bringToFront();

        //if it has a date, add date information
        if (mEvents.get(position).getDate() != null && !mEvents.get(position).getDate().isEmpty()) {
            // Passing bannerContainer as root attaches the date layout to it, which is why the
            // following lookups search bannerContainer rather than the returned view.
            mLayoutInflater.inflate(R.layout.view_date, bannerContainer);
            View finishDateContainer;
            View separator;
            TextView dateDayOfWeekStart = (TextView) bannerContainer.findViewById(R.id.date_day_of_week_start_textView);
            TextView dateDayStart = (TextView) bannerContainer.findViewById(R.id.date_day_start_textView);
            TextView dateMonthStart = (TextView) bannerContainer.findViewById(R.id.date_month_start_textView);
            TextView dateYearStart = (TextView) bannerContainer.findViewById(R.id.date_year_start_textView);
            separator = bannerContainer.findViewById(R.id.date_separator);
            TextView dateDayOfWeekFinish = (TextView) bannerContainer.findViewById(R.id.date_day_of_week_finish_textView);
            TextView dateDayFinish = (TextView) bannerContainer.findViewById(R.id.date_day_finish_textView);
            TextView dateMonthFinish = (TextView) bannerContainer.findViewById(R.id.date_month_finish_textView);
            TextView dateYearFinish = (TextView) bannerContainer.findViewById(R.id.date_year_finish_textView);
            dateDayOfWeekStart.setText(mEvents.get(position).getWeekDay());
            dateDayStart.setText(mEvents.get(position).getDay());
            dateMonthStart.setText(mEvents.get(position).getMonth());
            dateYearStart.setText(mEvents.get(position).getYear());
            //set visibility of the finish date
            if (mEvents.get(position).getWeekDayTo() != null && !mEvents.get(position).getWeekDayTo().isEmpty()) {
                dateDayOfWeekFinish.setText(mEvents.get(position).getWeekDayTo());
                dateDayFinish.setText(mEvents.get(position).getDayTo());
                dateMonthFinish.setText(mEvents.get(position).getMonthTo());
                dateYearFinish.setText(mEvents.get(position).getYearTo());
                // When start and finish years read the same, ignoring case, both year views are
                // hidden, leaving only weekday, day and month on each side.
                if (mEvents.get(position).getYear().equalsIgnoreCase(mEvents.get(position).getYearTo())) {
                    dateYearFinish.setVisibility(View.GONE);
                    dateYearStart.setVisibility(View.GONE);
                }
            } else {
                // No finish weekday means a single-day display: the finish block and the separator
                // between the two dates are both hidden.
                finishDateContainer = bannerContainer.findViewById(R.id.date_finish_container);
                finishDateContainer.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
        } else {//no date: show temporary or permanent label
            TextView permanentTextView = new TextView(mLayoutInflater.getContext());

            // Only the exact implantation id "62", compared ignoring case, gives TEMPORÁRIO; every
            // other value gives PERMANENTE. The id must be non-null.
            permanentTextView.setText(mEvents.get(position).getIdEventImplantation().equalsIgnoreCase("62") ? "TEMPORÁRIO" : "PERMANENTE");
            permanentTextView.setTextSize(22);
            permanentTextView.setTextColor(Color.WHITE);
            permanentTextView.setTypeface(null, Typeface.BOLD);
            // setTextSize(22) is in sp, while these padding values are raw pixels.
            permanentTextView.setPadding(12, 12, 12, 12);
            bannerContainer.addView(permanentTextView);
        }

        //get content container
        ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.banner_content_content_container);
        // inflate layout
        View eventView = mLayoutInflater.inflate(R.layout.view_event, contentContainer);

        //get event image, title and location
        ImageView eventImage = (ImageView) eventView.findViewById(R.id.view_event_image);
        TextView eventTitle = (TextView) eventView.findViewById(R.id.view_event_title);
        TextView eventLocation = (TextView) eventView.findViewById(R.id.view_event_location);

        //set image
        if (mEvents != null && mEvents.get(position).getImageObj() != null) {
            // A non-empty local path wins and the file is loaded from disk; the URL is tried only
            // when the path is empty. If both are empty, nothing is loaded and the image view
            // keeps its layout default.
            if (!mEvents.get(position).getImageObj().getPathImage().isEmpty()) {
                Singleton.getInstance().getPicasso()
                        .load(new File(mEvents.get(position).getImageObj().getPathImage()))
                        .into(eventImage);
            } else {
                if (mEvents.get(position).getImageObj().getImageUrl() != null && !mEvents.get(position).getImageObj().getImageUrl().isEmpty()) {
                    Singleton.getInstance().getPicasso()
                            .load(mEvents.get(position).getImageObj().getImageUrl())
                            .into(eventImage);
                }
            }
        }

        //set event title
        eventTitle.setText(mEvents.get(position).getName());

        //set circuit name
        eventLocation.setText(mEvents.get(position).getCircuitName());

        //add view to pager
        container.addView(view);
        // Returning the page view itself as the key is what lets isViewFromObject use a plain
        // identity check.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed from the
        // container directly.
        Log.i("eventPagerAdapter", "destroyItem: destroyed item at position " + position);
        // Remove the item view from the ViewPager
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mEvents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its own key.
        return view == object;
    }

    /**
     * Interface to call the listener
     */
    public interface EventAdapterListener {
        /**
         * Method to call when a view is clicked
         *
         * @param event clicked event
         */
        public void eventClicked(Event event);
    }
}
