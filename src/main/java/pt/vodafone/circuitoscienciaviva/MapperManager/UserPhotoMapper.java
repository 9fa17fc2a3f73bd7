/*
 * Turns a photo JSON object into a UserPhoto: image and thumbnail URLs get their spaces
 * percent-encoded, uploader and date are copied as they are, and absent or null keys are skipped.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.UserPhoto;

public class UserPhotoMapper {

    private final String FIELD_PHOTO = "img";
    private final String FIELD_THUMB = "thumb";
    private final String FIELD_USER = "user";
    private final String FIELD_INTRO_DATE = "dt_intro";

    private final String SPACE = " ";
    private final String SPACE_CODE = "%20";

    public UserPhoto convertJsonToUserPhoto(JSONObject json) {
        UserPhoto photo = null;
        try {
            photo = new UserPhoto();
            if (!json.isNull(FIELD_PHOTO)) {
                // replaceAll takes a regex, but a single space matches itself, so "a b.jpg"
                // becomes "a%20b.jpg".
                photo.setPhoto(json.getString(FIELD_PHOTO).replaceAll(SPACE, SPACE_CODE));
            }

            if (!json.isNull(FIELD_THUMB)) {
                photo.setThumb(json.getString(FIELD_THUMB).replaceAll(SPACE, SPACE_CODE));
            }

            if (!json.isNull(FIELD_USER)) {
                photo.setUser(json.getString(FIELD_USER));
            }

            if (!json.isNull(FIELD_INTRO_DATE)) {
                photo.setIntroDate(json.getString(FIELD_INTRO_DATE));
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Catching Exception also covers a null json, so any failure returns null instead of a
            // partial photo.
            photo = null;

        }
        return photo;

    }
}
