/*
 * Holds a latitude and a longitude as doubles beside two int ids; all values are stored as given,
 * with no range checks.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Point objects.
 */
public class Point implements Serializable {

    /**
     * No method writes id, so it keeps its default of 0; only idObj has a setter.
     */
    private int id;
    private int idObj;
    private double latitude;
    private double longitude;

    public Point() {
    }

    public int getId() {
        return id;
    }

    public int getIdObj() {
        return idObj;
    }

    public void setIdObj(int idObj) {
        this.idObj = idObj;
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
}
