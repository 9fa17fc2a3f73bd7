package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import pt.vodafone.circuitoscienciaviva.BaseFiles.Configurations;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for the steps of a route
 */
public class StepWebServiceRequest extends BaseRequest {

    public StepWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Gets all the steps of a route
     * @param route route, with its circuit id
     * @param user user
     */
    public void getStepsByRoute(Route route, User user) {
        String Url = String.format(Configurations.stepsByRouteIdWebServiceURL, route.getCircuit_idCircuit(), route.getId());
        JsonArrayRequest(Url, user.getToken(), false);
    }

}
