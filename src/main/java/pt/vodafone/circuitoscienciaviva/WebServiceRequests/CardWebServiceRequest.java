package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for the card data
 */
public class CardWebServiceRequest extends BaseRequest {

    public CardWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Gets the current card of the user
     */
    public void getCardWebService(User user) {
        String Url = "https://api.trailapp.example/api/v1/currentcard";
        JsonRequest(Url, user.getToken(), false);
    }

}
