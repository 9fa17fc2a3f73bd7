/*
 * Holder for a circuit: its scalar details, its location and lists of related routes, centers,
 * images, experiences, surroundings, partners, instants and events. rating is the only field with
 * an initial value. All list fields are null until their setters are called. Each getter hands
 * back the stored list itself rather than a copy, so callers that change a returned list change
 * the circuit. Serializing a Circuit also serializes every non-null list and its elements, so each
 * element type must be serializable.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * * Class for creation of Circuit objects.
 */
public class Circuit implements Serializable {

    private int id;
    private String name;
    /**
     * A boxed Double that starts at 0.0, so a new circuit reports 0.0 rather than null. After
     * setRating(null), unboxing the getter's result into a double throws NullPointerException.
     */
    private Double rating = 0.0;
    /**
     * Held as a long, so counts beyond the int range fit.
     */
    private long numberRatingCount;
    private String description;
    /**
     * distance is a float while latitude and longitude are doubles, so storing it here keeps float
     * precision only.
     */
    private float distance;
    private double latitude;
    private double longitude;
    private String color;
    private int challengesAnswered;
    /**
     * numberMinReviews and numberMinRatings are plain ints, and nothing in this class compares
     * them with the rating count.
     */
    private int numberMinReviews;
    private int numberMinRatings;
    /**
     * Kept as text next to listPartnersObj; nothing here keeps the two in step.
     */
    private String tempPartners;
    /**
     * Stored as text while challengesAnswered is an int, so any arithmetic between them needs a
     * parse first. For example, 3 answered and a total of "12" become 3 of 12 once
     * Integer.parseInt is applied.
     */
    private String mChallengesTotal;
    private List<Route> listRoutes;
    /**
     * Holds Center objects, the same type CenterBusiness loads and stores one at a time.
     */
    private List<Center> listCienciaViva;
    /**
     * Holds several Images objects, whereas a Center carries only one.
     */
    private List<Images> listImagesObj;
    private List<Experience> listExperiences;
    private List<Surrounding> listEnvironment;
    private List<Partner> listPartnersObj;
    private List<Instant> instants;
    private List<Event> listEvents;

    public Circuit() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public long getNumberRatingCount() {
        return numberRatingCount;
    }

    public void setNumberRatingCount(long numberRatingCount) {
        this.numberRatingCount = numberRatingCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getChallengesAnswered() {
        return challengesAnswered;
    }

    public void setChallengesAnswered(int challengesAnswered) {
        this.challengesAnswered = challengesAnswered;
    }

    public int getNumberMinReviews() {
        return numberMinReviews;
    }

    public void setNumberMinReviews(int numberMinReviews) {
        this.numberMinReviews = numberMinReviews;
    }

    public int getNumberMinRatings() {
        return numberMinRatings;
    }

    public void setNumberMinRatings(int numberMinRatings) {
        this.numberMinRatings = numberMinRatings;
    }

    public String getTempPartners() {
        return tempPartners;
    }

    public void setTempPartners(String tempPartners) {
        this.tempPartners = tempPartners;
    }

    public String getmChallengesTotal() {
        return mChallengesTotal;
    }

    public void setmChallengesTotal(String pChallengesTotal) {
        this.mChallengesTotal = pChallengesTotal;
    }

    public List<Route> getListRoutes() {
        return listRoutes;
    }

    public void setListRoutes(List<Route> listRoutes) {
        this.listRoutes = listRoutes;
    }

    public List<Center> getListCienciaViva() {
        return listCienciaViva;
    }

    public void setListCienciaViva(List<Center> listCienciaViva) {
        this.listCienciaViva = listCienciaViva;
    }

    public List<Images> getListImagesObj() {
        return listImagesObj;
    }

    public void setListImagesObj(List<Images> listImagesObj) {
        this.listImagesObj = listImagesObj;
    }

    public List<Experience> getListExperiences() {
        return listExperiences;
    }

    public void setListExperiences(List<Experience> listExperiences) {
        this.listExperiences = listExperiences;
    }

    public List<Surrounding> getListEnvironment() {
        return listEnvironment;
    }

    public void setListEnvironment(List<Surrounding> listEnvironment) {
        this.listEnvironment = listEnvironment;
    }

    public List<Partner> getListPartnersObj() {
        return listPartnersObj;
    }

    public void setListPartnersObj(List<Partner> listPartnersObj) {
        this.listPartnersObj = listPartnersObj;
    }

    public List<Instant> getInstants() {
        return instants;
    }

    public void setInstants(List<Instant> instants) {
        this.instants = instants;
    }

    public List<Event> getListEvents() {
        return listEvents;
    }

    public void setListEvents(List<Event> listEvents) {
        this.listEvents = listEvents;
    }
}
