/*
 * Plain data holder for a card: its identifiers, its end date as text, a barcode image and a list
 * of further users linked to it. It has only getters and setters, so every field stays null until
 * set.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.util.List;

/**
 * Class responsible for instantiate Card object.
 */
public class Card {
    private String mId, mCardNumber, mEndDate;
    /**
     * Held by reference: the getter returns the same list the setter received.
     */
    private List<User> mOtherUsers;
    private Images mCardBarCodeImage;

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        this.mId = pId;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String pCardNumber) {
        this.mCardNumber = pCardNumber;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String pEndDate) {
        this.mEndDate = pEndDate;
    }

    public List<User> getOtherUsers() {
        return mOtherUsers;
    }

    public void setOtherUsers(List<User> pOtherUsers) {
        this.mOtherUsers = pOtherUsers;
    }

    public Images getCardBarCodeImage() {
        return mCardBarCodeImage;
    }

    public void setCardBarCodeImage(Images pCardBarCodeImage) {
        this.mCardBarCodeImage = pCardBarCodeImage;
    }
}
