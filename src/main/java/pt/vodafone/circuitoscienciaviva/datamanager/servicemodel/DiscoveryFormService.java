/*
 * Reads, saves and deletes discovery forms through DiscoveryFormPersistence only, with no
 * in-memory copy. Saves are create-or-update, decided by discoveryFormExistsInDataBase, which
 * needs both the id and the route id of a stored row to match.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.DiscoveryFormPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;

public class DiscoveryFormService {

    private DiscoveryFormPersistence mDiscoveryFormPersistence;
    private GlobalData mGlobalData;

    public DiscoveryFormService(){
        mDiscoveryFormPersistence = new DiscoveryFormPersistence(Singleton.getInstance().getContext());
        mGlobalData = Singleton.getInstance().getGlobalData();
    }

    /**
     * Both overloads query the store by route id; this one reads the id from the Route.
     */
    public List<DiscoveryForm> getAllRouteDiscoveryForms(Route route){
        return mDiscoveryFormPersistence.getAllRouteDiscoveryForms(route.getId());
    }

    public List<DiscoveryForm> getAllRouteDiscoveryForms(int routeId){
        return mDiscoveryFormPersistence.getAllRouteDiscoveryForms(routeId);
    }

    /**
     * A stored row with the same id but a different route id counts as absent, so
     * createDiscoveryForm is called. Example: with form id 4 stored on route 2, saving id 4 on
     * route 3 goes to create.
     */
    public void saveDiscoveryForm(DiscoveryForm discoveryForm){
        if (!discoveryFormExistsInDataBase(discoveryForm))
            mDiscoveryFormPersistence.createDiscoveryForm(discoveryForm);
        else
            mDiscoveryFormPersistence.updateDiscoveryForm(discoveryForm);
    }

    /**
     * Same create-or-update rule as saveDiscoveryForm, applied one form at a time, each with its
     * own lookup.
     */
    public void saveDiscoveryForms(List<DiscoveryForm> listDiscoveryForms){
        for(DiscoveryForm discoveryForm : listDiscoveryForms){
            if (!discoveryFormExistsInDataBase(discoveryForm))
                mDiscoveryFormPersistence.createDiscoveryForm(discoveryForm);
            else
                mDiscoveryFormPersistence.updateDiscoveryForm(discoveryForm);
        }
    }

    public void deleteDiscoveryForm(DiscoveryForm discoveryForm){
        mDiscoveryFormPersistence.deleteDiscoveryForm(discoveryForm);
    }

    public void deleteDiscoveryForms(List<DiscoveryForm> listDiscoveryForms){
        for (DiscoveryForm discoveryForm : listDiscoveryForms){
            mDiscoveryFormPersistence.deleteDiscoveryForm(discoveryForm);
        }
    }

    public boolean discoveryFormExistsInDataBase(DiscoveryForm discoveryForm){
        DiscoveryForm auxDiscoveryForm = mDiscoveryFormPersistence.getDiscoveryForm(discoveryForm.getId());
        return (auxDiscoveryForm != null) && (auxDiscoveryForm.getRouteId() == discoveryForm.getRouteId());
    }

    /**
     * Unlike the form overload, this checks the id alone, with no route comparison.
     */
    public boolean discoveryFormExistsInDataBase(int discoveryId){
        return (mDiscoveryFormPersistence.getDiscoveryForm(discoveryId) != null);
    }
}
