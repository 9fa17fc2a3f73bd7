package pt.vodafone.circuitoscienciaviva.WebServiceRequests;

import com.android.volley.RequestQueue;

/**
 * Request manager for the route files
 */
public class DownloadRouteWebServiceRequest extends BaseRequest {

    public DownloadRouteWebServiceRequest(VolleyRequestListener requestListener) {
        super(requestListener);
    }

    /**
     * Gets the tiles and checkpoints images
     * @param routeId route
     * @param mRequestQueue request queue that will process the request
     */
    public void downloadRouteTilesById(int routeId, RequestQueue mRequestQueue) {
        String Url = "http://download.thinkbroadband.com/20MB.zip";
        ByteArrayRequest(Url, mRequestQueue);

    }

    /**
     * TBD
     * @param routeId unique circuit id
     * @param mRequestQueue  request queue that will process the request
     */
    public void downloadRouteById(int routeId, RequestQueue mRequestQueue) {

    }

}
