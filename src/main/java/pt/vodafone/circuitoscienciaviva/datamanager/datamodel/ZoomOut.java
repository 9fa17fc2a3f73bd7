/*
 * Holds an id, a title, a text and a step id as plain mutable fields behind getters and setters.
 * It has the same shape as ZoomIn but is a separate type.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of ZoomOut objects.
 */
public class ZoomOut implements Serializable {

    private int id;
    private String title;
    private String text;
    /**
     * A plain int, 0 until setStepId is called; nothing here checks it.
     */
    private int stepId;

    public ZoomOut() {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }
}
