package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

public class SurroundingMapper {

    /**
     * Both keys are optional. A value of the wrong type stops mapping there; the partly filled
     * surrounding is returned, never null.
     */
    public Surrounding convertJsonToSurrounding(JSONObject jsonObject){
        Surrounding surroundingObj = new Surrounding();
        try {
            if (!jsonObject.isNull("id_surrounding")) {
                surroundingObj.setId(jsonObject.getInt("id_surrounding"));
            }
            if (!jsonObject.isNull("name")) {
                surroundingObj.setName(jsonObject.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return surroundingObj;
    }
}
