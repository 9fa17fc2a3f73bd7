package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pt.vodafone.circuitoscienciaviva.MapperManager.CircuitMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.CircuitWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Instant;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CenterService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.EventService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.FilterService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.InstantsService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PartnerService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.RouteService;

/**
 * Fetches circuits from the web service and caches them in the database. With no connection it
 * rebuilds them from that cache. Both request methods deliver to this class's own callbacks.
 */
public class CircuitBusiness implements BaseRequest.VolleyRequestListener {

    private CircuitService mCircuitService;
    private RouteService mRouteService;
    private ImagesService mImagesService;
    private EventService mEventService;
    private PartnerService mPartnerService;
    private CenterService mCenterService;
    private FilterService mFilterService;
    private InstantsService mInstantsService;
    CircuitBusiness.CircuitBusinessListeners mCircuitBusinessListeners;

    public interface CircuitBusinessListeners {
        void callbackDataCircuitBusiness(List<Circuit> listCircuit);

        void callbackCircuitFailed(String error);
    }

    public CircuitBusiness(CircuitBusinessListeners listeners) {
        mCircuitBusinessListeners = listeners;

        mCircuitService = new CircuitService();
        mImagesService = new ImagesService();
        mEventService = new EventService();
        mRouteService = new RouteService();
        mCenterService = new CenterService();
        mPartnerService = new PartnerService();
        mFilterService = new FilterService();

        mFilterService = new FilterService();
        mInstantsService = new InstantsService();
    }

    /**
     * REQUEST GET ALL CIRCUITS
     * get the list of circuits from web service
     */
    public void getCircuitsAsync() {
        // getCircuitById also goes through callbackResultVolleyRequest, which casts every response
        // to a JSONArray.
        new CircuitWebServiceRequest(this).getCircuitsRequestsWebService();
    }

    /**
     * REQUEST GET CIRCUIT BY ID
     * get the circuit object (from web service) by the circuit ID
     * @param circuitId - the circuit ID
     */
    public void getCircuitById(int circuitId) {
        new CircuitWebServiceRequest(this).getCircuitByIdWebService(circuitId);
    }

