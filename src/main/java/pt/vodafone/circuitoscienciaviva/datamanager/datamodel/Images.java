/*
 * Holds one image's paths, URLs, legend and the ids of what it belongs to, as plain fields behind
 * getters and setters with no checks. It is Serializable, which lets an Event that refers to one
 * be serialized together with it.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Images objects.
 */
public class Images implements Serializable {

    private int id;
    /**
     * pathImage, imageUrl and externalUrl are independent Strings, each null until set, and none
     * is derived from another.
     */
    private String pathImage;
    private String imageUrl;
    private String externalUrl;
    private String legend;
    /**
     * Six separate owner ids, each 0 until set. Nothing here requires exactly one of them to be
     * non-zero, so callers decide which one applies.
     */
    private int routeId;
    private int circuitId;
    private int eventId;
    private int stepId;
    private int partnerId;
    private int centerId;
    /**
     * toShare starts false, but sent starts true, so a new Images counts as sent until
     * setSent(false) is called.
     */
    private boolean toShare;
    private boolean sent = true;

    public Images() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getCircuitId() {
        return circuitId;
    }

    public void setCircuitId(int circuitId) {
        this.circuitId = circuitId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public boolean isToShare() {
        return toShare;
    }

    public void setToShare(boolean toShare) {
        this.toShare = toShare;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
