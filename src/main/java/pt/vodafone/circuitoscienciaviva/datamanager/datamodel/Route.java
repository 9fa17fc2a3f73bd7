/*
 * Serializable data holder for a route and the largest model here. It keeps descriptive text such
 * as duration, distance, difficulty and altimetry, rating and point counters, a file path and
 * download URLs, and lists of steps, images, comments, partners, points and discovery forms. Each
 * accessor only reads or writes one field, and nothing is computed or validated, so values held as
 * strings stay exactly as given. Every list is held by reference, so a route built with the
 * no-argument constructor has no lists until they are assigned.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * * Class for creation of Route objects.
 */
public class Route implements Serializable {
    /**
     * Int counters start at zero. rating and numberMinRatings are independent values that the
     * class never compares.
     */
    private int id, rating, currentPoints, circuit_idCircuit, cardViva, numberMinRatings;
    /**
     * Duration, distance and the altimetry values are kept as text, so any unit or format is
     * whatever the source supplied. altimetryPlus, altimetryMinus and altimetry are three separate
     * fields.
     */
    private String name, duration, distance, typeRoute,
            altimetryPlus, altimetryMinus, altimetry, difficulty, knowledgeArea,
            accessories, completeName, pathFile, urlFile, mTilesZipUrl, throughoutTheYear;

    /**
     * A single Images object, kept apart from listImagesObj.
     */
    private Images imageInfoMapa;

    private String routecol;

    /**
     * A boxed Double, so it reads null until the setter runs. The setter takes a primitive double
     * that is autoboxed, so once set, the value cannot be returned to null through the setter.
     */
    private Double percentageRouteComplete;

    /**
     * Lists are stored and returned as the same objects, so a caller that changes a returned list
     * changes this route.
     */
    private List<Step> listStepsObj;
    private List<Images> listImagesObj;
    private List<Comment> listCommentObj;
    private List<Partner> listPartnersObj;
    private List<Point> listPointObj;
    private List<DiscoveryForm> listDiscoveryFormObj;


    public Route() {
    }

    public String getCompleteName() {
        return completeName;
    }

    /**
     * completeName is independent of name; setting one leaves the other untouched.
     */
    public void setCompleteName(String pCompleteName) {
        this.completeName = pCompleteName;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTypeRoute() {
        return typeRoute;
    }

    public void setTypeRoute(String typeRoute) {
        this.typeRoute = typeRoute;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Unboxing the result into a double before setPercentageRouteComplete has run throws a
     * NullPointerException.
     */
    public Double getPercentageRouteComplete() {
        return percentageRouteComplete;
    }

    public void setPercentageRouteComplete(double pPercentageRouteComplete) {
        this.percentageRouteComplete = pPercentageRouteComplete;
    }

    public String getAltimetryPlus() {
        return altimetryPlus;
    }

    public void setAltimetryPlus(String altimetryPlus) {
        this.altimetryPlus = altimetryPlus;
    }

    public String getAltimetryMinus() {
        return altimetryMinus;
    }

    public void setAltimetryMinus(String altimetryMinus) {
        this.altimetryMinus = altimetryMinus;
    }

    public String getAltimetry() {
        return altimetry;
    }

    public void setAltimetry(String altimetry) {
        this.altimetry = altimetry;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getKnowledgeArea() {
        return knowledgeArea;
    }

    public void setKnowledgeArea(String knowledgeArea) {
        this.knowledgeArea = knowledgeArea;
    }

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public String getRoutecol() {
        return routecol;
    }

    public void setRoutecol(String routecol) {
        this.routecol = routecol;
    }

    public Images getImageInfoMapa() {
        return imageInfoMapa;
    }

    public void setImageInfoMapa(Images imageInfoMapa) {
        this.imageInfoMapa = imageInfoMapa;
    }

    public List<Step> getListStepsObj() {
        return listStepsObj;
    }

    public void setListStepsObj(List<Step> listStepsObj) {
        this.listStepsObj = listStepsObj;
    }

    public List<Images> getListImagesObj() {
        return listImagesObj;
    }

    public void setListImagesObj(List<Images> listImagesObj) {
        this.listImagesObj = listImagesObj;
    }

    public List<Comment> getListCommentObj() {
        return listCommentObj;
    }

    public void setListCommentObj(List<Comment> listCommentObj) {
        this.listCommentObj = listCommentObj;
    }

    public int getCardViva() {
        return cardViva;
    }

    public void setCardViva(int cardViva) {
        this.cardViva = cardViva;
    }

    public int getCircuit_idCircuit() {
        return circuit_idCircuit;
    }

    public void setCircuit_idCircuit(int pCircuit_idCircuit) {
        this.circuit_idCircuit = pCircuit_idCircuit;
    }

    public List<Partner> getListPartnersObj() {
        return listPartnersObj;
    }

    public void setListPartnersObj(List<Partner> listPartnersObj) {
        this.listPartnersObj = listPartnersObj;
    }

    public List<Point> getListPointObj() {
        return listPointObj;
    }

    public void setListPointObj(List<Point> listPointObj) {
        this.listPointObj = listPointObj;
    }

    /**
     * pathFile and urlFile are separate strings, and setting one does not update the other.
     */
    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public String getUrlFile() {
        return urlFile;
    }

    public void setUrlFile(String urlFile) {
        this.urlFile = urlFile;
    }

    public int getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(int currentPoints) {
        this.currentPoints = currentPoints;
    }

    public List<DiscoveryForm> getListDiscoveryFormObj() {
        return listDiscoveryFormObj;
    }

    /**
     * Setter paired with getListDiscoveryFormObj despite its different name; it replaces the whole
     * list.
     */
    public void setDiscoveryFormsObj(List<DiscoveryForm> listDiscoveryFormObj) {
        this.listDiscoveryFormObj = listDiscoveryFormObj;
    }

    /**
     * Stored in mTilesZipUrl, separate from urlFile.
     */
    public String getTilesZipUrl() {
        return mTilesZipUrl;
    }

    public void setTilesZipUrl(String pTilesZipUrl) {
        mTilesZipUrl = pTilesZipUrl;
    }

    public String getThroughoutTheYear() {
        return throughoutTheYear;
    }

    /**
     * Kept as a string rather than a boolean, so whatever text is given is returned unchanged.
     */
    public void setThroughoutTheYear(String pThroughoutTheYear) {
        throughoutTheYear = pThroughoutTheYear;
    }

    public int getNumberMinRatings() {
        return numberMinRatings;
    }

    /**
     * Stores the value without checks, so a zero or negative count is kept as given.
     */
    public void setNumberMinRatings(int pNumberMinRatings) {
        this.numberMinRatings = pNumberMinRatings;
    }
}
