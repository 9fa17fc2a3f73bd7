package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pt.vodafone.circuitoscienciaviva.MapperManager.CircuitMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.PartnerMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.PartnerWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

/**
 * This class is its own Volley listener. Every request it starts is answered in
 * callbackResultVolleyRequest, which reports through onGetAllPartnersCompleted, or through
 * onGetPartnersByRouteIdCompleted for a route's partners; a request that fails, or whose answer
 * cannot be read, reports through onGetPartnersFailed.
 */
public class PartnerBusiness implements BaseRequest.VolleyRequestListener{

    private PartnerBusinessListener mPartnerBusinessListener;
    // The route whose partners were asked for, or 0 for all partners.
    private int mRouteId;


    public PartnerBusiness(PartnerBusinessListener partnerBusinessListener){
        this.mPartnerBusinessListener = partnerBusinessListener;
    }

    public interface PartnerBusinessListener
    {
        void onGetAllPartnersCompleted(List<Partner> partners);
        void onGetPartnersByRouteIdCompleted(List<Partner> partners);
        void onGetPartnersByCircuitIdCompleted(List<Partner> partners);
        void onGetPartnerByIdCompleted(Partner partner);
        void onGetPartnersFailed(String error);
    }


    public void getAllPartnersAsync() {
        mRouteId = 0;
        new PartnerWebServiceRequest(this).getAllPartnersWs();
    }


    public void getPartnersByRouteIdAsync(int routeId)
    {
        mRouteId = routeId;
        new PartnerWebServiceRequest(this).getAllPartnersWs();
    }

    private boolean dummyMethod()
    {
        return false;
    }

    public void getPartnersByCircuitIdAsync(int circuitId)
    {
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        this.mPartnerBusinessListener.onGetPartnersFailed(new ErrorMapper().convertJsonToIDERROR(error.getMessage()));
    }

    @Override
    public void callbackResultVolleyRequest(Object resultJsonArray) {
        CircuitMapper circuitMapperObj = new CircuitMapper();
        try {
            List<Circuit> circuitListObj = new ArrayList<Circuit>();
            List<Partner> partnerListObj = new ArrayList<Partner>();
            Circuit circuit;

            // Each element is mapped to a Circuit and its partners (only mRouteId's, when set) are
            // appended in order. The result joins every circuit's partner list, and duplicates
            // across circuits are kept.
            for (int i=0;i<((JSONArray)resultJsonArray).length();i++){
                circuit = circuitMapperObj.getCircuitObj(((JSONArray) resultJsonArray).getJSONObject(i));
                for (Partner partnerIteration : new PartnerMapper().convertToPartners(new JSONArray(circuit.getTempPartners()))) {
                    partnerIteration.setCircuit_idCircuit(circuit.getId());
                    if (mRouteId == 0 || partnerIteration.getRoute_idRoute() == mRouteId) {
                        partnerListObj.add(partnerIteration);
                    }
                }
                circuitListObj.add(circuit);
            }
            if (mRouteId == 0) {
                this.mPartnerBusinessListener.onGetAllPartnersCompleted(partnerListObj);
            } else {
                this.mPartnerBusinessListener.onGetPartnersByRouteIdCompleted(partnerListObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mPartnerBusinessListener.onGetPartnersFailed("error_data_empty");
        }
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap bitmap) {

    }

    @Override
    public void callbackUnableToRequest() {
        this.mPartnerBusinessListener.onGetPartnersFailed("error_data_empty");
    }
}
