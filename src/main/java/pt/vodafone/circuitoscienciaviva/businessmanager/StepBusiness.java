/*
 * Loads the steps of a route for the current user from a web service, stores each step with its
 * images, challenges and their options, user photos and partner links, and passes the list to a
 * StepBusinessListener. The object is its own Volley listener. getStepsByRouteAsync records the
 * route in mRoute, and both the response parser and the offline fallback read that field, so the
 * call has to come before any callback. When no request can be made, the steps and all their child
 * lists are rebuilt from the local services.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pt.vodafone.circuitoscienciaviva.MapperManager.ErrorMapper;
import pt.vodafone.circuitoscienciaviva.MapperManager.StepMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.StepWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ChallengeService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ImagesService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.OptionService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.PartnerService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.StepService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserPhotoService;

public class StepBusiness implements BaseRequest.VolleyRequestListener {

    /**
     * Set by getStepsByRouteAsync and null until then; both the parser and the offline path call
     * methods on it.
     */
    private Route mRoute;
    private StepBusinessListener mStepBusinessListener;
    private UserDataService mUserDataService;
    private StepService mStepService;
    private ChallengeService mChallengeService;
    private ImagesService mImagesService;
    private UserPhotoService mUserPhotoService;
    private PartnerService mPartnerService;
    private OptionService mOptionService;

    public interface StepBusinessListener {
        void onGetStepByRouteAsyncCompleted(List<Step> steps);
        void callbackErrorStepBusiness(String error);
    }

    public StepBusiness(StepBusinessListener listener) {
        this.mStepBusinessListener = listener;
        this.mUserDataService = new UserDataService();
        this.mStepService = new StepService(Singleton.getInstance().getContext());
        this.mChallengeService = new ChallengeService();
        this.mImagesService = new ImagesService();
        this.mUserPhotoService = new UserPhotoService();
        this.mPartnerService = new PartnerService();
        this.mOptionService = new OptionService();
    }

    public void getStepsByRouteAsync(Route route) {
        this.mRoute = route;

        new StepWebServiceRequest(this).getStepsByRoute(route, this.mUserDataService.getUser());
    }

    @Override
    public void callbackResultVolleyRequest(Object resultJsonArray) {
        try {
            final JSONArray jsonArray = (JSONArray) resultJsonArray;
            final List<Step> stepsList = new ArrayList<>();
            final StepMapper stepMapperObj = new StepMapper();
            Step step;

            for (int i = 0; i < jsonArray.length(); i++) {
                step = stepMapperObj.convertJsonToStep(jsonArray.getJSONObject(i));
                // The step's route id is taken from mRoute, not from the response.
                step.setRoute_idRoute(mRoute.getId());

                // The step is stored before its images, challenges, photos and partners.
                this.mStepService.addStep(step);

                if (step.getListImagesObj() != null && step.getListImagesObj().size() > 0) {
                    this.mImagesService.saveImages(step.getListImagesObj());
                }

                if (step.getListChallengeObj() != null && step.getListChallengeObj().size() > 0) {
                    this.mChallengeService.saveChallenge(step.getListChallengeObj());

                    // Options are saved challenge by challenge, after all challenges of the step
                    // have been saved.
                    for (Challenge challengeObj : step.getListChallengeObj()) {
                        this.mOptionService.saveOptions(challengeObj.getOptions());
                    }
                }

                if (step.getListUserPhotos() != null && step.getListUserPhotos().size() > 0) {
                    this.mUserPhotoService.saveUserPhotos(step.getListUserPhotos());
                }

                if (step.getListPartners() != null && step.getListPartners().size() > 0) {
                    Partner partnerCompletoObj;

                    // Each partner in the response counts only by its id: the stored partner with
                    // that id gets this step's id and is added again.
                    for (Partner parceiroObj : step.getListPartners()) {
                        partnerCompletoObj = this.mPartnerService.getPartnerById(parceiroObj.getId());
                        partnerCompletoObj.setStepId(step.getId());

                        this.mPartnerService.addPartner(partnerCompletoObj);
                    }
                    // The step's partner list is then reloaded from storage by step id, so it
                    // holds the full stored records linked to this step.
                    step.setListPartners(this.mPartnerService.getPartnersByStepId(step.getId()));

                }

                stepsList.add(step);
            }

            // The listener runs inside the try, so an exception it throws is also reported as
            // "error_data_empty".
            this.mStepBusinessListener.onGetStepByRouteAsyncCompleted(stepsList);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a wrong result type or a mapper or service exception, sends
            // "error_data_empty" and no list; steps handled before the failing element have
            // already gone to the services.
            this.mStepBusinessListener.callbackErrorStepBusiness("error_data_empty");
        }
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        error.printStackTrace();

        // ErrorMapper turns the Volley message into the error id given to the listener.
        String idError = new ErrorMapper().convertJsonToIDERROR(error.getMessage());
        this.mStepBusinessListener.callbackErrorStepBusiness(idError);
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap image) {

    }


    /*
        Método utilizado quando não existe acesso à internet
    */
    @Override
    public void callbackUnableToRequest() {
        List<Step> stepList = getStepsFromService();

        // An empty stored list means failure with "error_data_empty".
        if (stepList.size() > 0) {
            this.mStepBusinessListener.onGetStepByRouteAsyncCompleted(stepList);
        } else {
            this.mStepBusinessListener.callbackErrorStepBusiness("error_data_empty");
        }
    }

    /*
        Método privado utilizado para consultar o Service quando não existe acesso à Internet
     */
    private List<Step> getStepsFromService() {
        final List<Step> stepList = mStepService.getStepsFromRoute(mRoute);

        // Every child list is reloaded from its service for each step, whatever the stored step
        // already holds.
        for (Step stepObj : stepList) {
            stepObj.setListImagesObj(mImagesService.getAllStepImages(stepObj.getId()));
            stepObj.setListChallengeObj(mChallengeService.getAllStepChallenges(stepObj));
            stepObj.setListUserPhotos(mUserPhotoService.getAllStepUserPhotos(stepObj.getId()));
            stepObj.setListPartners(mPartnerService.getPartnersByStepId(stepObj.getId()));
        }

        return stepList;
    }
}
