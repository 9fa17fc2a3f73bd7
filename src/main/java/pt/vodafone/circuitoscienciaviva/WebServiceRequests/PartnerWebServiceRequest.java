/*
 * Fetches, without a token, the JSON array at the circuits endpoint and hands it to the listener.
 */
package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

public class PartnerWebServiceRequest  extends  BaseRequest {

    public PartnerWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);

    }

    public void getAllPartnersWs() {
        String Url = "https://api.trailapp.example/api/v1/circuitos";
        JsonArrayRequest(Url,  new HashMap<String, String>(),false);
    }

}
