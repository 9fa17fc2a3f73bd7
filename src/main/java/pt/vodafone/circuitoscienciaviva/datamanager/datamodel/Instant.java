/*
 * Holds an id, a title, a description and a circuit id as plain mutable fields, read and written
 * through getters and setters with no validation.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Instant objects.
 */
public class Instant implements Serializable {

    private int id;
    private String title;
    private String description;
    /**
     * A plain int, 0 until setCircuitId is called; nothing here checks that it names an existing
     * circuit.
     */
    private int circuitId;

    public Instant() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCircuitId() {
        return circuitId;
    }

    public void setCircuitId(int circuitId) {
        this.circuitId = circuitId;
    }
}
