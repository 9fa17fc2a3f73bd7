package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

/**
 * Request manager for the login
 */
public class LoginWebServiceRequest  extends BaseRequest {

    public LoginWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }


    /**
     * This method will send a http request to login a user
     * @param loginGson values used on the login request
     */
    public void loginWebService(HashMap<String, Object> loginGson)
    {
        String Url = "https://api.trailapp.example/api/v1/login";
        this.SendJsonObjectRequest(Url, loginGson, new HashMap<String, String>(), true);
    }


}
