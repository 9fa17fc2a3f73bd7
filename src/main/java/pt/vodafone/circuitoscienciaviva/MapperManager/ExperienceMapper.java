/*
 * Maps an experience JSON object to an Experience holding its id and name, each copied only when
 * present and not JSON null.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;

public class ExperienceMapper {

    /**
     * Returns null only if a read throws, such as a non-integer id_experience.
     */
    public Experience convertJsonToExperience(JSONObject jsonObject){
        Experience experienceObj = new Experience();
        try {
            if (!jsonObject.isNull("id_experience")) {
                experienceObj.setId(jsonObject.getInt("id_experience"));
            }
            if (!jsonObject.isNull("name")) {
                experienceObj.setName(jsonObject.getString("name"));
            }
            return experienceObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
