/*
 * Requests the tutorial list from a web service, maps each JSON element to a Tutorial with
 * TutorialMapper and hands the list to a TutorialBusinessListener. The object is its own Volley
 * listener. A Volley error, a parse failure and no way to make the request all end in the
 * argument-less callbackTutorialBusinessError. This class stores nothing, so it has no offline
 * copy to fall back on.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pt.vodafone.circuitoscienciaviva.MapperManager.TutorialMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.TutorialWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Tutorial;

public class TutorialBusiness implements BaseRequest.VolleyRequestListener {

    /**
     * May be null; every callback checks it first, so with a null listener results and errors are
     * dropped without notice.
     */
    private TutorialBusinessListener mTutorialListener;

    public interface TutorialBusinessListener
    {
        void callbackTutorialBusinessSuccess(List<Tutorial> tutorials);
		
        void callbackTutorialBusinessError();
    }

    /*
        Construtor
    */
    public TutorialBusiness(TutorialBusinessListener listener)
    {
        mTutorialListener = listener;
    }

    /*
        Faz a chamada ao WebService para carregar os tutoriais.
    */
    public void requestTutorialAsync()
    {
        new TutorialWebServiceRequest(this).requestTutorialWebService();
    }

    @Override
    public void callbackResultVolleyRequest(Object resultJsonArray) {
        try {
            final JSONArray jsonArray = (JSONArray) resultJsonArray;
            final List<Tutorial> tutorialList = new ArrayList<>();
            final TutorialMapper tutorialMapper = new TutorialMapper();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each mapper result is added as it is; an empty array gives an empty list that is
                // still reported as a success.
                tutorialList.add(tutorialMapper.convertJsonToTutorial(jsonArray.getJSONObject(i)));
            }

            if (this.mTutorialListener != null) {
                this.mTutorialListener.callbackTutorialBusinessSuccess(tutorialList);
            }
        } catch (Exception exception) {
            // A result that is not a JSON array, or any mapper exception, lands here and reaches
            // the listener only as a plain error.
            exception.printStackTrace();

            if (this.mTutorialListener != null) {
                this.mTutorialListener.callbackTutorialBusinessError();
            }
        }
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError volleyError) {
        volleyError.printStackTrace();

        if (this.mTutorialListener != null) {
            this.mTutorialListener.callbackTutorialBusinessError();
        }
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap image) {
    }

    @Override
    public void callbackUnableToRequest() {
        // There is no stored tutorial list here, so being unable to make the request always
        // reports an error.
        if (this.mTutorialListener != null) {
            this.mTutorialListener.callbackTutorialBusinessError();
        }
    }
}