    /**
     * CALLBACK RESULT REQUEST
     * call when a web service request has completed with success
     * @param response - the web service response
     */
    @Override
    public void callbackResultVolleyRequest(Object response) {

        // Any other response type throws ClassCastException here.
        JSONArray circuitsJson = (JSONArray) response;
        CircuitMapper circuitMapper = new CircuitMapper();
        Circuit circuit;
        List<Circuit> listCircuits = new ArrayList<>();
        // A circuit that fails to parse or maps to null is skipped, and the rest are kept.
        for (int i=0; i<circuitsJson.length(); i++) {
            try {
                circuit = circuitMapper.getCircuitObj(circuitsJson.getJSONObject(i));
                if (circuit != null) {
                    listCircuits.add(circuit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                circuit = null;
            }
        }
        /**
         * DB HERE
         * 1. Save Circuit
         * 2. Save Images
         * 3. Save ForeignKeys (Experiences & Surroundings)
         * 4. Save Instants From Circuit
         * 5. Save Centers from Circuit
         * 6. Save Routes from Circuit
         * 7. Save Partners from Circuit
         */


        /** SAVE CIRCUIT **/
        mCircuitService.addAllCircuits(listCircuits);
        // Child data is saved per circuit after the circuits themselves. callbackUnableToRequest
        // reads these same tables back by circuit id.
        for (Circuit c : listCircuits) {
            /** SAVE CIRCUIT IMAGES **/
            mImagesService.saveImages(c.getListImagesObj());

            /** SAVE FOREIGN KEYS FOR EXPERIENCES FROM THIS CIRCUIT **/
            for (Experience exp : c.getListExperiences()) {
                // Saves experience/circuit id pairs only. The offline path resolves them through
                // getExperiencesIdsByCircuitId and getExperience.
                mFilterService.addCircuitExperience(exp.getId(), c.getId());
            }
            /** SAVE FOREIGN KEYS FOR ENVIRONMENTS FROM THIS CIRCUIT **/
            for (Surrounding env : c.getListEnvironment()) {
                mFilterService.addCircuitSurrounding(env.getId(), c.getId());
            }
            /** SAVE INSTANTS FROM THIS CIRCUIT **/
            for (Instant instant : c.getInstants()) {
                mInstantsService.addInstant(instant);
            }
            /** SAVE CIENCIA VIVA **/
            mCenterService.addAllCenters(c.getListCienciaViva());

            /** SAVE-ROUTES **/
            mRouteService.saveRoutes(c.getListRoutes());


            /** SAVE PARTNERS IMAGES **/
            for (Partner partner : c.getListPartnersObj()) {
                // Partners without an image are skipped. The partner id is set on the image so
                // getAllPartnerImages can find it offline.
                if (partner.getImageObj() != null) {
                    Images image = partner.getImageObj();
                    image.setPartnerId(partner.getId());
                    mImagesService.saveImage(image);
                }
            }
            /** SAVE PARTNERS **/
            mPartnerService.addAllPartners(c.getListPartnersObj());
        }

        /** NOTIFY LISTENER **/
        mCircuitBusinessListeners.callbackDataCircuitBusiness(listCircuits);
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        // The error message is mapped to an error id string before it is passed on.
        String errorResponse = new ErrorMapper().convertJsonToIDERROR(error.getMessage());

        // The listener is not null-checked here, so it must be set in the constructor.
        mCircuitBusinessListeners.callbackCircuitFailed(errorResponse);
    }

    /**
     * CALLBACK NO CONNECTION
     * call when it had no internet connection
     * get the data from database
     */
    @Override
    public void callbackUnableToRequest() {

        /** GET DATA FROM DATABASE **/
        /** GET ALL CIRCUIT INFO FROM DATABASE **/
        List<Circuit> listCircuits = mCircuitService.selectAllCircuits();

        // Rebuilds each circuit from the tables written in callbackResultVolleyRequest. Events are
        // read from EventService, which EventBusiness fills rather than this class.
        for (Circuit circuit : listCircuits) {

            /** GET ALL IMAGES FROM THIS CIRCUIT **/
            circuit.setListImagesObj(mImagesService.getAllCircuitImages(circuit.getId()));

            /** GET ALL EXPERIENCES FROM THIS CIRCUIT **/
            List<Experience> listExperiences = new ArrayList<>();
            List<Integer> experiencesIds = mFilterService.getExperiencesIdsByCircuitId(circuit.getId());
            for (int id : experiencesIds) {
                listExperiences.add(mFilterService.getExperience(id));
            }
            circuit.setListExperiences(listExperiences);

            /** GET ALL ENVIRONMENTS FROM THIS CIRCUIT **/
            List<Surrounding> listEnv = new ArrayList<>();
            List<Integer> ids = mFilterService.getSurroundingsIdsByCircuitId(circuit.getId());
            for (int id : ids) {
                listEnv.add(mFilterService.getSurrounding(id));
            }
            circuit.setListEnvironment(listEnv);

            /** CIENCIA VIVA **/
            circuit.setListCienciaViva(mCenterService.getCentersFromCircuitId(circuit.getId()));

            /** GET ALL PARTNERS FROM THIS CIRCUIT **/
            List<pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner> listPartners = mPartnerService.getPartnersByCircuitId(circuit.getId());
            for(pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner p : listPartners) {
                List<Images> imagesPartners = mImagesService.getAllPartnerImages(p.getId());
                // A partner with no saved image keeps whatever image object it was read with.
                if (imagesPartners.size() > 0) {
                    p.setImageObj(imagesPartners.get(0)); //only the first image is used per partner
                }
            }
            circuit.setListPartnersObj(listPartners);

            /** GET ALL EVENTS FROM THIS CIRCUIT **/
            List<pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event> listEvents = mEventService.getEventsByCircuitId(circuit.getId());
            for(pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event e : listEvents) {
                List<Images> imagesEvents = mImagesService.getAllEventImages(e.getId());
                if (imagesEvents.size() > 0) {
                    e.setImageObj(imagesEvents.get(0)); //only the first image is used per event
                }
            }
            circuit.setListEvents(listEvents);

            /** GET ALL ROUTES FROM THIS CIRCUIT **/
            List<Route> listRoute = mRouteService.getAllCircuitRoutes(circuit.getId());
            // Each route gets all of its images, unlike partners and events, which keep only the
            // first.
            for(Route r : listRoute){
                r.setListImagesObj(mImagesService.getAllRouteImages(r.getId()));
            }
            circuit.setListRoutes(listRoute);

            /** GET ALL INSTANTS FROM THIS CIRCUIT **/
            circuit.setInstants(mInstantsService.getInstantsByCircuitId(circuit.getId()));

        }

        //no circuits saved in the database means failure
        if (listCircuits.size() > 0){
            // Uses the same "error_data_empty" code as EventBusiness for an empty cache.
            mCircuitBusinessListeners.callbackDataCircuitBusiness(listCircuits);
        }else {
            mCircuitBusinessListeners.callbackCircuitFailed("error_data_empty");
        }
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap bitmap) {
        //not used
    }
}
