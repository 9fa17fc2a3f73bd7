/*
 * Builds a full Circuit from one circuit JSON object by handing each nested array to its own
 * mapper: RouteMapper, CenterMapper, ImagesMapper, ExperienceMapper, SurroundingMapper and
 * InstantMapper. Child routes, centers, images and instants are stamped with the circuit id so
 * they can be linked back to it. The steps run in a fixed order inside one try block, so a missing
 * key stops every step after it.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Instant;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

public class CircuitMapper {

    /**
     * Never returns null: on a JSONException the catch logs it, and the Circuit is returned
     * holding only the fields set before the failing key.
     */
    public Circuit getCircuitObj(JSONObject circuitJSON) {
        Circuit circuit = new Circuit();
        try {

            JSONArray arrayRoutes;
            Route route;
            RouteMapper routeMapper;
            // criar as routes
            circuit.setName(circuitJSON.getString("title"));
            // The id must be set here, before images and instants, because those read it back
            // through circuit.getId().
            circuit.setId(circuitJSON.getInt("id_circuito"));
            routeMapper = new RouteMapper();
            arrayRoutes = circuitJSON.getJSONArray("percursos");
            List<Route> routeList = new ArrayList<Route>();
            for (int i = 0; i < arrayRoutes.length(); i++) {
                route = routeMapper.convertJsonToRoute(arrayRoutes.getJSONObject(i));
                // Null routes from RouteMapper are dropped, and the kept ones get the circuit id.
                if (route != null) {
                    route.setCircuit_idCircuit(circuitJSON.getInt("id_circuito"));
                    routeList.add(route);
                }
            }
            circuit.setListRoutes(routeList);
            Center center ;
            CenterMapper centerMapper;
            //criar CienciaViva
            centerMapper = new CenterMapper();
            JSONArray arrayCenters = circuitJSON.getJSONArray("centros");
            List<Center> centerList = new ArrayList<Center>();
            for (int i = 0; i < arrayCenters.length(); i++) {
                center = centerMapper.convertJsonToCenter(arrayCenters.getJSONObject(i));
                if (center != null) {
                    center.setCircuitId(circuitJSON.getInt("id_circuito"));
                    centerList.add(center);
                }
            }

            circuit.setListCienciaViva(centerList);
            // Markup is stripped and each double line break becomes a single one, so paragraphs
            // are not double spaced.
            circuit.setDescription(Html.fromHtml((circuitJSON.getString("description"))).toString().replace("\n\n","\n"));
            try {
                // Rating arrives as a string. A null or empty value leaves the default, and text
                // that is not a number is caught below and set to 0.0; for example "4.5" gives 4.5
                // and "n/a" gives 0.0.
                if (!circuitJSON.isNull("rating") && !circuitJSON.getString("rating").isEmpty()) {
                    circuit.setRating(Double.parseDouble(circuitJSON.getString("rating")));
                }
            } catch (NumberFormatException nfe) {
                Log.d("Tester", "" + circuitJSON.get("rating"));
                nfe.printStackTrace();
                circuit.setRating(0.0);
            }

            JSONArray arrayImages = circuitJSON.getJSONArray("images");
            ImagesMapper imagesMapper = new ImagesMapper();
            List<Images> imagesList = imagesMapper.convertToImages(arrayImages);
            for (int i = 0; i < imagesList.size(); i++) {
                imagesList.get(i).setCircuitId(circuit.getId());
            }
            circuit.setListImagesObj(imagesList);
            // recolher as experiências
            JSONArray arrayExperience = circuitJSON.getJSONArray("experience");
            List<Experience> experienceList = new ArrayList<Experience>();
            ExperienceMapper experienceMapper = new ExperienceMapper();
            for (int i = 0; i < arrayExperience.length(); i++) {
                // Each element must be a JSON object. Otherwise the cast throws
                // ClassCastException, which is not a JSONException and so leaves this method.
                experienceList.add(experienceMapper.convertJsonToExperience((JSONObject) arrayExperience.get(i)));
            }
            circuit.setListExperiences(experienceList);
            // envolvencia ambiental
            JSONArray arraySurrounding = circuitJSON.getJSONArray("surrounding");
            List<Surrounding> surroundingList = new ArrayList<Surrounding>();
            SurroundingMapper surroundingMapper = new SurroundingMapper();
            for (int i = 0; i < arraySurrounding.length(); i++) {
                surroundingList.add(surroundingMapper.convertJsonToSurrounding((JSONObject) arraySurrounding.get(i)));
            }
            circuit.setListEnvironment(surroundingList);
            // parceiros
            circuit.setListPartnersObj(new ArrayList<>());
            circuit.setTempPartners(circuitJSON.getJSONArray("partners").toString());

            List<Instant> instantList;
            instantList = new InstantMapper().convertToInstants(circuitJSON.getJSONArray("instantaneos"));
            for (int i = 0; i < instantList.size(); i++) {
                instantList.get(i).setCircuitId(circuit.getId());
            }
            circuit.setInstants(instantList);
            // An empty gpslat string gives 0; otherwise getDouble parses it, so "38.7" gives 38.7.
            // The same holds for gpslong on the next line.
            circuit.setLatitude(circuitJSON.getString("gpslat").isEmpty() ? 0 : circuitJSON.getDouble("gpslat"));
            circuit.setLongitude(circuitJSON.getString("gpslong").isEmpty() ? 0 : circuitJSON.getDouble("gpslong"));
            // An empty backgroundcolor falls back to the fixed color #ad2a41.
            circuit.setColor(circuitJSON.getString("backgroundcolor").isEmpty() ? "#ad2a41" : circuitJSON.getString("backgroundcolor"));
            circuit.setChallengesAnswered(circuitJSON.getInt("challengesanswered"));
            // challenges_total is kept as a string, while challengesanswered must be an integer.
            circuit.setmChallengesTotal(circuitJSON.getString("challenges_total"));
            circuit.setNumberMinRatings(circuitJSON.getInt("ratingnomin"));
            circuit.setNumberMinReviews(circuitJSON.getInt("reviewnomin"));
            circuit.setNumberRatingCount(circuitJSON.getLong("ratingcount"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return circuit;
    }
}
