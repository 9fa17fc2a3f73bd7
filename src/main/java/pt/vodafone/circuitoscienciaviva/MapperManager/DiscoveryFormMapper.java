/*
 * Turns a discovery-form JSON object into a DiscoveryForm with its id and text, each copied only
 * when present and not JSON null.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;

public class DiscoveryFormMapper {
    private final String FIELD_ID_DISCOVERYFORM = "id_discoveryform";
    private final String FIELD_DISCOVERYFORM = "discoveryform";


    /**
     * Returns null only if a read throws, such as a non-integer id_discoveryform; an empty object
     * gives a DiscoveryForm with its defaults.
     */
    public DiscoveryForm convertJsonToDiscoveryForm(JSONObject jsonObj){
        DiscoveryForm discoveryForm =  new DiscoveryForm();
        try {
            if (!jsonObj.isNull(FIELD_ID_DISCOVERYFORM)){
                discoveryForm.setId(jsonObj.getInt(FIELD_ID_DISCOVERYFORM));
            }
            if (!jsonObj.isNull(FIELD_DISCOVERYFORM)){
                discoveryForm.setDiscoveryForm(jsonObj.getString(FIELD_DISCOVERYFORM));
            }

            return discoveryForm;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
