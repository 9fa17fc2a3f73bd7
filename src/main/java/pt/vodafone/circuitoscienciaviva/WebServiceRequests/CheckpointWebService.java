package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * Request manager for the checkpoints
 */
public class CheckpointWebService extends BaseRequest {


    public CheckpointWebService(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Submits the user photos
     * @param photosGson the photos to send
     * @param user user
     */
    public void submitPhotosWebService(HashMap<String,Object> photosGson, User user) {
        String Url = "https://api.trailapp.example/api/v1/userphotos";
        this.SendJsonArrayRequest(Url, photosGson, this.getHeaderAuthorizationParams(user.getEmail(), user.getPassword()), true);
    }

}
