/*
 * Maps backend image JSON to Images models, either one object or a whole array through
 * convertToImages, which calls convertJsonToImages on each element in order. The route and step
 * mappers then stamp the owner id on the results.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class ImagesMapper {
    private final String FIELD_ID = "id_image";
    private final String FIELD_IMAGE_URL = "img";
    private final String FIELD_EXTERNAL_URL = "url";
    private final String FIELD_LEGEND = "legend";

    /**
     * All keys are optional. Never returns null: both URLs start as empty strings, so callers can
     * test them with isEmpty.
     */
    public Images convertJsonToImages(JSONObject jsonObject) throws JSONException {
        Images imageObj = new Images();
        imageObj.setImageUrl("");
        imageObj.setExternalUrl("");

        if (!jsonObject.isNull(FIELD_ID)) {
            imageObj.setId(jsonObject.getInt(FIELD_ID));
        }
        if (!jsonObject.isNull(FIELD_IMAGE_URL)) {
            imageObj.setImageUrl(jsonObject.getString(FIELD_IMAGE_URL));
        }
        if (!jsonObject.isNull(FIELD_EXTERNAL_URL)) {
            imageObj.setExternalUrl(jsonObject.getString(FIELD_EXTERNAL_URL));
        }
        if (!jsonObject.isNull(FIELD_LEGEND)) {
            // The legend gets no empty default, so when the key is absent it stays however Images
            // leaves it.
            imageObj.setLegend(jsonObject.getString(FIELD_LEGEND));
        }
        return imageObj;
    }

    /**
     * Unlike the city list, one bad element throws JSONException out of the whole call, so nothing
     * is returned for the array. The list keeps the order of the JSON array.
     */
    public List<Images> convertToImages(JSONArray jsonArray) throws JSONException {
        List<Images> imagesList = new ArrayList<Images>();
        for (int i = 0; i < jsonArray.length(); i++) {
            imagesList.add(convertJsonToImages(jsonArray.getJSONObject(i)));
        }
        return imagesList;
    }
}
