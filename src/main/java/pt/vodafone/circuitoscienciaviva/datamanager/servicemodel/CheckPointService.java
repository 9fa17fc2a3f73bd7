/*
 * Keeps checkpoints in CheckPointPersistence and tracks which ones have been sent. A checkpoint is
 * identified by the triple of step id, partner id and event id, so adding a triple that is already
 * stored does nothing. Marking a checkpoint as sent applies to every stored row with that triple.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CheckPointPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;

public class CheckPointService {

	private CheckPointPersistence mCheckPointPersistence;

	public CheckPointService() {
		mCheckPointPersistence = new CheckPointPersistence(Singleton.getInstance().getContext());
	}

	public List<CheckPoint> getCheckPointsToSend() {
		return mCheckPointPersistence.getCheckPointsToSend();
	}

	public void addCheckpoint(CheckPoint _checkPoint) {
		if (!checkpointExistsInDB(_checkPoint))
			mCheckPointPersistence.createCheckPoint(_checkPoint);
	}
	
	/**
	 * Only rows loaded from persistence get the sent flag and are written back; the sent flag of
	 * the argument object itself does not change.
	 */
	public void setCheckpointSent(CheckPoint _checkPoint) {
		List<CheckPoint> list = mCheckPointPersistence.getAllCheckpoints();
		for (CheckPoint obj : list) {
			if(_checkPoint.getStepId() == obj.getStepId() && _checkPoint.getPartnerId() == obj.getPartnerId() && _checkPoint.getEventId() == obj.getEventId()) {
				obj.setSent(true);
				mCheckPointPersistence.updateCheckPoint(obj);
				_checkPoint = obj;
			}
		}
	}

	public void deleteCheckpoints() {
		mCheckPointPersistence.deleteCheckpoints();
	}

	private boolean checkpointExistsInDB(CheckPoint _checkPoint) {
		List<CheckPoint> _list = mCheckPointPersistence.getAllCheckpoints();
		// Reads every stored checkpoint on each call and compares all three ids.
		for (int i = 0; i < _list.size(); i++)
			if (_list.get(i).getStepId() == _checkPoint.getStepId() 
					&& _list.get(i).getPartnerId() == _checkPoint.getPartnerId() 
					&& _list.get(i).getEventId() == _checkPoint.getEventId()
					)
				return true;
		return false;
	}
}
