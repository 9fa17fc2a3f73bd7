/*
 * A Serializable id and name pair. toString returns the name, so turning it into text yields the
 * name, or null before setName is called.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Surrounding objects.
 */
public class Surrounding implements Serializable {

    /**
     * A sentinel id value of -1 that callers can compare ids with.
     */
    public static final int NO_FILTER = -1;

    private int id;
    private String name;

    public Surrounding() {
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

    @Override
    public String toString() {
        return name;
    }
}
