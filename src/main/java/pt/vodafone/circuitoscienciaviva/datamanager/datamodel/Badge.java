/*
 * Mutable holder for one badge, filled field by field through setters with no checks. Until they
 * are set, the int fields read 0 and the strings read null.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * * Class for creation of Badge objects.
 */
public class Badge {

    private int id;
    private String description;
    private int value;
    /**
     * Kept as a plain id; nothing in this class links it to a User object.
     */
    private int userId;
    private String imageUrl;
    private String date;
    /**
     * mCurrentValue and mTotalValue are set independently, and nothing keeps the current value at
     * or below the total.
     */
    private int mCurrentValue;
    private int mTotalValue;

    public Badge() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getmCurrentValue() {
        return mCurrentValue;
    }

    public void setmCurrentValue(int pCurrentValue) {
        this.mCurrentValue = pCurrentValue;
    }

    public int getmTotalValue() {
        return mTotalValue;
    }

    public void setmTotalValue(int pTotalValue) {
        this.mTotalValue = pTotalValue;
    }
}
