/*
 * Serializable data holder for a partner: name, contact and benefit text, coordinates, an image, a
 * point, the ids of the circuit, route and step it is tied to, and values related to checkpoints.
 * It carries no logic, and every accessor reads or writes one field. When a partner is serialized,
 * the Point and Images objects it references must be serializable too.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Partner objects.
 */
public class Partner implements Serializable {

    /**
     * typePartner is a plain int, and this class checks it against no fixed set of values.
     */
    private int id, circuit_idCircuit, route_idRoute, typePartner, stepId;

    /**
     * The coordinates are two separate doubles. currentPointObj is a further position field, and
     * this class does not keep the two in step.
     */
    private double mLatitude, mLongitude;

    private String name, description, address, tlm, site, benefit;
    private int badgeCheckpoint;
    /**
     * Read through getContainsCheckPoint rather than through a getter with an "is" prefix.
     */
    private boolean containsCheckPoint;

    private Point currentPointObj;

    /**
     * Checked state, false on a new partner; its accessors are isChecked and setChecked.
     */
    private boolean mIsChecked;

    private Images imageObj;

    public Partner() {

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTlm() {
        return tlm;
    }

    public void setTlm(String tlm) {
        this.tlm = tlm;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    /**
     * badgeCheckpoint is an int kept apart from containsCheckPoint, so setting one leaves the
     * other unchanged.
     */
    public int getBadgeCheckpoint() {
        return badgeCheckpoint;
    }

    public void setBadgeCheckpoint(int badgeCheckpoint) {
        this.badgeCheckpoint = badgeCheckpoint;
    }

    public boolean getContainsCheckPoint() {
        return containsCheckPoint;
    }

    public void setContainsCheckPoint(boolean containsCheckPoint) {
        this.containsCheckPoint = containsCheckPoint;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean pIsChecked) {
        this.mIsChecked = pIsChecked;
    }

    public int getTypePartner() {
        return typePartner;
    }

    public void setTypePartner(int typePartner) {
        this.typePartner = typePartner;
    }

    public Point getCurrentPointObj() {
        return currentPointObj;
    }

    public void setCurrentPointObj(Point currentPointObj) {
        this.currentPointObj = currentPointObj;
    }

    public Images getImageObj() {
        return imageObj;
    }

    public void setImageObj(Images imageObj) {
        this.imageObj = imageObj;
    }

    public int getCircuit_idCircuit() {
        return circuit_idCircuit;
    }

    /**
     * Assigns the field directly without "this", which works because the parameter has a different
     * name.
     */
    public void setCircuit_idCircuit(int pCircuit_idCircuit) {
        circuit_idCircuit = pCircuit_idCircuit;
    }

    public int getRoute_idRoute() {
        return route_idRoute;
    }

    public void setRoute_idRoute(int route_idRoute) {
        this.route_idRoute = route_idRoute;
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

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }
}
