/*
 * Manages routes across the route list cached in the singleton's global data and a route
 * persistence object. Readers prefer the cache and fall back to persistence when it yields
 * nothing. saveRoute and saveRoutes write only to persistence. updateRoute writes persistence and
 * then replaces or appends the route in the cache. resetRoute clears progress by unchecking each
 * step and marking each challenge incomplete through the step and challenge services.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.RoutePersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

public class RouteService {

    private RoutePersistence mRoutePersistence;
    /**
     * Taken from the singleton once, so changes made here to listRoutesObj are seen by all other
     * code that reads the same global data.
     */
    private GlobalData mGlobalData;

    public RouteService() {
        this.mRoutePersistence = new RoutePersistence(Singleton.getInstance().getContext());
        this.mGlobalData = Singleton.getInstance().getGlobalData();
    }

    /**
     * Returns the cached list when it is non-empty, otherwise all stored routes.
     */
    public List<Route> getAllRoutes() {
        List<Route> listRoutes = new ArrayList<Route>();
        if (mGlobalData.listRoutesObj.size() > 0) {
            listRoutes = mGlobalData.listRoutesObj;
        }

        if (listRoutes.size() == 0) {
            listRoutes = mRoutePersistence.getAllRoutes();
        }

        return listRoutes;
    }

    /**
     * circuitId is a long compared with each cached route's circuit id; persistence is read only
     * when no cached route matches.
     */
    public List<Route> getAllCircuitRoutes(long circuitId) {
        List<Route> listCircuitRoutes = new ArrayList<Route>();

        for (Route element : mGlobalData.listRoutesObj) {
            if (element.getCircuit_idCircuit() == circuitId) {
                listCircuitRoutes.add(element);
            }
        }

        if (listCircuitRoutes.size() == 0) {
            listCircuitRoutes = mRoutePersistence.getAllCircuitRoutes(circuitId);
        }

        return listCircuitRoutes;
    }

    public Route getRoute(int id) {
        return mRoutePersistence.getRoute(id);
    }

    /**
     * Exists means getRoute returns non-null for the route's id; the cache is not touched.
     */
    public void saveRoute(Route route) {
        if (!routeExistsInDataBase(route)) {
            mRoutePersistence.createRoute(route);
        } else {
            mRoutePersistence.updateRoute(route);
        }
    }

    public void saveRoutes(List<Route> routeList) {
        for (Route route : routeList) {
            if (!routeExistsInDataBase(route)) {
                mRoutePersistence.createRoute(route);
            } else {
                mRoutePersistence.updateRoute(route);
            }
        }
    }

    /**
     * Always writes persistence first. A cached entry with the same id is removed and the new
     * route appended at the end, which changes list order: with cached ids 1, 2 and 3, updating
     * route 2 leaves 1, 3, 2. An uncached route is simply appended.
     */
    public void updateRoute(Route route) {
        mRoutePersistence.updateRoute(route);
        if (routeExistsInCache(route)) {
            int index = 0;
            for (int i = 0; i < mGlobalData.listRoutesObj.size(); i++) {
                if (mGlobalData.listRoutesObj.get(i).getId() == route.getId()) {
                    index = i;
                }
            }
            mGlobalData.listRoutesObj.remove(index);
            mGlobalData.listRoutesObj.add(route);
        } else {
            mGlobalData.listRoutesObj.add(route);
        }
    }

    public void deleteRoute(Route route) {
        mRoutePersistence.deleteRoute(route);
    }

    /**
     * Walks the route object's own step list, not persistence, so only steps and challenges
     * already attached to the route are reset. Each step is unchecked and stored through a
     * StepService, then each of its challenges is marked incomplete and saved, with a new
     * ChallengeService per challenge.
     */
    public void resetRoute(Route route) {

        StepService stepService = new StepService(Singleton.getInstance().getContext());

        List<Step> stepList = route.getListStepsObj();

        for (Step step : stepList) {
            step.setChecked(false);
            stepService.setStepChecked(step);

            List<Challenge> challengeList = step.getListChallengeObj();
            for (Challenge ch : challengeList) {
                ch.setCompleted(false);
                ChallengeService challengeService = new ChallengeService();
                challengeService.saveChallenge(ch);
            }
        }
    }

    /**
     * Matches on id only, comparing each cached route's id with the given one.
     */
    public boolean routeExistsInCache(Route route) {
        for (Route obj : mGlobalData.listRoutesObj) {
            if (route.getId() == obj.getId()) {
                return true;
            }
        }
        return false;
    }

    public boolean routeExistsInDataBase(Route route) {
        if (mRoutePersistence.getRoute(route.getId()) != null) {
            return true;
        } else {
            return false;
        }
    }
}
