/*
 * Pulls an error identifier out of an error response body.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.Iterator;

import org.json.JSONObject;

public class ErrorMapper {

    public String convertJsonToIDERROR(String jsonErrorResponse){
        if (jsonErrorResponse != null) {
            JSONObject jsonObject;

            try {

                jsonObject = new JSONObject(jsonErrorResponse);
                if (!jsonObject.isNull("errors")){
                    JSONObject jsonErrors = jsonObject.getJSONObject("errors");

                    Iterator keys = jsonErrors.keys();
                    // Returns the first key that the iterator yields from the errors object.
                    return (String)keys.next();
                }
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }
        // Fallback for null input, unparsable text, a missing or null errors key, or an empty
        // errors object, where next throws and is caught.
        return "error_data_empty";
    }
}
