/*
 * Builds the form for one checkpoint visit from a User and a CheckPoint and POSTs it as JSON to
 * the checkpoint endpoint, with the user's token in the query string and no extra headers. The
 * reply reaches the listener given to the constructor.
 */
package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

/**
 * WS request for checkpoints
 */
public class CheckpointWebServiceRequest extends BaseRequest {

    public CheckpointWebServiceRequest(VolleyRequestListener requestListener){
        super(requestListener);

    }


    /**
     * Submit a checkpoint
     *
     * @param checkPoint checkpoint info
     */
    public void submitCheckpoint (User user,CheckPoint checkPoint){

        // Left empty, so GetHttpHeaderParams yields an empty header map.
        List<Pair<String,String>> headerParams = new ArrayList<>();


        HashMap<String, Object> params = new HashMap<>();
        params.put("id_user", String.valueOf(user.getId()));

        // id_user is always sent. Each other field is added only when it is nonzero, so a zero id
        // or a coordinate of exactly 0 leaves its key out. Every value is sent as a string.
        if (checkPoint.getStepId()!=0) {
            params.put("id_etapa", String.valueOf(checkPoint.getStepId()));
        }

        if (checkPoint.getPartnerId()!=0) {
            params.put("id_partner", String.valueOf(checkPoint.getPartnerId()));
        }

        if (checkPoint.getEventId()!=0) {
            params.put("id_event", String.valueOf(checkPoint.getEventId()));
        }

        if (checkPoint.getLongitude()!=0) {
            params.put("gpslong", String.valueOf(checkPoint.getLongitude()));
        }

        if (checkPoint.getLatitude()!=0) {
            params.put("gpslat", String.valueOf(checkPoint.getLatitude()));
        }


        String Url = "https://api.trailapp.example/api/v1/checkpoint?token=" + user.getToken();

        this.SendJsonObjectRequest(Url, params,   GetHttpHeaderParams(headerParams),true);
    }

}
