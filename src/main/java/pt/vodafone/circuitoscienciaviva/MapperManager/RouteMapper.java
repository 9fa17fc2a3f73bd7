/*
 * Builds a complete Route, with its images, discovery forms, partners and steps, from one backend
 * route JSON object. convertJsonToRoute first copies the scalar fields, then hands each nested
 * array to ImagesMapper, DiscoveryFormMapper, PartnerMapper or StepMapper. It stamps every child
 * with the route id, and partners also with the circuit id. The mapper keeps no state between
 * calls, and each call builds new child mappers. Any failure inside makes the whole route null,
 * while each child mapper decides whether a bad child is dropped, kept partly filled, or fails the
 * route.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

public class RouteMapper {
    /**
     * JSON keys of a route object and of its nested arrays; a missing key or a JSON null skips
     * that part.
     */
    private final String FIELD_ID = "id_percurso";
    private final String FIELD_CIRCUIT_ID = "id_circuito";
    private final String FIELD_LETTER = "letter";
    private final String FIELD_TITLE = "title";
    private final String FIELD_DURATION = "duration";
    private final String FIELD_DISTANCE = "distance";
    private final String FIELD_DIFFICULTY = "difficulty";
    private final String FIELD_ALTIMETRY_PLUS = "altimetryplus";
    private final String FIELD_ALTIMETRY_MINUS = "altimetryminus";
    private final String FIELD_ALTIMETRY = "altimetry";
    private final String FIELD_KNOWLEDGE_AREA = "knowledgearea";
    private final String FIELD_ACCESSORIES = "accessories";
    private final String FIELD_THROUGHOUT_THE_YEAR = "throughouttheyear";
    private final String FIELD_TYPE_ROUTE = "typeroute";
    private final String FIELD_ROUTECOL = "routecol";
    private final String FIELD_CARD_VIVA = "cardviva";
    private final String FIELD_RATING = "rating";
    private final String FIELD_RATING_NO_MIN = "ratingnomin";
    private final String FIELD_KML = "kml";
    private final String FIELD_TILES = "tiles";
    private final String FIELD_IMAGES = "images";
    private final String FIELD_DISCOVERY_FORMS = "discoveryforms";
    private final String FIELD_PARTNERS = "partners";
    private final String FIELD_STEPS = "etapas";

    /**
     * All keys are optional. Any exception discards the whole route and returns null. The id and
     * circuit id are read first, because the images, discovery forms and partners are stamped
     * with them. The child lists are always set, empty when the key is absent.
     */
    public Route convertJsonToRoute(JSONObject jsonObject){
        Route routeObj = new Route();
        try {
            if (!jsonObject.isNull(FIELD_ID)){
                // A non-numeric id throws, so the route comes back null rather than with a wrong
                // id.
                routeObj.setId(jsonObject.getInt(FIELD_ID));
            }
            if (!jsonObject.isNull(FIELD_CIRCUIT_ID)){
                routeObj.setCircuit_idCircuit(jsonObject.getInt(FIELD_CIRCUIT_ID));
            }
            if (!jsonObject.isNull(FIELD_LETTER)){
                // The short letter key fills the name, and the title key fills the complete name.
                routeObj.setName(jsonObject.getString(FIELD_LETTER));
            }
            if (!jsonObject.isNull(FIELD_TITLE)){
                routeObj.setCompleteName(jsonObject.getString(FIELD_TITLE));
            }
            if (!jsonObject.isNull(FIELD_DURATION)){
                // Duration, distance, difficulty and the altimetry values stay as the backend's
                // text; nothing here converts them or checks their units.
                routeObj.setDuration(jsonObject.getString(FIELD_DURATION));
            }
            if (!jsonObject.isNull(FIELD_DISTANCE)){
                routeObj.setDistance(jsonObject.getString(FIELD_DISTANCE));
            }
            if (!jsonObject.isNull(FIELD_DIFFICULTY)){
                routeObj.setDifficulty(jsonObject.getString(FIELD_DIFFICULTY));
            }
            if (!jsonObject.isNull(FIELD_ALTIMETRY_PLUS)){
                routeObj.setAltimetryPlus(jsonObject.getString(FIELD_ALTIMETRY_PLUS));
            }
            if (!jsonObject.isNull(FIELD_ALTIMETRY_MINUS)){
                routeObj.setAltimetryMinus(jsonObject.getString(FIELD_ALTIMETRY_MINUS));
            }
            if (!jsonObject.isNull(FIELD_ALTIMETRY)){
                routeObj.setAltimetry(jsonObject.getString(FIELD_ALTIMETRY));
            }
            if (!jsonObject.isNull(FIELD_KNOWLEDGE_AREA)){
                routeObj.setKnowledgeArea(jsonObject.getString(FIELD_KNOWLEDGE_AREA));
            }
            if (!jsonObject.isNull(FIELD_ACCESSORIES)){
                routeObj.setAccessories(jsonObject.getString(FIELD_ACCESSORIES));
            }
            if (!jsonObject.isNull(FIELD_THROUGHOUT_THE_YEAR)){
                routeObj.setThroughoutTheYear(jsonObject.getString(FIELD_THROUGHOUT_THE_YEAR));
            }
            if (!jsonObject.isNull(FIELD_TYPE_ROUTE)){
                routeObj.setTypeRoute(jsonObject.getString(FIELD_TYPE_ROUTE));
            }
            if (!jsonObject.isNull(FIELD_ROUTECOL)){
                routeObj.setRoutecol(jsonObject.getString(FIELD_ROUTECOL));
            }
            if (!jsonObject.isNull(FIELD_CARD_VIVA)){
                // These three are integers; a value such as "abc" throws and discards the whole
                // route.
                routeObj.setCardViva(jsonObject.getInt(FIELD_CARD_VIVA));
            }
            if (!jsonObject.isNull(FIELD_RATING)){
                routeObj.setRating(jsonObject.getInt(FIELD_RATING));
            }
            if (!jsonObject.isNull(FIELD_RATING_NO_MIN)){
                routeObj.setNumberMinRatings(jsonObject.getInt(FIELD_RATING_NO_MIN));
            }
            // The same KML address is kept as both the file path and the download URL.
            if (!jsonObject.isNull(FIELD_KML)){
                routeObj.setPathFile(jsonObject.getString(FIELD_KML));
                routeObj.setUrlFile(jsonObject.getString(FIELD_KML));
            }
            if (!jsonObject.isNull(FIELD_TILES)){
                routeObj.setTilesZipUrl(jsonObject.getString(FIELD_TILES));
            }

            // Starts empty so the route always gets a list; when images are present the list is
            // replaced, not filled.
            List<Images> imagesList = new ArrayList<Images>();
            if (!jsonObject.isNull(FIELD_IMAGES)){
                // ImagesMapper throws on any bad image, which discards the whole route rather than
                // that one image.
                imagesList = new ImagesMapper().convertToImages(jsonObject.getJSONArray(FIELD_IMAGES));
                for (Images image : imagesList) {
                    // Each image is linked to this route through the id read above.
                    image.setRouteId(routeObj.getId());
                }
            }
            routeObj.setListImagesObj(imagesList);

            List<DiscoveryForm> discoveryFormsList = new ArrayList<DiscoveryForm>();
            if (!jsonObject.isNull(FIELD_DISCOVERY_FORMS)){
                DiscoveryFormMapper discoveryFormMapper = new DiscoveryFormMapper();
                JSONArray discoveryFormsArray = jsonObject.getJSONArray(FIELD_DISCOVERY_FORMS);
                for (int i = 0; i < discoveryFormsArray.length(); i++) {
                    // Forms are converted one at a time so that a null result can be skipped;
                    // discovery forms carry only the route id.
                    DiscoveryForm discoveryForm = discoveryFormMapper.convertJsonToDiscoveryForm(discoveryFormsArray.getJSONObject(i));
                    // Forms the mapper could not convert are left out.
                    if (discoveryForm != null) {
                        discoveryForm.setRouteId(routeObj.getId());
                        discoveryFormsList.add(discoveryForm);
                    }
                }
            }
            routeObj.setDiscoveryFormsObj(discoveryFormsList);

            List<Partner> partnersList = new ArrayList<Partner>();
            if (!jsonObject.isNull(FIELD_PARTNERS)){
                // PartnerMapper already drops partners that fail; only a non-object element throws
                // here, and that discards the route.
                partnersList = new PartnerMapper().convertToPartners(jsonObject.getJSONArray(FIELD_PARTNERS));
                for (Partner partner : partnersList) {
                    // Overwrites any id_percurso the partner JSON held, so these partners point at
                    // the enclosing route and its circuit.
                    partner.setRoute_idRoute(routeObj.getId());
                    partner.setCircuit_idCircuit(routeObj.getCircuit_idCircuit());
                }
            }
            routeObj.setListPartnersObj(partnersList);

            List<Step> stepsList = new ArrayList<Step>();
            if (!jsonObject.isNull(FIELD_STEPS)){
                StepMapper stepMapper = new StepMapper();
                JSONArray stepsArray = jsonObject.getJSONArray(FIELD_STEPS);
                for (int i = 0; i < stepsArray.length(); i++) {
                    // StepMapper never returns null, so a step whose JSON failed partway is still
                    // added, partly filled and with its lists set.
                    Step step = stepMapper.convertJsonToStep(stepsArray.getJSONObject(i));
                    step.setRoute_idRoute(routeObj.getId());
                    stepsList.add(step);
                }
            }
            // All four child lists are set before returning, so callers can iterate them without
            // null checks.
            routeObj.setListStepsObj(stepsList);

            return routeObj;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
