package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

/**
 * Request manager for the instants
 */
public class InstantsWebServiceRequest  extends BaseRequest {

    public InstantsWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);

    }

    /**
     * Get the list of instants
     */
    public void getInstantsWebService() {

    }

}
