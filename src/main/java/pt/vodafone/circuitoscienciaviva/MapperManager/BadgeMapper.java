/*
 * Builds a Badge from one JSON object. Each field is copied only when its key is present and not
 * JSON null, so absent fields keep the Badge defaults.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;

public class BadgeMapper {
    private final String FIELD_ID = "id_badge";
    private final String FIELD_BADGE = "badge";
    private final String FIELD_IMAGE_URL = "img";
    private final String FIELD_DATE = "dt_badge";
    private final String FIELD_CURRENTMEDAL = "currentMedal";
    private final String FIELD_TOTALMEDAL = "lastMedal";


    /**
     * Returns the filled Badge, or null if any read throws, for example when id_badge holds text
     * that getInt cannot convert; callers must check for null.
     */
    public Badge convertJsonToBadge(JSONObject jsonObject){
        Badge badgeObj = new Badge();
        try {
            if (!jsonObject.isNull(FIELD_ID)){
                badgeObj.setId(jsonObject.getInt(FIELD_ID));
            }
            if (!jsonObject.isNull(FIELD_BADGE)){
                badgeObj.setDescription(jsonObject.getString(FIELD_BADGE));
            }
            if (!jsonObject.isNull(FIELD_IMAGE_URL)){
                badgeObj.setImageUrl(jsonObject.getString(FIELD_IMAGE_URL));
            }
            if (!jsonObject.isNull(FIELD_DATE)){
                badgeObj.setDate(jsonObject.getString(FIELD_DATE));
            }
            if (!jsonObject.isNull(FIELD_CURRENTMEDAL)){
                badgeObj.setmCurrentValue(jsonObject.getInt(FIELD_CURRENTMEDAL));
            }
            // The key lastMedal feeds setmTotalValue, so the key and field names do not match.
            if (!jsonObject.isNull(FIELD_TOTALMEDAL)){
                badgeObj.setmTotalValue(jsonObject.getInt(FIELD_TOTALMEDAL));
            }

            return badgeObj;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
