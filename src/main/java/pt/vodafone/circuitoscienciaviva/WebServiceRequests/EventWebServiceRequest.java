package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

/**
 * Request manager for the event
 */
public class EventWebServiceRequest extends BaseRequest {

    public EventWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);

    }

    /**
     * Get the list of events
     */
    public void getEvents() {
        String Url = "https://api.trailapp.example/api/v1/calendar";

        super.JsonArrayRequest(Url, new HashMap<String, String>(), false);
    }

    /**
     * Get the list of events for a specific circuit
     * @param circuitId unique circuit id
     */
    public void getCircuitEvents(int circuitId) {
        String Url =  String.format("https://api.trailapp.example/api/v1/calendar?area=4&id_circuito=%1$d", circuitId);
        JsonArrayRequest(Url, new HashMap<String, String>(), false);

    }



}
