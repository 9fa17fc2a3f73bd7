/*
 * Fetches circuit data as JSON through the BaseRequest GETs, attaching the stored user's token
 * when one exists.
 */
package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

/**
 * Request manager for the circuits
 */
public class CircuitWebServiceRequest extends BaseRequest {

    public CircuitWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }


    /**
     * Get the list of all circuits
     */
    public void getCircuitsRequestsWebService() {
        final UserDataService userDataService = new UserDataService();

        User user = userDataService.getUser();

        String Url = "https://api.trailapp.example/api/v1/circuitos";

        // With a stored user the token overload gives …/circuitos?token=T&lang=…; without one only
        // ?lang= is added, so the list is fetched anonymously.
        if (user!=null) {
            JsonArrayRequest(Url, user.getToken(), false);
        } else {
            JsonArrayRequest(Url,  new HashMap<String, String>(),false);
        }

    }

    /**
     * Expects a single JSON object from the circuits URL and sends no token.
     */
    public void getCircuitByIdWebService(int id) {
        String Url = "https://api.trailapp.example/api/v1/circuitos";

        JsonRequest(Url,  new HashMap<String, String>(),false);
    }

}
