/*
 * Serializable holder that ties the text of a discovery form to a route by id and gives it its own
 * id. It can therefore travel inside serialized objects such as the list a Route keeps.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * Class where information related to the discovery form of a route is held.
 */
public class DiscoveryForm implements Serializable {

    private int mId;
    private String mDiscoveryForm;
    /**
     * Zero until setRouteId is called.
     */
    private int mRouteId;

    public DiscoveryForm() {

    }


    public void setId(int pId) {
        this.mId = pId;
    }

    public int getId() {
        return mId;
    }

    public void setDiscoveryForm(String pDiscoveryForm) {
        this.mDiscoveryForm = pDiscoveryForm;
    }

    public String getDiscoveryForm() {
        return mDiscoveryForm;
    }

    public void setRouteId(int pRouteId) {
        this.mRouteId = pRouteId;
    }

    public int getRouteId() {
        return mRouteId;
    }


}
