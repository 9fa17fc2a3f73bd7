package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for the badges of a user
 */
public class BadgesWebServiceRequest extends BaseRequest {

    public BadgesWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Gets all route badges
     *
     * @param routeId route
     * @param circuitId   unique circuit id
     * @param user      user
     */
    public void requestRouteAwardedBadges(int routeId, int circuitId, User user) {
        String RouteBadgesUrl = "https://api.trailapp.example/api/v1/badges/" + routeId + "/" + circuitId;
        JsonArrayRequest(RouteBadgesUrl, user.getToken(), false);
    }

    /**
     * Gets all the badges of an user
     *
     * @param user the user we want the badges
     */
    public void getUserBadgesWebService(User user) {
        String UserBadgesUrl = "https://api.trailapp.example/api/v1/badges";
        JsonArrayRequest(UserBadgesUrl, user.getToken(), false);
    }

}
