/*
 * Records one answer given to a challenge: which challenge it was, which option was chosen and
 * whether the answer has been sent yet. All fields are primitives, so a new attempt starts with
 * zeros and counts as unsent.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * * Class where information related to a challenge attempt is held.
 */
public class ChallengeAttempt {

    private int mId, mChallengeId, mChallengeOption;
    /**
     * False until setSent(true) is called.
     */
    private boolean mSent;


    public ChallengeAttempt() {

    }

    public void setId(int pId) {
        this.mId = pId;
    }

    public int getId() {
        return mId;
    }

    public void setChallengeId(int pChallengeId) {
        this.mChallengeId = pChallengeId;
    }

    public int getChallengeId() {
        return mChallengeId;
    }

    public void setChallengeOption(int pChallengeOption) {
        this.mChallengeOption = pChallengeOption;
    }

    public int getChallengeOption() {
        return mChallengeOption;
    }

    public void setSent(boolean pSent) {
        this.mSent = pSent;
    }

    public boolean isSent() {
        return mSent;
    }


}
