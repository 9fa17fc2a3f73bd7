/*
 * Loads and stores steps together with their zoom-out and zoom-in records, using three persistence
 * objects built from the context passed in. Readers fill each step's zoom lists from zoom
 * persistence, except getStepsFromRoute(int), which returns steps as stored. Writers only insert:
 * a step already stored is skipped along with its zoom records. addSteps also appends steps not
 * yet present to the global data's step list.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import android.content.Context;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.StepPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ZoomInPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ZoomOutPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomIn;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomOut;

public class StepService {

    private StepPersistence mStepPersistence;
    private ZoomOutPersistence mZoomOutPersistence;
    private ZoomInPersistence mZoomInPersistence;

    public StepService(Context context) {
        this.mStepPersistence = new StepPersistence(context);
        this.mZoomOutPersistence = new ZoomOutPersistence(context);
        this.mZoomInPersistence = new ZoomInPersistence(context);
    }

    /**
     * Zoom lists are attached only when a step is found; a missing id returns null.
     */
    public Step getStepById(int stepId) {
        Step step = mStepPersistence.getStep(stepId);

        if (step != null) {
            step.setListZoomOuts(mZoomOutPersistence.getZoomOutsByStepId(step.getId()));
            step.setListZoomIns(mZoomInPersistence.getZoomInsByStepId(step.getId()));
        }

        return step;
    }

    /**
     * Issues two zoom queries per step, so a route with 10 steps costs 21 queries in all.
     */
    public List<Step> getStepsFromRoute(Route route) {
        List<Step> stepList = mStepPersistence.getStepsByRouteId(route.getId());
        for (Step step : stepList) {
            step.setListZoomOuts(mZoomOutPersistence.getZoomOutsByStepId(step.getId()));
            step.setListZoomIns(mZoomInPersistence.getZoomInsByStepId(step.getId()));
        }
        return stepList;
    }

    /**
     * Unlike the Route overload, this leaves the zoom lists as persistence returned them.
     */
    public List<Step> getStepsFromRoute(int idRoute) {
        return mStepPersistence.getStepsByRouteId(idRoute);
    }

    /**
     * Insert-only. When a step with this id is already stored, nothing is written, so changed
     * fields or new zoom records on an existing step are not saved. For a new step, the step row
     * is written before its zoom records.
     */
    public void addStep(Step step) {

        if (!stepExistsInDB(step.getId())) {
            mStepPersistence.createStep(step);

            for (ZoomOut zoomOut : step.getListZoomOuts()) {
                mZoomOutPersistence.createZoomOut(zoomOut);
            }
            for (ZoomIn zoomIn : step.getListZoomIns()) {
                mZoomInPersistence.createZoomIn(zoomIn);
            }
        }
    }

    /**
     * The cache check and the database check are independent, so a step can be added to the cache
     * while already stored, or stored while already cached.
     */
    public void addSteps(List<Step> stepsList) {

        for (Step step : stepsList) {

            if (!stepExistsInCache(step.getId())) {
                Singleton.getInstance().getGlobalData().getStepsList().add(step);
            }

            if (!stepExistsInDB(step.getId())) {
                mStepPersistence.createStep(step);

                for (ZoomOut zoomOut : step.getListZoomOuts()) {
                    mZoomOutPersistence.createZoomOut(zoomOut);
                }
                for (ZoomIn zoomIn : step.getListZoomIns()) {
                    mZoomInPersistence.createZoomIn(zoomIn);
                }
            }
        }
    }

    public void setStepChecked(Step obj) {

        mStepPersistence.setStepChecked(obj);

    }

    private boolean stepExistsInCache(int id) {

        List<Step> global = Singleton.getInstance().getGlobalData().getStepsList();
        if (global == null) {
            return false;
        } else {
            for (int i = 0; i < global.size(); i++) {
                if (global.get(i).getId() == id) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Loads every stored step and scans for the id, so each step added reads the whole step table.
     */
    private boolean stepExistsInDB(int id) {

        List<Step> local = mStepPersistence.getAllSteps();
        for (int i = 0; i < local.size(); i++) {
            if (local.get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }
}
