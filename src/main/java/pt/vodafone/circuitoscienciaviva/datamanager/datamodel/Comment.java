/*
 * Serializable holder for one comment on a route: the commenter's name, the text, a response, a
 * rating and the route and circuit ids. Every field is null or 0 until its setter is called.
 */
package pt.vodafone.circuitoscienciaviva.datamanager.datamodel;

import java.io.Serializable;

/**
 * * Class for creation of Comment objects.
 */
public class Comment implements Serializable {

    private int id;
    private String nameUser;
    private String comment;
    /**
     * Stored apart from comment, so a Comment can exist with a null response.
     */
    private String response;
    /**
     * Kept as a String rather than a number, so any averaging or comparison needs a parse first.
     * For example, "4" must go through Integer.parseInt before it can be summed.
     */
    private String rating;
    private int route_idRoute;
    /**
     * Stored next to route_idRoute, and nothing here checks that the name and the id refer to the
     * same route.
     */
    private String routeName;
    private int circuit_idCircuit;

    public Comment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameUser() {
        return nameUser;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public int getRoute_idRoute() {
        return route_idRoute;
    }

    public void setRoute_idRoute(int route_idRoute) {
        this.route_idRoute = route_idRoute;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public int getCircuit_idCircuit() {
        return circuit_idCircuit;
    }

    public void setCircuit_idCircuit(int circuit_idCircuit) {
        this.circuit_idCircuit = circuit_idCircuit;
    }
}
