package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;
import java.util.Map;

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
        Map <String, String> args = new HashMap< String, String >();
        this.SendJsonObjectRequest(Url, loginGson, args, true);
    }


}
