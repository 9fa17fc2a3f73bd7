package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

/**
 * Request manager for the center data
 */
public class CenterWebServiceRequest extends BaseRequest {

    public CenterWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Gets the current center
     * @param circuitId unique circuit id
     */
    public void getCenter(int circuitId) {
        String Url = "https://api.trailapp.example/api/v1/centros/" + circuitId;
        JsonArrayRequest(Url, new HashMap<String, String>(), false);
    }

}
