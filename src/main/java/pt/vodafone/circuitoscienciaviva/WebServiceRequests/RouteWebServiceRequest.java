package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for each route
 */
public class RouteWebServiceRequest extends BaseRequest {

    public RouteWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     *  Gets the route info
     * @param routeId route
     * @param circuitId circuit
     * @param user user
     */
    public void getDetailedRouteRequestWebService(int routeId, int circuitId, User user) {
        String RouteInfoUrl = "https://api.trailapp.example/api/v1/circuitos/" + circuitId + "/" + routeId;
        JsonRequest(RouteInfoUrl, user.getToken(), false);
    }

    /**
     * Delete the run progress for a circuit
     * @param routeId route
     * @param circuitId circuit
     * @param user user
     */
    public void resetRouteWebService(int routeId, int circuitId, User user) {
        String ResetRouteUrl = "https://api.trailapp.example/api/v1/circuitos/" + circuitId + "/" + routeId;
        JsonDeleteRequest(ResetRouteUrl, user.getToken());
    }
}
