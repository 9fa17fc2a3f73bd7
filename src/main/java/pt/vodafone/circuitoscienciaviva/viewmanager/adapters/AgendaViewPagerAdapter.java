/*
 * Builds an outer pager of agenda pages, one for each event type that has at least one event. The
 * constructor splits the given events into activities (type 1), events (type 2) and expositions
 * (type 3), in that order, and drops empty groups and any other type. instantiateItem then gives
 * each page a nested non-swipeable pager over that group's events, with a circle indicator, and
 * forwards event clicks to the listener. Page titles are read back from the first event of each
 * group, so the position of each type depends on which groups are present.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.viewmanager.widgets.NonSwipeableViewPager;

public class AgendaViewPagerAdapter extends PagerAdapter {

    /**
     * One non-empty list per page, fixed at construction. For example, events of types 1, 3 and 3
     * give two pages: activities at position 0 and expositions at position 1.
     */
    private List<List<Event>> mEventsLists;
    private LayoutInflater mLayoutInflater;
    private Context mCxt;
    /**
     * Receives every event click from any of the nested pages.
     */
    private AgendaViewPagerAdapterListener mAgendaViewPagerAdapterListener;
    private int mColor;


    public interface AgendaViewPagerAdapterListener {
        void eventClicked(Event event);
    }

    public AgendaViewPagerAdapter(Context cxt, AgendaViewPagerAdapterListener agendaViewPagerAdapterListener, List<Event> events, int color) {
        mCxt = cxt;
        mLayoutInflater = LayoutInflater.from(mCxt);
        mAgendaViewPagerAdapterListener = agendaViewPagerAdapterListener;
        mColor = color;

        mEventsLists = new ArrayList<>();
        List<Event> activities = new ArrayList<>();
        List<Event> eventsOfTypeEvent = new ArrayList<>();
        List<Event> expositions = new ArrayList<>();

        //organize events into lists (1 = activity, 2 = event, 3 = exposition)
        for (Event event : events) {
            if (event.getTypeEvent() == 1) {
                activities.add(event);
            } else if (event.getTypeEvent() == 2) {
                eventsOfTypeEvent.add(event);
            } else if (event.getTypeEvent() == 3) {
                expositions.add(event);
            }
        }

        //add lists to adapter
        if (activities.size() > 0) {
            // Only non-empty groups become pages, which lets getPageTitle call get(0) without an
            // empty-list check.
            mEventsLists.add(activities);
        }
        if (eventsOfTypeEvent.size() > 0) {
            mEventsLists.add(eventsOfTypeEvent);
        }
        dummyMethod();
        if (expositions.size() > 0) {
            mEventsLists.add(expositions);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        Log.i("eventPagerAdapter", "instantiateItem: added item at position " + position);

        View itemView = mLayoutInflater.inflate(R.layout.view_agenda_pager_item, collection, false);
        NonSwipeableViewPager pager = (NonSwipeableViewPager) itemView.findViewById(R.id.pager);
        // Wraps the outer listener, so a click in the nested adapter reaches the same callback the
        // agenda was given.
        EventsPagerAdapter eventsPagerAdapter = new EventsPagerAdapter(mCxt, new EventsPagerAdapter.EventAdapterListener() {
            @Override
            public void eventClicked(Event event) {
                mAgendaViewPagerAdapterListener.eventClicked(event);
            }
        }, mEventsLists.get(position), mColor);
        // Keeps up to five nested pages on each side of the current one alive instead of
        // recreating them on every swipe.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(eventsPagerAdapter);
        CirclePageIndicator titleIndicator = (CirclePageIndicator) itemView.findViewById(R.id.agenda_pager_item_pager_indicator);
        titleIndicator.setViewPager(pager);
        // The page has to be added to the container here. destroyItem later removes this same
        // view, and isViewFromObject matches it by identity.
        collection.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return mEventsLists.size();
    }

    private boolean dummyMethod() {
        return false;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The group's type comes from its first event; every event in a list shares one type, so
        // this names the page. The final null is only reached for types the constructor never
        // stores.
        if (mEventsLists.get(position).get(0).getTypeEvent() == 1) {
            return mCxt.getString(R.string.activities);
        } else if (mEventsLists.get(position).get(0).getTypeEvent() == 2) {
            return mCxt.getString(R.string.events);
        } else if (mEventsLists.get(position).get(0).getTypeEvent() == 3) {
            return mCxt.getString(R.string.expositions);
        }
        return null;
    }
}
