/*
 * Maps a zoom JSON object to a ZoomOut or a ZoomIn with the same steps: id, title and text are
 * copied when present and not null, and the text is first turned from HTML into plain text. Each
 * field has its own try block, so a malformed value is logged and skipped while the other fields
 * are still set, and neither method returns null.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomIn;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomOut;

public class ZoomMapper {

    private final String FIELD_ID = "id_zoomlang";
    private final String FIELD_TITLE = "title";
    private final String FIELD_TEXT = "text";

    public ZoomOut convertJsonToZoomOut(JSONObject json) {
        ZoomOut zoom = new ZoomOut();
        if (!json.isNull(FIELD_ID)) {
            try {
                zoom.setId(json.getInt(FIELD_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!json.isNull(FIELD_TITLE)) {
            try {
                zoom.setTitle(json.getString(FIELD_TITLE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!json.isNull(FIELD_TEXT)) {
            try {
                // Html.fromHtml parses the markup and toString keeps only the plain text; replace
                // then collapses double newlines, matching from the left without overlap, so
                // "\n\n\n" becomes "\n\n".
                zoom.setText(Html.fromHtml(json.getString(FIELD_TEXT)).toString().replace("\n\n", "\n"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return zoom;
    }

    public ZoomIn convertJsonToZoomIn(JSONObject json) {
        ZoomIn zoom = new ZoomIn();

        if (!json.isNull(FIELD_ID)) {
            try {
                zoom.setId(json.getInt(FIELD_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!json.isNull(FIELD_TITLE)) {
            try {
                zoom.setTitle(json.getString(FIELD_TITLE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!json.isNull(FIELD_TEXT)) {

            try {
                // Same text cleanup as in convertJsonToZoomOut.
                zoom.setText(Html.fromHtml(json.getString(FIELD_TEXT)).toString().replace("\n\n", "\n"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return zoom;
    }
}
