/*
 * Serializable holder that links a list of images to a step through step_Id_Step. The image list
 * is held by reference and stays null until setListImagesObj is called.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Class where to store the mementos related to each Step.
 */
public class Memento implements Serializable {

    private int id;
    private List<Images> listImagesObj;
    /**
     * Id of the owning step; zero until set.
     */
    private int step_Id_Step;

    public Memento() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Images> getListImagesObj() {
        return listImagesObj;
    }

    public void setListImagesObj(List<Images> listImagesObj) {
        this.listImagesObj = listImagesObj;
    }

    public int getStep_Id_Step() {
        return step_Id_Step;
    }

    public void setStep_Id_Step(int step_Id_Step) {
        this.step_Id_Step = step_Id_Step;
    }
}
