/*
 * Looks up and stores centers in two places: the center list in the Singleton's global data acts
 * as an in-memory cache, and CenterPersistence holds the stored copy. Reads try the cache first
 * and fall back to persistence. Writes touch the cache and then create or update the stored row by
 * id. The cache list is shared through the Singleton, so changes made here are seen wherever that
 * list is read.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CenterPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;

public class CenterService {
	
	private CenterPersistence mCenterPersistence;
	
	public CenterService(){
		mCenterPersistence = new CenterPersistence(Singleton.getInstance().getContext());
	}
	
	public Center getCenterById(int centerId) {
		Center center = null;
		for (Center c : Singleton.getInstance().getGlobalData().getCenterList()) {
			if(c.getId() == centerId) { 
				center = c;
				break;
			}		
		}
		if(center == null) {
			center = mCenterPersistence.getCenter(centerId);
		}
		return center;
	}

	/**
	 * An empty result from the cache sends the lookup to persistence. This happens whether the
	 * cache has no centers at all or just none for this circuit.
	 */
	public List<Center> getCentersFromCircuitId(int circuitId) {
		
		List<Center> list = null;
		List<Center> filteredList = new ArrayList<Center>();
		list = Singleton.getInstance().getGlobalData().getCenterList();
		
		for (Center center : list) {
			if(center.getCircuitId() == circuitId) {
				filteredList.add(center);
			}
		}
		if(filteredList.size() == 0) {
			return mCenterPersistence.getCentersByCircuitId(circuitId);
		}
		
		return filteredList;
	}
	public void addCenter(Center _center){
		if(!centerExistsInCache(_center.getId())){
			Singleton.getInstance().getGlobalData().getCenterList().add(_center);
		}
		
		if(!centerExistsInDB(_center.getId())){
			mCenterPersistence.createCenter(_center);
		}else  
			mCenterPersistence.updateCenter(_center);
	}
	
	/**
	 * The given list becomes the cache list itself and replaces the previous one; then each center
	 * is created or updated in persistence by id.
	 */
	public void addAllCenters(List<Center> _list){
		
			Singleton.getInstance().getGlobalData().setCenterList(_list);
		
		for(Center _center: _list){
			if(!centerExistsInDB(_center.getId()))
				mCenterPersistence.createCenter(_center);
			else
				mCenterPersistence.updateCenter(_center);
		}
	}
	
	public void deleteCenters(){
		this.mCenterPersistence.deleteCenters();
	}
	
	private boolean centerExistsInCache(int _id){
		List<Center> _listCachedCenters = Singleton.getInstance().getGlobalData().getCenterList();
		if(_listCachedCenters==null){
			return false;
		}
		for(int i = 0; i < _listCachedCenters.size(); i++){
			if(_listCachedCenters.get(i).getId()==_id)
				return true;
		}
		return false;
	}
	
	/**
	 * Loads every stored center on each call, so addAllCenters with n centers reads the whole
	 * table n times.
	 */
	private boolean centerExistsInDB(int _id){
		List<Center> _listDBCenter = this.mCenterPersistence.getAllCenters();
		for(int i = 0; i < _listDBCenter.size(); i++){
			if(_listDBCenter.get(i).getId()==_id)
				return true;
		}
		return false;
	}
	
}
