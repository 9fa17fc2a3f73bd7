/*
 * Holds an id, an int currentPoints and two Strings, pathFile and urlFile, as plain fields. Unlike
 * most of the classes beside it, it is not Serializable.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * * Class for creation of RouteMap objects.
 */
public class RouteMap {

    /**
     * No method of this class writes id, so it stays 0.
     */
    private int id;
    private int currentPoints;
    private String pathFile;
    private String urlFile;

    public RouteMap() {
    }

    public int getId() {
        return id;
    }

    public int getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(int currentPoints) {
        this.currentPoints = currentPoints;
    }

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
}
