/*
 * Maps one backend option JSON object, an id and its text, to an Option model, and turns every
 * failure into a null return.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;

public class OptionMapper {
    private final String FIELD_ID_OPTION = "id_option";
    private final String FIELD_OPTION = "option";

    /**
     * Both keys are optional. Returns null if a value has the wrong type, for example a
     * non-numeric id.
     */
    public Option convertJsonToOption(JSONObject jsonObject){
        Option optionObj = new Option();
        try {
            if (!jsonObject.isNull(FIELD_ID_OPTION)){
                optionObj.setId(jsonObject.getInt(FIELD_ID_OPTION));
            }
            if (!jsonObject.isNull(FIELD_OPTION)){
                optionObj.setOption(jsonObject.getString(FIELD_OPTION));
            }

            return optionObj;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
