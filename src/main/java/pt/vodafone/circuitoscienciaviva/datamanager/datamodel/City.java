/*
 * Plain holder for a city's id, name and coordinates. Unlike Center and Circuit, it is not
 * Serializable. Latitude and longitude read 0.0 until they are set, so an unset city sits at 0,0.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * * Class for creation of City objects.
 */
public class City {

    private int id;
    private String name;
    private double latitude;
    private double longitude;

    public City() {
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
