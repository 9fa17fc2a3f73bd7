/*
 * Loads events from the web service, stores them along with their images, and hands them to a
 * listener; the instance is its own request listener. getEventsByCircuitAsync records the circuit
 * id, so that when no request can be made the events stored for that circuit are returned instead.
 * An array response is mapped to events, an object response yields an empty list, and any other
 * response type throws InvalidParameterException.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.EventMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.EventWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.EventService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;

public class EventBusiness implements BaseRequest.VolleyRequestListener {

    private EventBusinessListener mEventBusinessListener;
    private EventService mEventService;
    private ImagesService mImagesService;
    /**
     * Stays 0 until getEventsByCircuitAsync sets it. After getEventsAsync, the offline fallback
     * uses whatever value it last held.
     */
    private int mCircuitId;

    public interface EventBusinessListener {
        void onGetEventsAsyncCompleted(List<Event> events);

        void onGetEventsAsyncFailed(String error);

        void onGetEventByIdAsyncCompleted(Event event);
    }

    public EventBusiness(EventBusinessListener listener) {
        mEventBusinessListener = listener;
        mEventService = new EventService();
        mImagesService = new ImagesService();
    }

    /**
     * Fetches events of every circuit. If no connection is available, the fallback still reads by
     * mCircuitId.
     */
    public void getEventsAsync() {
        new EventWebServiceRequest(this).getEvents();
    }

    public void getEventsByCircuitAsync(int circuitId) {
        // Recorded before the request so that callbackUnableToRequest knows which circuit's stored
        // events to read.
        mCircuitId = circuitId;
        new EventWebServiceRequest(this).getCircuitEvents(circuitId);
    }


    public void getEventByIdAsync(int eventId) throws NoSuchMethodException {
        //not implemented

        mEventBusinessListener.onGetEventByIdAsyncCompleted(null);

        throw new NoSuchMethodException("SERVICE NOT AVALIABLE");
    }

    @Override
    public void callbackResultVolleyRequest(Object response) {
        List<Event> listEvents = new ArrayList<>();
        EventMapper mapper = new EventMapper();

        //mapper json to event model
        if (response instanceof JSONArray) {
            // Only an array response is mapped. For a JSONObject the list stays empty, so nothing
            // is stored and the listener receives an empty list.
            listEvents = mapper.convertToEvents((JSONArray) response);
        } else if (response instanceof JSONObject) {
            //EMPTY
        } else {
            throw new InvalidParameterException("Invalid JSON response");
        }

        //store data
        mEventService.addAllEvents(listEvents);
        // Each event's image is tagged with that event's id before saving, which links it to the
        // event in the image store.
        for (Event event : listEvents) {
            Images image = event.getImageObj();
            image.setEventId(event.getId());
            mImagesService.saveImage(image);
        }

        //notify listener
        mEventBusinessListener.onGetEventsAsyncCompleted(listEvents);
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        ErrorMapper errorMapper = new ErrorMapper();
        String errorResponse = errorMapper.convertJsonToIDERROR(error.getMessage());

        mEventBusinessListener.onGetEventsAsyncFailed("error_data_empty");
    }

    /**
     * CALLBACK NO CONNECTION
     * call when it had no internet connection
     * get the data from database
     */
    @Override
    public void callbackUnableToRequest() {

        /** GET ALL EVENTS FROM THIS CIRCUIT **/
        List<pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event> listEvents = mEventService.getEventsByCircuitId(mCircuitId);

        // A null or empty result from storage is reported through onGetEventsAsyncFailed with
        // "error_data_empty".
        if (listEvents != null && listEvents.size() > 0) {
            mEventBusinessListener.onGetEventsAsyncCompleted(listEvents);
        } else {
            mEventBusinessListener.onGetEventsAsyncFailed("error_data_empty");
        }

    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap bitmap) {
        //not used

    }
}
