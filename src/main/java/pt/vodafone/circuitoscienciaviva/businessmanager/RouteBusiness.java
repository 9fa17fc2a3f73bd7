/*
 * Fetches a detailed route for the current user from a web service, stores it with its images,
 * partners and discovery forms, and hands the Route to a RouteBusinessListener; it can also reset
 * a route both remotely and locally. The object is its own Volley listener, so replies to
 * getDetailedRouteAsync and resetRoute arrive in the same callbacks. mRouteId, set by each of
 * those calls, is the only link between a request and its offline fallback, which rebuilds the
 * route from the local services. A second call made before the first one answers changes which
 * route the offline path reads.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.RouteMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.RouteWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.DiscoveryFormService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PartnerService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PointService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.RouteService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

public class RouteBusiness implements BaseRequest.VolleyRequestListener
{
    /**
     * Id of the last route requested or reset; it stays 0 until one of those calls, so an offline
     * answer before that looks up route 0.
     */
    private int mRouteId = 0;
    private RouteBusinessListener mRouteListener;
    /**
     * Supplies the user sent with each route request.
     */
    private UserDataService mUserDataService;
    private StepService mStepService;
    private RouteService mRouteService;
    private ImagesService mImagesService;
    private PartnerService mPartnerService;
    private PointService mPointService;
    private DiscoveryFormService mDiscoveryFormService;

    public interface RouteBusinessListener {
        void callbackDataRouteBusiness(Route route);
        void callbackErrorRouteBusiness(String error);
    }

    public RouteBusiness(RouteBusinessListener routeListener) {
        this.mRouteListener = routeListener;
        this.mUserDataService = new UserDataService();
        // Reads the context from Singleton at construction time, so Singleton has to hold one
        // before this object is built.
        this.mStepService = new StepService(Singleton.getInstance().getContext());
        this.mRouteService = new RouteService();
        this.mImagesService = new ImagesService();
        this.mPartnerService = new PartnerService();
        this.mPointService = new PointService();
        this.mDiscoveryFormService = new DiscoveryFormService();
    }

    /**
     * circuitId only goes to the request; only routeId is kept for the offline fallback.
     */
    public void getDetailedRouteAsync(int routeId, int circuitId) {
        this.mRouteId = routeId;

        new RouteWebServiceRequest(this).getDetailedRouteRequestWebService(routeId, circuitId, this.mUserDataService.getUser());
    }

    public void resetRoute(Route route) {
        // The reply to this reset request goes to this object's callbacks like any route response,
        // and offline the stored copy of this route is read. The local reset below runs at once and
        // does not wait for that reply.
        this.mRouteId = route.getId();
        new RouteWebServiceRequest(this).resetRouteWebService(route.getId(), route.getCircuit_idCircuit(), this.mUserDataService.getUser());
        this.mRouteService.resetRoute(route);

        // Every partner of the route's circuit, not only this route's, is unchecked and stored
        // again one at a time.
        for (Partner partner : this.mPartnerService.getPartnersByCircuitId(route.getCircuit_idCircuit())) {
            partner.setChecked(false);
            this.mPartnerService.setPartnerChecked(partner);
        }
    }

    /*
        Método utilizado quando obtemos com sucesso os dados do Web Service
    */
    @Override
    public void callbackResultVolleyRequest(Object resultJsonObject) {
        try {
            final JSONObject jsonObject = (JSONObject) resultJsonObject;
            final RouteMapper routeMapperObj = new RouteMapper();

            // Conversão do objecto JSON num objecto Route
            Route routeObj = routeMapperObj.convertJsonToRoute(jsonObject);

            // Verificação de parsing e inserção das imagens, parceiros e formulários do roteiro na DB
            if (routeObj != null) {

                // The route is saved first, then its child lists.
                this.mRouteService.saveRoute(routeObj);

                // Images are written only when the response carries some; nothing is written for a
                // null or empty list.
                if (routeObj.getListImagesObj() != null && routeObj.getListImagesObj().size() > 0) {
                    this.mImagesService.saveImages(routeObj.getListImagesObj());
                }

                // When the response has no partners, the route takes the partners stored for its
                // id, so a reply without partners still carries those saved earlier.
                if (routeObj.getListPartnersObj() != null && routeObj.getListPartnersObj().size() > 0) {
                    this.mPartnerService.addAllPartners(routeObj.getListPartnersObj());
                } else {
                    routeObj.setListPartnersObj(this.mPartnerService.getPartnersByRouteId(routeObj.getId()));
                }

                if(routeObj.getListDiscoveryFormObj() != null && routeObj.getListDiscoveryFormObj().size() > 0) {
                    this.mDiscoveryFormService.saveDiscoveryForms(routeObj.getListDiscoveryFormObj());
                }

                // The listener runs inside the try, so an exception it throws is also reported as
                // "error_parser".
                this.mRouteListener.callbackDataRouteBusiness(routeObj);
            } else {
                // A null from the mapper and any exception thrown while parsing or saving both
                // report "error_parser".
                this.mRouteListener.callbackErrorRouteBusiness("error_parser");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            this.mRouteListener.callbackErrorRouteBusiness("error_parser");
        }
    }

    /*
        Método utilizado quando ocorre um erro de ligação ao Web Service
    */
    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        error.printStackTrace();

        // ErrorMapper turns the Volley message into the error id given to the listener.
        String idError = new ErrorMapper().convertJsonToIDERROR(error.getMessage());

        mRouteListener.callbackErrorRouteBusiness(idError);
    }

    /*
        Método utilizado quando não existe acesso à internet
    */
    @Override
    public void callbackUnableToRequest() {
        Route route = getRouteFromService();

        if (route != null) {
            mRouteListener.callbackDataRouteBusiness(route);
        } else {
            mRouteListener.callbackErrorRouteBusiness("error_data_empty");
        }
    }

    /*
        Método privado utilizado para consultar o Service quando não existe acesso à Internet
     */
    private Route getRouteFromService() {
        // Uses the id remembered by the last getDetailedRouteAsync or resetRoute. A null here
        // becomes "error_data_empty" in callbackUnableToRequest.
        final Route routeObj = this.mRouteService.getRoute(this.mRouteId);

        if (routeObj != null) {
            // Each child list is loaded from its service only when the stored route lacks it (null
            // or empty); a list the stored route already holds is kept as it is.
            if (routeObj.getListImagesObj() == null || routeObj.getListImagesObj().size() == 0) {
                routeObj.setListImagesObj(this.mImagesService.getAllRouteImages(routeObj.getId()));
            }

            if (routeObj.getListPartnersObj() == null || routeObj.getListPartnersObj().size() == 0) {
                routeObj.setListPartnersObj(this.mPartnerService.getPartnersByRouteId(routeObj.getId()));
            }

            if (routeObj.getListDiscoveryFormObj() == null || routeObj.getListDiscoveryFormObj().size() == 0) {
                // The discovery-form lookup takes the whole route, while the image and partner
                // lookups take only its id.
                routeObj.setDiscoveryFormsObj(this.mDiscoveryFormService.getAllRouteDiscoveryForms(routeObj));
            }

            return routeObj;

        } else {
            return null;
        }
    }

    /**
     * Image results are not used by route requests.
     */
    @Override
    public void callbackImageResultVolleyRequest(Bitmap image) {}
}
