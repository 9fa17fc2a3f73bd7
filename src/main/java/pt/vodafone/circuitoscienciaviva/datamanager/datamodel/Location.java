/*
 * Plain data holder for a location: its id, a point, numeric area and subarea codes with their
 * display names, and the id of the circuit it belongs to. It has only getters and setters, so ints
 * start at zero and references at null.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

/**
 * * Class for creation of Location objects.
 */
public class Location {

    private int id, area, subarea, circuit_idCircuit;
    private Point pointObj;
    /**
     * The names are kept apart from the area and subarea codes, so setting a code does not update
     * its name.
     */
    private String areaName, subareaName;

    public Location() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Point getPointObj() {
        return pointObj;
    }

    public void setPointObj(Point pointObj) {
        this.pointObj = pointObj;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getSubarea() {
        return subarea;
    }

    public void setSubarea(int subarea) {
        this.subarea = subarea;
    }

    public String getSubareaName() {
        return subareaName;
    }

    public void setSubareaName(String subareaName) {
        this.subareaName = subareaName;
    }

    public int getCircuit_idCircuit() {
        return circuit_idCircuit;
    }

    public void setCircuit_idCircuit(int circuit_idCircuit) {
        this.circuit_idCircuit = circuit_idCircuit;
    }
}
