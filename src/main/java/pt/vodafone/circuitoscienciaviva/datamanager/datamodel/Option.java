/*
 * Serializable answer choice that belongs to a challenge and is identified by its own id and the
 * challenge id. toString returns the option text, so any code that prints the object shows that
 * text.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class where holds the possible answers to a certain question related to a challenge.
 */
public class Option implements Serializable {

    private int mId, mChallengeId;
    private String mOption;

    public Option() {

    }

    public void setId(int pId) {
        this.mId = pId;
    }

    public int getId() {
        return mId;
    }

    public void setOption(String pOption) {
        this.mOption = pOption;
    }

    public String getOption() {
        return mOption;
    }

    public void setChallengeId(int pChallengeId) {
        this.mChallengeId = pChallengeId;
    }

    public int getChallengeId() {
        return mChallengeId;
    }

    /**
     * Returns null when no text was set.
     */
    @Override
    public String toString() {
        return mOption;
    }
}
