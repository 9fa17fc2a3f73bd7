/*
 * Builds one Step, with its images, challenges, user photos, partners and zoom texts, from a
 * backend step JSON object; the route mapper calls it for each step. The child lists are created
 * and attached to the step before any parsing, and nested results are added into those same lists.
 * Whatever was mapped before a failure therefore stays on the returned step. Scalars are read
 * first, then each nested array goes to its own mapper, with one ZoomMapper shared by both zoom
 * arrays. The description is turned from HTML into plain text.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.UserPhoto;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomIn;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomOut;

public class StepMapper {
    /**
     * JSON keys of a step object; a missing key or a JSON null skips that part.
     */
    private final String FIELD_ID = "id_etapa";
    private final String FIELD_TITLE = "title";
    private final String FIELD_SUBTITLE = "subtitle";
    private final String FIELD_DURATION = "duration";
    private final String FIELD_DESCRIPTION = "description";
    private final String FIELD_ADDRESS = "address";
    private final String FIELD_PHONE = "phone";
    private final String FIELD_WEBSITE = "website";
    private final String FIELD_ACCESSORIES = "accessories";
    private final String FIELD_NUMBER = "number";
    private final String FIELD_LATITUDE = "gpslat";
    private final String FIELD_LONGITUDE = "gpslong";
    private final String FIELD_CENTER_ID = "id_centro";
    private final String FIELD_EVENTS = "events";
    private final String FIELD_CHECKED = "checked";
    private final String FIELD_IMAGES = "images";
    private final String FIELD_CHALLENGES = "challenges";
    private final String FIELD_USER_PHOTOS = "userphotos";
    private final String FIELD_PARTNERS = "partners";
    private final String FIELD_ZOOM_OUT = "zoomout";
    private final String FIELD_ZOOM_IN = "zoomin";

    /**
     * All keys are optional. A failure stops mapping and returns the partly filled step, never
     * null. Every child list is set, empty when its key is absent. The id is read first, because
     * images, challenges, user photos and zoom texts are stamped with it.
     */
    public Step convertJsonToStep(JSONObject jsonObject){
        Step stepObj = new Step();
        // These lists are filled in place below rather than replaced, which is what keeps partial
        // results on the step when the catch runs.
        List<Images> imagesList = new ArrayList<Images>();
        List<Challenge> challengesList = new ArrayList<Challenge>();
        List<UserPhoto> userPhotosList = new ArrayList<UserPhoto>();
        List<Partner> partnersList = new ArrayList<Partner>();
        List<ZoomOut> zoomOutsList = new ArrayList<ZoomOut>();
        List<ZoomIn> zoomInsList = new ArrayList<ZoomIn>();
        stepObj.setListImagesObj(imagesList);
        stepObj.setListChallengeObj(challengesList);
        stepObj.setListUserPhotos(userPhotosList);
        stepObj.setListPartners(partnersList);
        stepObj.setListZoomOuts(zoomOutsList);
        stepObj.setListZoomIns(zoomInsList);
        try {
            if (!jsonObject.isNull(FIELD_ID)){
                // A non-numeric id throws and stops mapping at once, leaving a step with no fields
                // set and empty lists.
                stepObj.setId(jsonObject.getInt(FIELD_ID));
            }
            if (!jsonObject.isNull(FIELD_TITLE)){
                stepObj.setName(jsonObject.getString(FIELD_TITLE));
            }
            if (!jsonObject.isNull(FIELD_SUBTITLE)){
                stepObj.setSubtitle(jsonObject.getString(FIELD_SUBTITLE));
            }
            if (!jsonObject.isNull(FIELD_DURATION)){
                stepObj.setDuration(jsonObject.getString(FIELD_DURATION));
            }
            if (!jsonObject.isNull(FIELD_DESCRIPTION)){
                // fromHtml removes the markup and ends paragraphs with two newlines. A single pass
                // of replace then halves each run of newlines, so four newlines become two, not
                // one.
                stepObj.setDescription(Html.fromHtml(jsonObject.getString(FIELD_DESCRIPTION)).toString().replace("\n\n", "\n"));
            }
            if (!jsonObject.isNull(FIELD_ADDRESS)){
                stepObj.setAddress(jsonObject.getString(FIELD_ADDRESS));
            }
            if (!jsonObject.isNull(FIELD_PHONE)){
                stepObj.setTlm(jsonObject.getString(FIELD_PHONE));
            }
            if (!jsonObject.isNull(FIELD_WEBSITE)){
                stepObj.setSite(jsonObject.getString(FIELD_WEBSITE));
            }
            if (!jsonObject.isNull(FIELD_ACCESSORIES)){
                stepObj.setAccessories(jsonObject.getString(FIELD_ACCESSORIES));
            }
            if (!jsonObject.isNull(FIELD_NUMBER)){
                // A non-numeric number throws and stops mapping at this field, leaving the later
                // fields and all children unset.
                stepObj.setNumberStep(jsonObject.getInt(FIELD_NUMBER));
            }
            // An empty string gives 0, like the circuit coordinates.
            if (!jsonObject.isNull(FIELD_LATITUDE)){
                // The empty check must come before getDouble, which cannot parse an empty string;
                // "38.72" gives 38.72.
                stepObj.setLatitude(jsonObject.getString(FIELD_LATITUDE).isEmpty() ? 0 : jsonObject.getDouble(FIELD_LATITUDE));
            }
            if (!jsonObject.isNull(FIELD_LONGITUDE)){
                stepObj.setLongitude(jsonObject.getString(FIELD_LONGITUDE).isEmpty() ? 0 : jsonObject.getDouble(FIELD_LONGITUDE));
            }
            if (!jsonObject.isNull(FIELD_CENTER_ID)){
                stepObj.setCenterId(jsonObject.getInt(FIELD_CENTER_ID));
            }
            if (!jsonObject.isNull(FIELD_EVENTS)){
                // The events and checked flags both go through isTrue, so 1, "1" and true all
                // count as true, and anything else counts as false.
                stepObj.setContainsEventsRoute(isTrue(jsonObject.getString(FIELD_EVENTS)));
            }
            if (!jsonObject.isNull(FIELD_CHECKED)){
                stepObj.setChecked(isTrue(jsonObject.getString(FIELD_CHECKED)));
            }

            if (!jsonObject.isNull(FIELD_IMAGES)){
                // convertToImages throws if any image is bad; in that case no image of this step
                // is kept and mapping stops.
                imagesList.addAll(new ImagesMapper().convertToImages(jsonObject.getJSONArray(FIELD_IMAGES)));
                // imagesList was empty before addAll, so this loop stamps only this step's images.
                for (Images image : imagesList) {
                    image.setStepId(stepObj.getId());
                }
            }

            if (!jsonObject.isNull(FIELD_CHALLENGES)){
                ChallengeMapper challengeMapper = new ChallengeMapper();
                JSONArray challengesArray = jsonObject.getJSONArray(FIELD_CHALLENGES);
                for (int i = 0; i < challengesArray.length(); i++) {
                    Challenge challenge = challengeMapper.convertJsonToChallenge(challengesArray.getJSONObject(i));
                    // Challenges the mapper could not convert are left out.
                    if (challenge != null) {
                        challenge.setStep_idStep(stepObj.getId());
                        challengesList.add(challenge);
                    }
                }
            }

            if (!jsonObject.isNull(FIELD_USER_PHOTOS)){
                UserPhotoMapper userPhotoMapper = new UserPhotoMapper();
                JSONArray userPhotosArray = jsonObject.getJSONArray(FIELD_USER_PHOTOS);
                for (int i = 0; i < userPhotosArray.length(); i++) {
                    // User photos that the mapper could not convert come back null and are
                    // skipped.
                    UserPhoto userPhoto = userPhotoMapper.convertJsonToUserPhoto(userPhotosArray.getJSONObject(i));
                    if (userPhoto != null) {
                        userPhoto.setStepId(stepObj.getId());
                        userPhotosList.add(userPhoto);
                    }
                }
            }

            if (!jsonObject.isNull(FIELD_PARTNERS)){
                // Partners are added as PartnerMapper returns them, with no step id; partners that
                // failed are already left out.
                partnersList.addAll(new PartnerMapper().convertToPartners(jsonObject.getJSONArray(FIELD_PARTNERS)));
            }

            // One ZoomMapper serves both the zoom-out and the zoom-in arrays.
            ZoomMapper zoomMapper = new ZoomMapper();
            if (!jsonObject.isNull(FIELD_ZOOM_OUT)){
                JSONArray zoomOutsArray = jsonObject.getJSONArray(FIELD_ZOOM_OUT);
                for (int i = 0; i < zoomOutsArray.length(); i++) {
                    ZoomOut zoomOut = zoomMapper.convertJsonToZoomOut(zoomOutsArray.getJSONObject(i));
                    // Each zoom text is linked to this step through its id.
                    zoomOut.setStepId(stepObj.getId());
                    zoomOutsList.add(zoomOut);
                }
            }
            if (!jsonObject.isNull(FIELD_ZOOM_IN)){
                JSONArray zoomInsArray = jsonObject.getJSONArray(FIELD_ZOOM_IN);
                for (int i = 0; i < zoomInsArray.length(); i++) {
                    ZoomIn zoomIn = zoomMapper.convertJsonToZoomIn(zoomInsArray.getJSONObject(i));
                    zoomIn.setStepId(stepObj.getId());
                    zoomInsList.add(zoomIn);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return stepObj;
    }

    /**
     * Accepts true/false as well as 1/0.
     */
    private boolean isTrue(String value) {
        // getString passes JSON numbers and booleans in as text, so 1 and true both match, and
        // "TRUE" matches too; "0", "yes" and "" do not.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
