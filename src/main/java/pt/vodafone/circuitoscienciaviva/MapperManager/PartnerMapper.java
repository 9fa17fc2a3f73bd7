/*
 * Maps backend partner JSON to Partner models. convertToPartners walks the array and keeps each
 * non-null result of convertJsonToPartner, which copies contact data, type, coordinates,
 * checkpoint flags, route id and an optional image. The route and step mappers call it for their
 * nested partner arrays, and the route mapper then overwrites the route and circuit ids with its
 * own.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

public class PartnerMapper {
    /**
     * JSON keys of a partner object; a missing key or a JSON null skips that setter.
     */
    private final String FIELD_ID = "id_partner";
    private final String FIELD_NAME = "name";
    private final String FIELD_DESCRIPTION = "description";
    private final String FIELD_ADDRESS = "address";
    private final String FIELD_PHONE = "phone";
    private final String FIELD_WEBSITE = "website";
    private final String FIELD_BENEFIT = "benefit";
    private final String FIELD_TYPE = "id_partnertype";
    private final String FIELD_LATITUDE = "gpslat";
    private final String FIELD_LONGITUDE = "gpslong";
    private final String FIELD_CHECKPOINT = "checkpoint";
    private final String FIELD_BADGE_CHECKPOINT = "badgecheckpoint";
    private final String FIELD_IMAGE_URL = "img";
    private final String FIELD_ROUTE_ID = "id_percurso";

    /**
     * Partners that fail to map are left out, so the list can be shorter than the array.
     */
    public List<Partner> convertToPartners(JSONArray jsonArray) throws JSONException {
        // Only getJSONObject can throw here, when an element is not an object, and that ends the
        // call for the whole array. Field errors are already caught inside convertJsonToPartner.
        List<Partner> partnersList = new ArrayList<Partner>();
        Partner partner;
        for (int i = 0; i < jsonArray.length(); i++) {
            partner = convertJsonToPartner(jsonArray.getJSONObject(i));
            if (partner != null) {
                partnersList.add(partner);
            }
        }
        return partnersList;
    }

    /**
     * All keys are optional. Returns null if a value has the wrong type. The image, when present,
     * is stamped with the partner id, so the id is read first.
     */
    private Partner convertJsonToPartner(JSONObject jsonObject) {
        Partner partnerObj = new Partner();
        try {
            if (!jsonObject.isNull(FIELD_ID)) {
                // A non-numeric id throws, and the catch below then drops the whole partner.
                partnerObj.setId(jsonObject.getInt(FIELD_ID));
            }
            if (!jsonObject.isNull(FIELD_NAME)) {
                partnerObj.setName(jsonObject.getString(FIELD_NAME));
            }
            if (!jsonObject.isNull(FIELD_DESCRIPTION)) {
                partnerObj.setDescription(jsonObject.getString(FIELD_DESCRIPTION));
            }
            if (!jsonObject.isNull(FIELD_ADDRESS)) {
                partnerObj.setAddress(jsonObject.getString(FIELD_ADDRESS));
            }
            if (!jsonObject.isNull(FIELD_PHONE)) {
                partnerObj.setTlm(jsonObject.getString(FIELD_PHONE));
            }
            if (!jsonObject.isNull(FIELD_WEBSITE)) {
                partnerObj.setSite(jsonObject.getString(FIELD_WEBSITE));
            }
            if (!jsonObject.isNull(FIELD_BENEFIT)) {
                partnerObj.setBenefit(jsonObject.getString(FIELD_BENEFIT));
            }
            if (!jsonObject.isNull(FIELD_TYPE)) {
                partnerObj.setTypePartner(jsonObject.getInt(FIELD_TYPE));
            }
            // An empty string gives 0, like the circuit coordinates.
            if (!jsonObject.isNull(FIELD_LATITUDE)) {
                // The empty test must come first because getDouble cannot parse an empty string; a
                // number or a numeric string such as "41.15" reads as 41.15.
                partnerObj.setLatitude(jsonObject.getString(FIELD_LATITUDE).isEmpty() ? 0 : jsonObject.getDouble(FIELD_LATITUDE));
            }
            if (!jsonObject.isNull(FIELD_LONGITUDE)) {
                partnerObj.setLongitude(jsonObject.getString(FIELD_LONGITUDE).isEmpty() ? 0 : jsonObject.getDouble(FIELD_LONGITUDE));
            }
            // Accepts 1/0 as well as true/false.
            if (!jsonObject.isNull(FIELD_CHECKPOINT)) {
                // getString returns any value as its JSON text, so 1 gives "1" and true gives
                // "true", and both count as true; "0", "yes" and "2" give false.
                String checkpoint = jsonObject.getString(FIELD_CHECKPOINT);
                partnerObj.setContainsCheckPoint(checkpoint.equals("1") || checkpoint.equalsIgnoreCase("true"));
            }
            if (!jsonObject.isNull(FIELD_BADGE_CHECKPOINT)) {
                partnerObj.setBadgeCheckpoint(jsonObject.getInt(FIELD_BADGE_CHECKPOINT));
            }
            if (!jsonObject.isNull(FIELD_IMAGE_URL)) {
                // The single img value becomes an Images object with no external URL, linked to
                // this partner through its id.
                Images image = new Images();
                image.setImageUrl(jsonObject.getString(FIELD_IMAGE_URL));
                image.setExternalUrl("");
                image.setPartnerId(partnerObj.getId());
                partnerObj.setImageObj(image);
            }
            if (!jsonObject.isNull(FIELD_ROUTE_ID)) {
                partnerObj.setRoute_idRoute(jsonObject.getInt(FIELD_ROUTE_ID));
            }
            return partnerObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
