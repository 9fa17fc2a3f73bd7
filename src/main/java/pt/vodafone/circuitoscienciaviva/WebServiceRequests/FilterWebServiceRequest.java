/*
 * Issues two GETs without a token: filters come back as one JSON object and cities as a JSON
 * array, both delivered to the listener passed in.
 */
package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

public class FilterWebServiceRequest  extends  BaseRequest {

    public FilterWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);

    }

    public void getFiltersRequestWebService() {

        String Url = "https://api.trailapp.example/api/v1/circuitos/filtros";
        JsonRequest(Url,  new HashMap<String, String>(),false );

    }

    /**
     * Only lang is appended to this URL.
     */
    public void getCitiesRequestWebService() {
        String Url = "https://api.trailapp.example/api/v1/cities";
        JsonArrayRequest(Url,  new HashMap<String, String>(),false);
    }
}
