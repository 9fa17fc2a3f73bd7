/*
 * Process-wide store shared through static fields. It holds lists of cities, circuits, events,
 * partners, centers, steps and other loaded content, plus the device id, the logged-in user and
 * the connectivity state. Some lists are public statics that are read directly. The rest are
 * private and reached through instance getters and setters, which still act on the same static
 * fields, so every instance sees one shared copy.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * * Class where information is stored in ArrayLists as static variables to decrease noise in other classes.
 */
public class GlobalData {

    public static long deviceId;
    private static List<City> mCitiesList;
    private static List<Circuit> mCircuitsList;
    private static List<Event> mEventsList;
    private static List<Partner> mPartnerList;
    private static List<Center> mCenterList;
    private static List<Step> mStepsList;
    public static List<Location> listLocationObj;
    public static List<Route> listRoutesObj;
    public static List<Experience> listExperienceObj;
    public static List<Comment> listCommentObj;
    public static List<Surrounding> listSurroundingObj;
    public static List<Challenge> listChallengeObj;
    public static List<Images> listImagesObj;

    public static Double tempBadge;

    public static int id;
    //LOGIN
    public static User user;

    //NETWORK_CONNECTIVITY
    public static String connectivity;


    /**
     * Each construction reassigns the static lists, so data stored earlier is dropped for every
     * reader. The cities list and the scalar fields are left as they were.
     */
    public GlobalData() {

        mCircuitsList = new ArrayList<>();
        listLocationObj = new ArrayList<>();
        listRoutesObj = new ArrayList<>();
        mEventsList = new ArrayList<>();
        mPartnerList = new ArrayList<>();
        listExperienceObj = new ArrayList<>();
        listSurroundingObj = new ArrayList<>();
        listCommentObj = new ArrayList<>();
        listChallengeObj = new ArrayList<>();
        listImagesObj = new ArrayList<>();
        mStepsList = new ArrayList<>();
        mCenterList = new ArrayList<>();

    }

    /**
     * Getters return the stored list itself, so changes a caller makes are seen by all code using
     * GlobalData.
     */
    public List<Event> getEvents() {
        return mEventsList;
    }

    public void setEvents(List<Event> pEventsList) {
        mEventsList = pEventsList;
    }

    public List<Partner> getPartnerList() {
        return mPartnerList;
    }

    public void setPartnerList(List<Partner> mPartnerList) {
        GlobalData.mPartnerList = mPartnerList;
    }

    public List<Circuit> getCircuitsList() {
        return mCircuitsList;
    }

    public void setCircuitsList(List<Circuit> pCircuitsList) {
        mCircuitsList = pCircuitsList;
    }

    public List<Step> getStepsList() {
        return mStepsList;
    }

    public void setStepsList(List<Step> pStepsList) {
        mStepsList = pStepsList;
    }

    public List<Center> getCenterList() {
        return mCenterList;
    }

    public void setCenterList(List<Center> mCenterList) {
        GlobalData.mCenterList = mCenterList;
    }

    public List<Comment> getListCommentObj() {
        return listCommentObj;
    }

    public void setListCommentObj(List<Comment> pListCommentObj) {
        listCommentObj = pListCommentObj;
    }

    /**
     * Returns null until setCitiesList is called, because the constructor never creates this list.
     */
    public List<City> getCitiesList() {
        return mCitiesList;
    }

    public void setCitiesList(List<City> pCitiesList) {
        mCitiesList = pCitiesList;
    }
}
