/*
 * getCenterAsync builds an anonymous VolleyRequestListener that captures centerId and circuitId,
 * and hands it to CenterWebServiceRequest, which asks for the circuit's centers. The answer comes
 * back through one of the listener's callbacks. The result and error callbacks both end by calling
 * onGetCenterCompleted with a center or onGetCenterFailed with an error id string. The
 * unable-to-request callback, used when there is no internet access, does the same from local
 * data. The success path writes to CenterService and ImagesService, and the offline path reads
 * those same stores, so a center is available offline only after one successful load.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONArray;

import pt.vodafone.circuitoscienciaviva.MapperManager.CenterMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.CenterWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CenterService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;

/**
 * Loads one center from the web service and stores it with its image. With no connection it reads
 * the stored center. Each call has its own request listener, so one instance can serve several
 * centers at once.
 */
public class CenterBusiness {

    private CenterBusinessListener mCenterBusinessListener;
    /**
     * Written by the success path and read back by getCenterById when no request can be made.
     */
    private CenterService mCenterService;
    /**
     * Holds center images apart from the center row; the offline path reads them back from here.
     */
    private ImagesService mImagesService;

    public interface CenterBusinessListener {
        void onGetCenterCompleted(Center center);

        void onGetCenterFailed(String error);
    }

    public CenterBusiness(CenterBusinessListener listener) {
        this.mCenterBusinessListener = listener;
        this.mCenterService = new CenterService();
        this.mImagesService = new ImagesService();
    }

    /**
     * The web service answers with the centers of the circuit; the one with centerId is kept.
     */
    public void getCenterAsync(final int centerId, final int circuitId) {
        // Only circuitId goes into the request; centerId is used only to pick the center out of
        // the response.
        new CenterWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object resultJsonArray) {
                try {
                    final JSONArray jsonArray = (JSONArray) resultJsonArray;
                    final CenterMapper centerMapper = new CenterMapper();
                    Center center = null;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Center centerObj = centerMapper.convertJsonToCenter(jsonArray.getJSONObject(i));
                        // The first center with a matching id wins, and later duplicates are never
                        // looked at; for ids 3, 7, 7 and centerId 7, the entry at index 1 is kept.
                        // A null from the mapper throws here, and the catch turns that into
                        // error_data_empty.
                        if (centerObj.getId() == centerId) {
                            center = centerObj;
                            break;
                        }
                    }

                    if (center != null) {
                        // The circuit id comes from the caller's argument and replaces whatever
                        // the mapper set.
                        center.setCircuitId(circuitId);
                        // Saved before the listener is called, so a later offline call can find
                        // the center by id.
                        mCenterService.addCenter(center);
                        if (center.getImageObj() != null) {
                            mImagesService.saveImage(center.getImageObj());
                        }
                        mCenterBusinessListener.onGetCenterCompleted(center);
                    } else {
                        // Reached when the array is empty or no entry has the requested id.
                        mCenterBusinessListener.onGetCenterFailed("error_data_empty");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    mCenterBusinessListener.onGetCenterFailed("error_data_empty");
                }
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError error) {
                error.printStackTrace();
                // The listener gets the id that ErrorMapper takes from the error message, not the
                // error object itself.
                String idError = new ErrorMapper().convertJsonToIDERROR(error.getMessage());
                mCenterBusinessListener.onGetCenterFailed(idError);
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap image) {
            }

            @Override
            public void callbackUnableToRequest() {
                // Looked up by centerId alone; circuitId plays no part offline.
                Center center = mCenterService.getCenterById(centerId);

                if (center != null) {
                    // The stored center row holds no image; the first stored one is attached.
                    List<Images> centerImages = mImagesService.getAllCenterImages(center.getId());
                    // With no stored images, the center is returned with imageObj left unset.
                    if (centerImages.size() > 0) {
                        center.setImageObj(centerImages.get(0));
                    }
                    mCenterBusinessListener.onGetCenterCompleted(center);
                } else {
                    mCenterBusinessListener.onGetCenterFailed("error_data_empty");
                }
            }
        }).getCenter(circuitId);
    }
}
