package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Tutorial;

public class TutorialMapper {
    private final String FIELD_IMAGE_URL = "img";
    private final String FIELD_TUTORIAL = "tutorial";

    /**
     * Both keys are optional. A value of the wrong type stops mapping there; the partly filled
     * tutorial is returned, never null.
     */
    public Tutorial convertJsonToTutorial(JSONObject jsonObject) {
        Tutorial tutorialObj = new Tutorial();
        try {
            if (!jsonObject.isNull(FIELD_IMAGE_URL)) {
                tutorialObj.setImageUrl(jsonObject.getString(FIELD_IMAGE_URL));
            }
            if (!jsonObject.isNull(FIELD_TUTORIAL)) {
                tutorialObj.setTutorial(jsonObject.getString(FIELD_TUTORIAL));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tutorialObj;
    }
}
