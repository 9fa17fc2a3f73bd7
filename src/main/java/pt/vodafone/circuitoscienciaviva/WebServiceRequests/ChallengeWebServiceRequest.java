package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for the challenges
 */
public class ChallengeWebServiceRequest extends BaseRequest {


    public ChallengeWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Submits a challenge
     * @param challengeGson the object with the values that the user answered
     * @param user user
     */
    public void submitChallengeWebService(HashMap<String,Object> challengeGson, User user) {
        String Url = "https://api.trailapp.example/api/v1/challenges";
        this.SendJsonObjectRequest(Url, challengeGson, this.getHeaderAuthorizationParams(user.getEmail(), user.getPassword()), true);
    }

}
