/*
 * Holds one checkpoint record as plain fields: the ids of the step, partner and event it relates
 * to, its coordinates and a sent flag. Because these are primitives, unset ids and coordinates
 * read as zero and the flag reads as false.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * Class where to register the points of the circuits and routes.
 */
public class CheckPoint {

    private int mId;
    private int mStepId;
    private int mPartnerId;
    private int mEventId;
    /**
     * Latitude and longitude are stored as doubles with no range check, so any value given to the
     * setters is kept.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Read through isSent and written through setSent, which use the bare name.
     */
    private boolean mIsSent;

    public CheckPoint() {

    }

    public int getId() {
        return mId;
    }

    public void setId(int pId) {
        this.mId = pId;
    }

    public int getStepId() {
        return mStepId;
    }

    public void setStepId(int pStepId) {
        this.mStepId = pStepId;
    }

    public int getPartnerId() {
        return mPartnerId;
    }

    public void setPartnerId(int pPartnerId) {
        this.mPartnerId = pPartnerId;
    }

    public int getEventId() {
        return mEventId;
    }

    public void setEventId(int pEventId) {
        this.mEventId = pEventId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double pLatitude) {
        this.mLatitude = pLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double pLongitude) {
        this.mLongitude = pLongitude;
    }

    public boolean isSent() {
        return mIsSent;
    }

    public void setSent(boolean pIsSent) {
        this.mIsSent = pIsSent;
    }


}
