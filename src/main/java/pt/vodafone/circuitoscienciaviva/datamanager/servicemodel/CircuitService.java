/*
 * Keeps circuits in two places: the global data's circuit list, used as an in-memory cache, and
 * CircuitPersistence. A read by id is answered from the cache when it holds that id, and a read of
 * all circuits when the cache is non-empty; otherwise persistence answers. Writes upsert into
 * persistence by circuit id. Deletes remove the cached circuit with the same id before deleting
 * the stored one.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.CircuitPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;

public class CircuitService {

	CircuitPersistence mCircuitPersistence;

	public CircuitService() {
		mCircuitPersistence = new CircuitPersistence(Singleton.getInstance().getContext());
	}

	/**
	 * Insert a circuit in to persistence data
	 * 
	 * @param circuit
	 *            circuit to add
	 */
	public void addCircuit(Circuit circuit) {
		// The circuit joins the cache only when it is new to persistence; on the update path any
		// cached object with that id is not replaced.
		if (!circuitExistsInBD(circuit)) {
			mCircuitPersistence.createCircuit(circuit);
			Singleton.getInstance().getGlobalData().getCircuitsList().add(circuit);
		} else
			mCircuitPersistence.updateCircuit(circuit);
	}

	public void addAllCircuits(List<Circuit> _list) {
		// The given list becomes the cache list itself, so later cache reads and additions go to
		// the caller's list.
		Singleton.getInstance().getGlobalData().setCircuitsList(_list);
		for (Circuit _circuit : _list) {
			if (!circuitExistsInBD(_circuit)) {
				mCircuitPersistence.createCircuit(_circuit);
			} else
				mCircuitPersistence.updateCircuit(_circuit);
		}
	}

	private boolean circuitExistsInBD(Circuit circuit) {
		// Loads all stored circuits on each call and compares ids.
		List<Circuit> _dBlist = mCircuitPersistence.getAllCircuits();
		for (int i = 0; i < _dBlist.size(); i++)
			if (_dBlist.get(i).getId() == circuit.getId())
				return true;
		return false;
	}

	private Circuit validateCircuitFromCache(Circuit circuit) {
		for (int i = 0; i < Singleton.getInstance().getGlobalData().getCircuitsList().size(); i++) {
			if (Singleton.getInstance().getGlobalData().getCircuitsList().get(i).getId() == circuit
					.getId()) {
				return Singleton.getInstance().getGlobalData().getCircuitsList().get(i);
			}
		}
		return null;
	}

	private boolean validateAllCircuitsFromCache(List<Circuit> list) {
		for (int i = 0; i < list.size(); i++) {
			if (Singleton.getInstance().getGlobalData().getCircuitsList().contains(list.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Select circuit by circuit identifier
	 * 
	 * @param circuitId
	 *            circuit identifier
	 * 
	 * @return Circuit with an identifier present on <b>circuitId</b> variable
	 */
	public Circuit selectCircuit(long circuitId) {
		// A cache hit returns the shared cached object. Otherwise persistence is asked, and its
		// result is not added to the cache.
		if (selectCircuitFromCache(circuitId) != null)
			return selectCircuitFromCache(circuitId);
		return mCircuitPersistence.getCircuit(circuitId);
	}

	public Circuit selectCircuitFromCache(long circuitId) {
		for (int i = 0; i < Singleton.getInstance().getGlobalData().getCircuitsList().size(); i++) {
			if (Singleton.getInstance().getGlobalData().getCircuitsList().get(i).getId() == circuitId) {
				return Singleton.getInstance().getGlobalData().getCircuitsList().get(i);
			}
		}
		return null;
	}

	/**
	 * Select All circuits present in persistence data
	 * 
	 * @return List with all Circuits stored in the persistence data
	 */
	public List<Circuit> selectAllCircuits() {
		// A non-empty cache is returned as the live shared list, so callers that modify the result
		// modify the cache. An empty cache falls through to a fresh persistence read that is not
		// cached.
		if (selectAllCircuitsFromCache() != null)
			return selectAllCircuitsFromCache();
		return mCircuitPersistence.getAllCircuits();
	}

	private List<Circuit> selectAllCircuitsFromCache() {
		if (Singleton.getInstance().getGlobalData().getCircuitsList().size() > 0)
			return Singleton.getInstance().getGlobalData().getCircuitsList();

		return null;
	}

	/**
	 * Delete a circuit
	 * 
	 * @param circuit
	 *            circuit to delete
	 */
	public void deleteCircuit(Circuit circuit) {
		// The cached entry is matched by id rather than by equals, so a different object with the
		// same id still removes it.
		if (findCachedCircuit(circuit) != null)
			Singleton.getInstance().getGlobalData().getCircuitsList()
					.remove(findCachedCircuit(circuit));
		mCircuitPersistence.deleteCircuit(circuit);
	}

	/**
	 * Returns the first cached circuit with the same id, or null when none matches.
	 */
	private Circuit findCachedCircuit(Circuit circuit) {
		Circuit c = null;
		for (int i = 0; i < Singleton.getInstance().getGlobalData().getCircuitsList().size(); i++) {
			if (Singleton.getInstance().getGlobalData().getCircuitsList().get(i).getId() == circuit
					.getId()) {
				return Singleton.getInstance().getGlobalData().getCircuitsList().get(i);
			}
		}
		return c;
	}

}
