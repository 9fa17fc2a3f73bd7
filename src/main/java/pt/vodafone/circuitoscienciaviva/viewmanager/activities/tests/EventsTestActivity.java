/*
 * A screen of buttons that exercises the event, circuit and download layers and lists events as
 * name and id lines in a text view. Event lists come either from the local EventService or, when
 * it is empty, from EventBusiness for circuit 4. Those asynchronous results arrive in
 * onGetEventsAsyncCompleted, which displays them and then stores them. The activity is the
 * listener for both EventBusiness and DownloadManager, so their results return through its own
 * methods. A route download only starts after BaseActivity's permission manager reports that
 * external-storage write permission was granted.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.activities.tests;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CircuitPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.EventPersistence;
import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.businessmanager.CircuitBusiness;
import pt.vodafone.circuitoscienciaviva.businessmanager.EventBusiness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.EventService;
import pt.vodafone.circuitoscienciaviva.managers.DownloadManager;
import pt.vodafone.circuitoscienciaviva.viewmanager.BaseActivity;

public class EventsTestActivity extends BaseActivity implements EventBusiness.EventBusinessListener, DownloadManager.DownloadBusinessListener {

    private EventService eventService;
    private EventBusiness eventBusiness;
    private DownloadManager mDownloadManager;
    private Button eventsButton, deleteEventsButton, downloadButton, cancelDownloadButton;
    private TextView eventsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_test);
        this.eventService = new EventService();
        this.eventBusiness = new EventBusiness(this);
        // The activity is passed for both arguments; it implements DownloadBusinessListener, so it
        // can serve as the listener.
        this.mDownloadManager = new DownloadManager(this, this);
        loadViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The remote fetch for event 9 runs only when the local EventService has no event with
        // that id, so each resume checks the store first.
        if (eventService.getEventById(9) == null ) {
            try {
                eventBusiness.getEventByIdAsync(9);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadViews() {
        eventsButton = (Button) findViewById(R.id.getEventsButton);
        deleteEventsButton = (Button) findViewById(R.id.deleteEventsButton);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        cancelDownloadButton = (Button) findViewById(R.id.cancelDownloadButton);
        eventsTextView = (TextView) findViewById(R.id.eventsTextView);
        eventsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads all events through EventPersistence, but the returned list is not
                // used.
                EventPersistence eventPersistence = new EventPersistence(EventsTestActivity.this);
                eventPersistence.getAllEvents();

                // The circuit fetch runs asynchronously. Each returned circuit is added to a new
                // CircuitService, and the event check below does not wait for it.
                CircuitBusiness circuitBusiness = new CircuitBusiness(new CircuitBusiness.CircuitBusinessListeners() {
                    @Override
                    public void callbackDataCircuitBusiness(List<Circuit> circuits) {
                        CircuitService circuitService = new CircuitService();
                        for (Circuit circuit : circuits) {
                            circuitService.addCircuit(circuit);
                        }
                    }

                    @Override
                    public void callbackCircuitFailed(String error) {

                    }
                });
                circuitBusiness.getCircuitsAsync();

                List<Event> events = eventService.getEvents();
                // An empty local store triggers a fetch for circuit 4, whose result is shown later
                // by onGetEventsAsyncCompleted. Otherwise the stored events are shown at once.
                if(events.size() == 0 ) {
                    eventBusiness.getEventsByCircuitAsync(4);
                }
                else {
                    fillTextView(events);
                }
            }
        });

        deleteEventsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventService.deleteAllEvents();
                // The list is read back after deleting, so the text view shows what the store now
                // holds; an empty list clears the view.
                List<Event> events = eventService.getEvents();
                fillTextView(events);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download does not start here; it starts in onPermissionGranted once the
                // permission manager reports the grant.
                getPermissionManager().requestPermission(EventsTestActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadManager.cancelDownload();
            }
        });

        // Looked up as a local because only its click handler uses it.
        Button deleteAllCircuitsButton = (Button) findViewById(R.id.deleteAllCircuitsButton);
        deleteAllCircuitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircuitService circuitService = new CircuitService();
                List<Circuit> circuits = circuitService.selectAllCircuits();
                // A new CircuitPersistence is created for each circuit and deletes that circuit.
                // An empty list deletes nothing.
                for (Circuit circuit : circuits) {
                    CircuitPersistence circuitPersistence = new CircuitPersistence(EventsTestActivity.this);
                    circuitPersistence.deleteCircuit(circuit);
                }

                EventPersistence eventPersistence = new EventPersistence(EventsTestActivity.this);
                eventPersistence.getAllEvents();
                dummyMethod();
            }
        });
    }

    @Override
    public void onGetEventsAsyncCompleted(List<Event> events) {
        // The list is displayed before it is stored, so the view reflects the fetched list
        // directly.
        fillTextView(events);
        eventService.addAllEvents(events);
    }

    /**
     * Builds one "name id: N" line per event, each ending in a newline. For example, an event
     * named "Talk" with id 3 gives "Talk id: 3\n". An empty list sets empty text.
     */
    private void fillTextView(List<Event> events) {
        String text = "";
        for (Event event : events) {
            text += event.getName() +  " id: " + event.getId() + "\n";
        }
        eventsTextView.setText(text);
    }

    @Override
    public void onGetEventByIdAsyncCompleted(Event event) {

    }

    @Override
    public void onGetEventsAsyncFailed(String error) {

    }

    @Override
    public void onPermissionGranted(String permission) {
        super.onPermissionGranted(permission);
        // The base handling runs first, then the route download starts with a null argument.
        mDownloadManager.downloadRoute(null);
    }

    @Override
    public void onProgressUpdate(int progressPercent) {

    }

    @Override
    public void onDownloadCompleted() {
        // Re-enables the download button once DownloadManager reports completion.
        downloadButton.setEnabled(true);
    }

    @Override
    public void onCircuitDownloadCompleted() {

    }

    @Override
    public void onImageCircuitDownloadCompleted() {

    }
}
