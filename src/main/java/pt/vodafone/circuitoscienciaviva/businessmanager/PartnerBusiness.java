package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pt.vodafone.circuitoscienciaviva.MapperManager.CircuitMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.PartnerMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.PartnerWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

/**
 * This class is its own Volley listener. Every request it starts is answered in
 * callbackResultVolleyRequest, which always reports through onGetAllPartnersCompleted.
 */
public class PartnerBusiness implements BaseRequest.VolleyRequestListener{

    private PartnerBusinessListener mPartnerBusinessListener;


    public PartnerBusiness(PartnerBusinessListener partnerBusinessListener){
        this.mPartnerBusinessListener = partnerBusinessListener;
    }

    public interface PartnerBusinessListener
    {
        void onGetAllPartnersCompleted(List<Partner> partners);
        void onGetPartnersByRouteIdCompleted(List<Partner> partners);
        void onGetPartnersByCircuitIdCompleted(List<Partner> partners);
        void onGetPartnerByIdCompleted(Partner partner);
    }


    public void getAllPartnersAsync() {
        new PartnerWebServiceRequest(this).getAllPartnersWs();
    }


    public void getPartnersByRouteIdAsync(int routeId)
    {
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

    }

    @Override
    public void callbackResultVolleyRequest(Object resultJsonArray) {
        CircuitMapper circuitMapperObj = new CircuitMapper();
        try {
            List<Circuit> circuitListObj = new ArrayList<Circuit>();
            List<Partner> partnerListObj = new ArrayList<Partner>();
            Circuit circuit;

            // Each element is mapped to a Circuit and its partners are appended in order. The
            // result joins every circuit's partner list, and duplicates across circuits are kept.
            for (int i=0;i<((JSONArray)resultJsonArray).length();i++){
                circuit = circuitMapperObj.getCircuitObj(((JSONArray) resultJsonArray).getJSONObject(i));
                for (Partner partnerIteration : new PartnerMapper().convertToPartners(new JSONArray(circuit.getTempPartners()))) {
                    partnerIteration.setCircuit_idCircuit(circuit.getId());
                    partnerListObj.add(partnerIteration);
                }
                circuitListObj.add(circuit);
            }
            this.mPartnerBusinessListener.onGetAllPartnersCompleted(partnerListObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap bitmap) {

    }

    @Override
    public void callbackUnableToRequest() {

    }
}
