/*
 * Manages filter data: experiences, surroundings and cities, plus the link tables that tie
 * experiences and surroundings to circuits. Experiences and surroundings have in-memory lists in
 * GlobalData that reads try first. A non-empty list is returned as it is, and only an empty list
 * or a lookup miss goes to the store, whose results are not copied back. Saves add to the list and
 * create a store row, each only when no entry with that id exists, while deletes touch the store
 * only. Cities are read through Singleton's city list and upserted in the store.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CitiesPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ExperiencePersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.InterCircuitsExperiencesPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.InterCircuitsSurroundingsPersistence;
import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.SurroundingPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

public class FilterService {

    private CitiesPersistence mCitiesPersistence;
    private ExperiencePersistence mExperiencePersistence;
    private SurroundingPersistence mSurroundingPersistence;
    private InterCircuitsExperiencesPersistence mInterCircuitsExperiencesPersistence;
    private InterCircuitsSurroundingsPersistence mInterCircuitsSurroundingsPersistence;
    private GlobalData mGlobalData;

    public FilterService(){
        mCitiesPersistence = new CitiesPersistence(Singleton.getInstance().getContext());
        mExperiencePersistence = new ExperiencePersistence(Singleton.getInstance().getContext());
        mSurroundingPersistence = new SurroundingPersistence(Singleton.getInstance().getContext());
        mInterCircuitsExperiencesPersistence = new InterCircuitsExperiencesPersistence(Singleton.getInstance().getContext());
        mInterCircuitsSurroundingsPersistence = new InterCircuitsSurroundingsPersistence(Singleton.getInstance().getContext());
        mGlobalData = Singleton.getInstance().getGlobalData();
    }

    /**
     * Returns the shared list itself when it has entries, so callers see the cache and can change
     * it. With an empty cache the store's list is returned and the cache stays empty.
     */
    public List<Experience> getAllExperiences(){
        List<Experience> resultList = mGlobalData.listExperienceObj;
        if (resultList.size() == 0)//lista em memoria vazia : database
            resultList =  mExperiencePersistence.getAllExperiences();
        return resultList;
    }

    /**
     * A store hit is returned but not added to listExperienceObj, so later calls for the same id
     * query the store again.
     */
    public Experience getExperience(int experienceId){
        for (Experience experience : mGlobalData.listExperienceObj){ //procurar em memoria
            if (experience.getId() == experienceId)
                return experience;
        }
        return mExperiencePersistence.getExperience(experienceId); //senao existir em memoria pedir a base de dados
    }

    //inter circuit
    public List<Integer> getExperiencesIdsByCircuitId(int circuitId){
        return mInterCircuitsExperiencesPersistence.getExperiencesIdsByCircuitId(circuitId);
    }

    /**
     * Same rule as getAllExperiences: the shared list when it is non-empty, else the store's list,
     * which is not cached.
     */
    public List<Surrounding> getAllSurroundings(){
        List<Surrounding> resultList = mGlobalData.listSurroundingObj;
        if (resultList.size() == 0)//lista em memoria vazia : database
            resultList =  mSurroundingPersistence.getAllSurrounding();
        return resultList;
    }

    /**
     * Store hits are not cached, as with getExperience.
     */
    public Surrounding getSurrounding(int surroundingId){
        for (Surrounding surrounding : mGlobalData.listSurroundingObj){ //procurar em memoria
            if (surrounding.getId() == surroundingId)
                return surrounding;
        }
        return mSurroundingPersistence.getSurrounding(surroundingId); //senao existir em memoria pedir a base de dados
    }

    //inter circuit
    public List<Integer> getSurroundingsIdsByCircuitId(int circuitId){
        return mInterCircuitsSurroundingsPersistence.getSurroundingsIdsByCircuitId(circuitId);
    }

    /**
     * An entry already present by id is left as it is on both sides. There is no update path, so
     * changed fields of an existing experience are not written.
     */
    public void saveExperience(Experience experience){
        if (!experienceExistsInGlobalData(experience))
            mGlobalData.listExperienceObj.add(experience);
        if (!experienceExistsInDataBase(experience))
            mExperiencePersistence.createExperience(experience);
    }

    /**
     * The existence check means repeated calls with the same pair leave a single link row.
     */
    public void addCircuitExperience(int circuitId, int experienceId){
        if (!mInterCircuitsExperiencesPersistence.existsInterCircuitExperience(circuitId, experienceId)){
            mInterCircuitsExperiencesPersistence.createInterCircuitsExperiences(circuitId,experienceId);
        }
    }

    /**
     * Applies the single-item rule to each experience. A later entry whose id was already seen in
     * this list is not added to the cache again, because the first one is already there.
     */
    public void saveExperience(List<Experience> listExperiences){
        for(Experience experience : listExperiences){
            if (!experienceExistsInGlobalData(experience))
                mGlobalData.listExperienceObj.add(experience);
            if (!experienceExistsInDataBase(experience))
                mExperiencePersistence.createExperience(experience);
        }
    }

    /**
     * Same rule as saveExperience, applied to surroundings.
     */
    public void saveSurrounding(Surrounding surrounding){
        if (!surroundingExistsInGlobalData(surrounding))
            mGlobalData.listSurroundingObj.add(surrounding);
        if (!surroundingExistsInDataBase(surrounding))
            mSurroundingPersistence.createSurrounding(surrounding);
    }

    public void saveSurrounding(List<Surrounding> listSurroundings){
        for (Surrounding surrounding : listSurroundings){
            if (!surroundingExistsInGlobalData(surrounding))
                mGlobalData.listSurroundingObj.add(surrounding);
            if (!surroundingExistsInDataBase(surrounding))
                mSurroundingPersistence.createSurrounding(surrounding);
        }
    }

    /**
     * As with experiences, the pair check keeps one link row per circuit and surrounding.
     */
    public void addCircuitSurrounding(int circuitId, int surroundingId){
        if (!mInterCircuitsSurroundingsPersistence.existsInterCircuitSurrounding(circuitId, surroundingId)){
            mInterCircuitsSurroundingsPersistence.createInterCircuitsSurroundings(circuitId,surroundingId);
        }
    }

    /**
     * Only the stored row is removed. A cached copy in listExperienceObj stays, so getExperience
     * and getAllExperiences can still return it.
     */
    public void deleteExperience(Experience experience){
        mExperiencePersistence.deleteExperience(experience);
    }

    public void deleteExperience(List<Experience> listExperiences){
        for (Experience experience : listExperiences){
            mExperiencePersistence.deleteExperience(experience);
        }
    }

    public void deleteExperience(int experienceId){
        mExperiencePersistence.deleteExperience(experienceId);
    }

    /**
     * As with experiences, these deletes leave listSurroundingObj untouched.
     */
    public void deleteSurrounding(Surrounding surrounding){
        mSurroundingPersistence.deleteSurrounding(surrounding);
    }

    public void deleteSurrounding(List<Surrounding> listSurrounding){
        for (Surrounding s : listSurrounding){
            mSurroundingPersistence.deleteSurrounding(s);
        }
    }

    public void deleteSurrounding(int surroundingId){
        mSurroundingPersistence.deleteSurrounding(surroundingId);
    }

    /**
     * Id-only linear scans over the cached lists; the object and id overloads compare the same
     * way.
     */
    public boolean experienceExistsInGlobalData(Experience experience){
        for (Experience e: mGlobalData.listExperienceObj)
            if (e.getId() == experience.getId())
                return true;
        return false;
    }

    public boolean experienceExistsInGlobalData(int experienceId){
        for (Experience e: mGlobalData.listExperienceObj)
            if (e.getId() == experienceId)
                return true;
        return false;
    }

    /**
     * Each check is one store lookup by id.
     */
    public boolean experienceExistsInDataBase(Experience experience){
        return (mExperiencePersistence.getExperience(experience.getId())!=null);
    }

    public boolean experienceExistsInDataBase(int experienceId){
        return (mExperiencePersistence.getExperience(experienceId)!=null);
    }

    public boolean surroundingExistsInGlobalData(Surrounding surrounding){
        for (Surrounding e: mGlobalData.listSurroundingObj)
            if (e.getId() == surrounding.getId())
                return true;
        return false;
    }

    public boolean surroundingExistsInGlobalData(int surroundingId){
        for (Surrounding e: mGlobalData.listSurroundingObj)
            if (e.getId() == surroundingId)
                return true;
        return false;
    }

    public boolean surroundingExistsInDataBase(Surrounding surrounding){
        return (mSurroundingPersistence.getSurrounding(surrounding.getId())!=null);
    }

    public boolean surroundingExistsInDataBase(int surroundingId){
        return (mSurroundingPersistence.getSurrounding(surroundingId)!=null);
    }

    /**
     * Reads the city list through Singleton rather than mGlobalData. A null or empty list falls
     * back to the store, and the stored list is not cached.
     */
    public List<City> getAllCities() {
        List <City> globalListCity = Singleton.getInstance().getGlobalData().getCitiesList();
        if(globalListCity != null && globalListCity.size()>0)
            return globalListCity;
      return mCitiesPersistence.getAllCities();
    }

    /**
     * Upserts each city by id in the store only; the in-memory city list is not changed.
     */
    public void addAllCities(List<City> cityList){
        for (City city : cityList){
            if(!mCitiesPersistence.cityExists(city.getId())) {
                mCitiesPersistence.createCity(city);
            }
            else
                mCitiesPersistence.updateCity(city);
        }
    }

}
