/*
 * Turns a backend JSON array of city objects into City models. convertToCities walks the array and
 * passes each element to convertJsonToCity, which copies the id, the name and the GPS coordinates
 * one key at a time. An element that throws is dropped instead of failing the whole list.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;

public class CityMapper {
    /**
     * JSON keys read from each city object; a missing key or a JSON null leaves that setter
     * uncalled.
     */
    private final String FIELD_ID = "id_city";
    private final String FIELD_CITY = "city";
    private final String FIELD_LATITUDE = "gpslat";
    private final String FIELD_LONGITUDE = "gpslong";

    /**
     * A city that fails to map is left out, so the list can be shorter than the array; the list
     * itself is never null.
     */
    public List<City> convertToCities(JSONArray jsonArray) {
        List<City> citiesList = new ArrayList<City>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A non-object element and a field of the wrong type both throw JSONException
                // here, and the catch skips only that element.
                citiesList.add(convertJsonToCity(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return citiesList;
    }

    private City convertJsonToCity(JSONObject jsonObject) throws JSONException {
        City cityObj = new City();
        if (!jsonObject.isNull(FIELD_ID)) {
            cityObj.setId(jsonObject.getInt(FIELD_ID));
        }
        if (!jsonObject.isNull(FIELD_CITY)) {
            cityObj.setName(jsonObject.getString(FIELD_CITY));
        }
        // An empty string gives 0, like the circuit coordinates.
        if (!jsonObject.isNull(FIELD_LATITUDE)) {
            // getString returns a number as text, so 38.7 is read as "38.7" and then as 38.7. The
            // empty test comes first because getDouble cannot parse an empty string.
            cityObj.setLatitude(jsonObject.getString(FIELD_LATITUDE).isEmpty() ? 0 : jsonObject.getDouble(FIELD_LATITUDE));
        }
        if (!jsonObject.isNull(FIELD_LONGITUDE)) {
            cityObj.setLongitude(jsonObject.getString(FIELD_LONGITUDE).isEmpty() ? 0 : jsonObject.getDouble(FIELD_LONGITUDE));
        }
        return cityObj;
    }
}
