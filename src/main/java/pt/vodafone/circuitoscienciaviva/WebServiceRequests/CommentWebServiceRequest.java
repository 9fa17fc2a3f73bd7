package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for the comments on each route
 */
public class CommentWebServiceRequest  extends BaseRequest{

    public CommentWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);


    }

    /**
     * Get all the comments for a specific circuit
     * @param circuitId unique circuit
     * @param user user
     */
    public void getCommentsRequestWebService(int circuitId, User user) {
        String Url = String.format("https://api.trailapp.example/api/v1/reviews?per_page=10&page=0&id_circuito=%1$d", circuitId);
        JsonArrayRequest(Url, new HashMap<String, String>(), false);

    }

    /**
     * Submits a comment to a given circuit
     * @param commentGson object with the values to send
     * @param user user
     */
    public void submitCommentWebService(HashMap<String,Object> commentGson, User user) {
        String Url = "https://api.trailapp.example/api/v1/reviews";
        this.SendJsonArrayRequest(Url, commentGson, this.getHeaderAuthorizationParams(user.getEmail(), user.getPassword()), true);
    }


}
