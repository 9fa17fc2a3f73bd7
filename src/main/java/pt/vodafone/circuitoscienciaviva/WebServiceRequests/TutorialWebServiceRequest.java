package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.BaseFiles.Configurations;

/**
 * Request manager for the tutorial
 */
public class TutorialWebServiceRequest extends BaseRequest {

    public TutorialWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Gets the tutorial pages. No token: the tutorial is shown before login.
     */
    public void requestTutorialWebService() {
        JsonArrayRequest(Configurations.tutorialWebServiceURL, new HashMap<String, String>(), false);
    }

}
