/*
 * Holder for one center's details plus its circuit id and one image. Serializing a Center also
 * serializes imageObj, so Images must be serializable unless that field is null.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Center objects.
 */
public class Center implements Serializable {

    /**
     * CenterBusiness matches this against the requested centerId and uses it to look up stored
     * images.
     */
    private int id;
    private String name;
    private String phone;
    private String email;
    private String site;
    private String description;
    private String address;
    private String timeTable;
    /**
     * CenterBusiness fills this from the circuit id it requested, not from the response data.
     */
    private int circuitId;
    /**
     * Only one image is held: either the one from the response, or offline the first stored image.
     * It may stay null.
     */
    private Images imageObj;

    public Center() {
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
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

    public String getTimeTable() {
        return timeTable;
    }

    public void setTimeTable(String timeTable) {
        this.timeTable = timeTable;
    }

    public int getCircuitId() {
        return circuitId;
    }

    public void setCircuitId(int circuitId) {
        this.circuitId = circuitId;
    }

    public Images getImageObj() {
        return imageObj;
    }

    public void setImageObj(Images imageObj) {
        this.imageObj = imageObj;
    }
}
