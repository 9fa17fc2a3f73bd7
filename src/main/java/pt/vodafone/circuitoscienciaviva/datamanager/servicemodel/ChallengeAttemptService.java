/*
 * Wraps ChallengeAttemptPersistence to save, read and delete challenge attempts, with the
 * persistence built from the Singleton's context. Saves are upserts keyed on the attempt id,
 * decided by first trying to select that id. getNextId gives the id a new attempt should take.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.servicemodel;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel.ChallengeAttemptPersistence;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.Singleton;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ChallengeAttempt;

public class ChallengeAttemptService {

	private ChallengeAttemptPersistence mChallengeAttemptPersistence;

	public ChallengeAttemptService() {
		mChallengeAttemptPersistence = new ChallengeAttemptPersistence(Singleton.getInstance()
				.getContext());
	}

	public void saveChallengeAttempt(ChallengeAttempt _challengeAttempt) {
		if (challengeAttemptExistsInDataBase(_challengeAttempt.getId()))
			mChallengeAttemptPersistence.updateChallengeAttempt(_challengeAttempt);
		else
			mChallengeAttemptPersistence.createChallengeAttempt(_challengeAttempt);
	}

	/**
	 * Each attempt goes through saveChallengeAttempt, so every element costs one select plus one
	 * create or one update.
	 */
	public void saveChallengeAttempts(List<ChallengeAttempt> _challengeAttempts) {
		for (ChallengeAttempt _challengeAttempt : _challengeAttempts) {
			saveChallengeAttempt(_challengeAttempt);
		}
	}

	public ChallengeAttempt getChallengeAttempt(int _challengeAttemptId) {
		return mChallengeAttemptPersistence.selectChallengeAttempt(_challengeAttemptId);
	}

	/**
	 * The persistence query alone decides which attempts count as not sent.
	 */
	public List<ChallengeAttempt> getAllNotSentChallengeAttempts() {
		return mChallengeAttemptPersistence.selectNotSentChallengeAttempts();
	}

	public void deleteChallengeAttempt(int _challengeAttemptId) {
		mChallengeAttemptPersistence.deleteChallengeAttempt(_challengeAttemptId);
	}

	public void deleteChallengeAttempts() {
		this.mChallengeAttemptPersistence.deleteChallengeAttempts();
	}

	public boolean challengeAttemptExistsInDataBase(int _challengeAttemptId) {
		return mChallengeAttemptPersistence.selectChallengeAttempt(_challengeAttemptId) != null;
	}

	/**
	 * this method return the next id in data base
	 * 
	 * @return id of the last stored attempt plus one, or 1 if there is none
	 */
	public int getNextId() {
		// The result follows the order in which selectAllChallengeAttempts returns rows: attempts
		// returned as ids 1, 2, 5 give 6, and an empty table gives 1.
		List<ChallengeAttempt> _listAttempts = this.mChallengeAttemptPersistence
				.selectAllChallengeAttempts();
		if (_listAttempts.size() > 0)
			return _listAttempts.get(_listAttempts.size() - 1).getId() + 1;
		return 1;
	}

}
