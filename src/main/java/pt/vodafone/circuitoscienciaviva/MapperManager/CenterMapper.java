/*
 * Maps a science-center JSON object to a Center with a required id and name. It builds an address
 * text from several optional keys, flattens the HTML description and timetable to plain text, and
 * keeps the first entry of the images array.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class CenterMapper {

    public Center convertJsonToCenter(JSONObject jsonObject){
        Center centerObj = new Center();
        ImagesMapper imagesmapper;
        try {
            // id_centro and centro are required; if either is missing, the read throws and the
            // Center comes back with nothing set.
            centerObj.setId(jsonObject.getInt("id_centro"));
            centerObj.setName(jsonObject.getString("centro"));
            if (!jsonObject.isNull("website")){
                centerObj.setSite(jsonObject.getString("website"));
            }
            // Each null or absent part becomes an empty string while the separators stay, so with
            // every part null the text is still " \n - \nGPS: , ".
            String address = "" +
                    (jsonObject.isNull("adddress")? "" : jsonObject.getString("adddress")) + " \n" +
                    (jsonObject.isNull("zipcode")? "" : jsonObject.getString("zipcode")) + " - " +
                    (jsonObject.isNull("city") ? "" : jsonObject.getString("city")) + "\n" +
                    "GPS: " + (jsonObject.isNull("gpslat") ? "" : jsonObject.getString("gpslat")) + ", " +
                    (jsonObject.isNull("gpslong") ? "" : jsonObject.getString("gpslong"));
            if (!address.isEmpty()){
                centerObj.setAddress(address);
            }
            centerObj.setPhone((jsonObject.isNull("phone") ? "" : jsonObject.getString("phone")));
            // Html.fromHtml drops the markup so only plain text is stored, and a null value gives
            // an empty string.
            centerObj.setDescription(Html.fromHtml((jsonObject.isNull("description") ? "" :jsonObject.getString( "description"))).toString());
            centerObj.setTimeTable(Html.fromHtml((jsonObject.isNull("timetable") ? "" :jsonObject.getString( "timetable"))).toString());
            imagesmapper = new ImagesMapper();

            if (!jsonObject.isNull("images")){
                JSONArray arrayImages = jsonObject.getJSONArray("images");
                if (arrayImages.length()>0) {
                    // Only the first image is kept, and it gets the center id so it can be linked
                    // back to the center.
                    Images image = imagesmapper.convertJsonToImages(arrayImages.getJSONObject(0));//FIXME ver o que fazer com as imagens
                    image.setCenterId(centerObj.getId());
                    centerObj.setImageObj(image);
                }
            }
        } catch (JSONException e1){
            e1.printStackTrace();
        }
        return centerObj;
    }
}
