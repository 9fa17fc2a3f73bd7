/*
 * Serves challenges from two sources: the static list GlobalData.listChallengeObj, used as an
 * in-memory cache shared across the app, and ChallengePersistence. Lookups by id or by step search
 * the cache and then persistence, and add the stored challenges they find to the cache, so later
 * calls are answered from memory. Challenges are matched by id everywhere except in the delete
 * methods, which remove from the cache through List.remove and so go by the element's equals.
 * Single saves touch only persistence, while the list save also fills the cache.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ChallengePersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

/**
 * This class contains all business logic of the Challenge services
 */
public class ChallengeService {

	private ChallengePersistence mChallengePersistence;
	private GlobalData mGlobalData;

	public ChallengeService() {
		mChallengePersistence = new ChallengePersistence(Singleton.getInstance().getContext());
		mGlobalData = Singleton.getInstance().getGlobalData();
	}

	/**
	 * A cache hit returns the shared cached object. On a miss, persistence is read and the result
	 * is cached when found, so null means neither source has the id.
	 */
	public Challenge getChallenge(int challengeId) {
		List<Challenge> list = null;
		if (GlobalData.listChallengeObj.size() > 0) {
			list = GlobalData.listChallengeObj;
			for (Challenge c : list) {
				if (c.getId() == challengeId) {
					return c;
				}
			}
		}

		Challenge c = mChallengePersistence.getChallenge(challengeId);

		if (c != null) {
			GlobalData.listChallengeObj.add(c);
		}
		return c;
	}

	public List<Challenge> getAllStepChallenges(int stepId) {
		List<Challenge> list = new ArrayList<Challenge>();
		// The step's cached challenges come first, then its stored ones not cached yet, which are
		// added to the cache too.
		if (GlobalData.listChallengeObj.size() > 0) {
			for (Challenge c : GlobalData.listChallengeObj) {
				if (c.getStep_idStep() == stepId) {
					list.add(c);
				}
			}
		}

		for (Challenge challenge : mChallengePersistence.getAllStepChallenges(stepId)) {
			if (!challengeExistsInGlobalData(challenge)) {
				list.add(challenge);
				GlobalData.listChallengeObj.add(challenge);
			}
		}
		return list;
	}

	/**
	 * Get challenges for a step
	 * 
	 * @return List of the step challenges
	 */
	public List<Challenge> getAllStepChallenges(Step step) {
		// Unlike the int overload, this skips the cache entirely and does not add what it reads to
		// it.
		return mChallengePersistence.getAllStepChallenges(step.getId());
	}

	/**
	 * Get all challenges
	 * 
	 * @return List of challenges
	 */
	public List<Challenge> getAllChallenges() {
		List<Challenge> list = new ArrayList<Challenge>();
		// A copy of the cache, then the stored challenges not cached yet, which are added to the
		// cache too.
		if (GlobalData.listChallengeObj.size() > 0) {
			for (Challenge c : GlobalData.listChallengeObj) {
				list.add(c);
			}
		}

		for (Challenge challenge : mChallengePersistence.getAllChallenges()) {
			if (!challengeExistsInGlobalData(challenge)) {
				list.add(challenge);
				GlobalData.listChallengeObj.add(challenge);
			}
		}
		return list;
	}

	public void updateChallenge(Challenge _challenge) {
		this.mChallengePersistence.updateChallenge(_challenge);
	}

	/**
	 * Upsert by id, decided by first reading the challenge from persistence; the cache is left as
	 * it is.
	 */
	public void saveChallenge(Challenge _challenge) {
		if(!challengeExistsInDataBase(_challenge))
			this.mChallengePersistence.createChallenge(_challenge);
		else
			this.mChallengePersistence.updateChallenge(_challenge);
	}

	/**
	 * Each challenge is cached if its id is new to the cache and created in persistence if its id
	 * is new there; challenges already stored are not updated.
	 */
	public void saveChallenge(List<Challenge> _challenges) {
		for (Challenge _challenge : _challenges) {
			if (!challengeExistsInGlobalData(_challenge)) {
				GlobalData.listChallengeObj.add(_challenge);
			}
			if(!challengeExistsInDataBase(_challenge)) {
				this.mChallengePersistence.createChallenge(_challenge);
			}
		}
	}

	public void deleteChallenge(Challenge _challenge) {
		GlobalData.listChallengeObj.remove(_challenge);
		this.mChallengePersistence.deleteChallenge(_challenge);
	}

	public void deleteChallenge(List<Challenge> _challenges) {
		for (Challenge c : _challenges) {
			GlobalData.listChallengeObj.remove(c);
			this.mChallengePersistence.deleteChallenge(c);
		}
	}

	/**
	 * Clears stored challenges only; GlobalData.listChallengeObj keeps whatever it holds.
	 */
	public void deleteChallenges() {
		this.mChallengePersistence.deleteChallenges();
	}

	/**
	 * Linear scan of the cache by id; the Challenge overload below does the same using the
	 * object's id.
	 */
	public boolean challengeExistsInGlobalData(int challengeId) {
		for (Challenge challenge : GlobalData.listChallengeObj) {
			if (challenge.getId() == challengeId) {
				return true;
			}
		}
		return false;
	}

	public boolean challengeExistsInGlobalData(Challenge _challenge) {
		for (Challenge challenge : GlobalData.listChallengeObj) {
			if (challenge.getId() == _challenge.getId()) {
				return true;
			}
		}
		return false;
	}

	public boolean challengeExistsInDataBase(int _challengeId) {
		return this.mChallengePersistence.getChallenge(_challengeId) != null;
	}

	public boolean challengeExistsInDataBase(Challenge _challenge) {
		return this.mChallengePersistence.getChallenge(_challenge.getId()) != null;
	}
}
