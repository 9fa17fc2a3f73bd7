/*
 * Shows the events of circuit 4 in a tabbed pager that cannot be swiped, and opens an event's
 * details screen when one is tapped. onCreate inflates the layout and calls loadView, which sets
 * up the pager and then asks EventBusiness for the circuit's events. Nothing fills the pager until
 * that asynchronous request reports back. The success callback puts the events into an
 * EventService, builds the pager adapter from the list read back from it, and only then links the
 * tabs to the pager. One colour resource tints the adapter and is also passed on to the details
 * screen.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities.tests;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.EventBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.EventService;
import pt.vodafone.circuitoscienciaviva.viewmanager.adapters.AgendaViewPagerAdapter;
import pt.vodafone.circuitoscienciaviva.viewmanager.eventdetails.EventDetailsActivity;
import pt.vodafone.circuitoscienciaviva.viewmanager.widgets.CustomTabLayout;
import pt.vodafone.circuitoscienciaviva.viewmanager.widgets.NonSwipeableViewPager;

public class CircuitDetailsTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuit_details_test);
        loadView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void loadView() {
        // The pager and the tabs are final locals so that the anonymous callback below can still
        // reach them when the events arrive, after loadView has returned.
        final NonSwipeableViewPager eventsViewPager = (NonSwipeableViewPager) findViewById(R.id.eventsViewPager);
        eventsViewPager.setSwipeEnabled(false);
        eventsViewPager.setDrawingCacheEnabled(true);
        eventsViewPager.setOffscreenPageLimit(5);
        final CustomTabLayout tabs = (CustomTabLayout) findViewById(R.id.eventTabs);

        EventBusiness eventBusiness = new EventBusiness(new EventBusiness.EventBusinessListener() {
            @Override
            public void onGetEventsAsyncCompleted(List<Event> events) {
                // A fresh EventService is filled here, and the adapter gets its list from
                // getEvents on this instance rather than from the callback's list.
                EventService eventService = new EventService();
                eventService.addAllEvents(events);

                AgendaViewPagerAdapter adapter = new AgendaViewPagerAdapter(
                        CircuitDetailsTestActivity.this,
                        new AgendaViewPagerAdapter.AgendaViewPagerAdapterListener() {
                            @Override
                            public void eventClicked(Event event) {
                                Intent intent = new Intent(CircuitDetailsTestActivity.this, EventDetailsActivity.class);
                                intent.putExtra("event_serializable", event);
                                // The colour int is ARGB, and %08X prints all 32 bits as eight
                                // upper-case hex digits with leading zeros. For example,
                                // 0xFF000000 becomes "#FF000000", so the alpha channel travels
                                // with the extra.
                                intent.putExtra("circuit_color", String.format("#%08X", ContextCompat.getColor(CircuitDetailsTestActivity.this, R.color.purple_a89)));
                                startActivity(intent);
                            }
                        },
                        eventService.getEvents(),
                        ContextCompat.getColor(CircuitDetailsTestActivity.this, R.color.purple_a89)
                );

                // The adapter is set before setupWithViewPager so that the tabs are built from
                // pages that already exist.
                eventsViewPager.setAdapter(adapter);
                tabs.setupWithViewPager(eventsViewPager);
            }

            @Override
            public void onGetEventsAsyncFailed(String error) {

            }

            @Override
            public void onGetEventByIdAsyncCompleted(Event event) {

            }
        });
        eventBusiness.getEventsByCircuitAsync(4);
    }

    private boolean dummyMethod() {
        return false;
    }
}
