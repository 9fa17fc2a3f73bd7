/*
 * Holds the backend endpoint addresses as string constants in one place, so request code can read
 * them from here. A few of them are format templates that must be filled in with String.format
 * before use.
 */
package pt.vodafone.circuitoscienciaviva.BaseFiles;

public class Configurations {

    public static final String circuitWebServiceURL = "https://api.app-backend.example/api/v1/circuitos";
    public static final String tutorialWebServiceURL = "https://api.app-backend.example/api/v1/tutorial";
    public static final String loginWebServiceURL = "https://api.app-backend.example/api/v1/login";
    /**
     * Has the same value as circuitWebServiceURL, as do routeDetailedWebServiceURL and
     * downloadRouteWebServiceURL, so changing one of them does not change the others.
     */
    public static final String routeWebServiceURL = "https://api.app-backend.example/api/v1/circuitos";
    public static final String eventsWebServiceURL = "https://api.app-backend.example/api/v1/calendar";
    public static final String filterWebServiceURL = "https://api.app-backend.example/api/v1/circuitos/filtros";
    public static final String centerWebServiceURL = "https://api.app-backend.example/api/v1/centros";
    public static final String checkpointWebServiceURL = "https://api.app-backend.example/api/v1/checkpoint";
    public static final String downloadRouteTilesWebServiceURL = "http://download.thinkbroadband.com/20MB.zip";
    public static final String routeDetailedWebServiceURL = "https://api.app-backend.example/api/v1/circuitos";
    public static final String downloadRouteWebServiceURL = "https://api.app-backend.example/api/v1/circuitos";
    /**
     * Template with two positional integer slots: String.format(stepsByRouteIdWebServiceURL, 3, 7)
     * yields a path ending in /circuitos/3/7/etapas.
     */
    public static final String stepsByRouteIdWebServiceURL = "https://api.app-backend.example/api/v1/circuitos/%1$d/%2$d/etapas";
    /**
     * Only the circuit id is a format slot; the area parameter is fixed inside the string.
     */
    public static final String eventsByCircuitWebServiceURL = "https://api.app-backend.example/api/v1/calendar?area=4&id_circuito=%1$d";
    public static final String citiesWebServiceURL = "https://api.app-backend.example/api/v1/cities";
    public static final String submitCommentWebServiceURL = "https://api.app-backend.example/api/v1/reviews";
    /**
     * Paging is fixed to the first page of 10 reviews, and only the circuit id is filled in.
     */
    public static final String commentWebServiceURL = "https://api.app-backend.example/api/v1/reviews?per_page=10&page=0&id_circuito=%1$d";
    public static final String cardWebServiceURL = "https://api.app-backend.example/api/v1/currentcard";
    public static final String badgesWebServiceURL = "https://api.app-backend.example/api/v1/badges";
    public static final String challengeWebServiceURL = "https://api.app-backend.example/api/v1/challenges";
    public static final String uploadPhotosWebServiceURL = "https://api.app-backend.example/api/v1/userphotos";

}
