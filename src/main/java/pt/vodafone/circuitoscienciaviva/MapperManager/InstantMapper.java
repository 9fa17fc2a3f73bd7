/*
 * Maps backend instant JSON (an id, a title and a description) to Instant models;
 * convertToInstants applies convertJsonToInstant to each array element in order.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Instant;

public class InstantMapper {
    private final String FIELD_ID = "id_instant";
    private final String FIELD_TITLE = "title";
    private final String FIELD_DESCRIPTION = "description";

    /**
     * All keys are optional. Title and description start as empty strings, so they are never
     * null.
     */
    public Instant convertJsonToInstant(JSONObject jsonObject) throws JSONException {
        Instant instantObj = new Instant();
        instantObj.setTitle("");
        instantObj.setDescription("");

        if (!jsonObject.isNull(FIELD_ID)) {
            // getInt also accepts a numeric string, so "7" and 7 both give id 7.
            instantObj.setId(jsonObject.getInt(FIELD_ID));
        }
        if (!jsonObject.isNull(FIELD_TITLE)) {
            instantObj.setTitle(jsonObject.getString(FIELD_TITLE));
        }
        if (!jsonObject.isNull(FIELD_DESCRIPTION)) {
            instantObj.setDescription(jsonObject.getString(FIELD_DESCRIPTION));
        }
        return instantObj;
    }

    /**
     * An element that is not an object, or that has a non-numeric id, makes the whole call throw
     * JSONException; no element is skipped on its own.
     */
    public List<Instant> convertToInstants(JSONArray jsonArray) throws JSONException {
        List<Instant> instantList = new ArrayList<Instant>();
        for (int i = 0; i < jsonArray.length(); i++) {
            instantList.add(convertJsonToInstant(jsonArray.getJSONObject(i)));
        }
        return instantList;
    }
}
