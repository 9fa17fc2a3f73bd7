/*
 * Maps one review JSON object to a Comment. The review text, author, reply, route name, rank and
 * route id are each copied when the key is present and not JSON null.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;

public class CommentMapper {
    private final String FIELD_COMMENT_ID = "id_review";
    private final String FIELD_DATE = "dt_intro";
    private final String FIELD_USER_NAME = "user";
    private final String FIELD_RESPONSE = "response";
    private final String FIELD_RATING = "rank";
    private final String FIELD_ROUTE_ID = "id_percurso";
    private final String FIELD_CIRCUIT_ID = "id_circuit";
    private final String FIELD_ROUTE_NAME = "percursoname";
    private final String FIELD_ROUTE_LETTER = "percursoletter";
    private final String FIELD_REVIEW= "review";


    /**
     * Returns null if any read throws, for example a non-integer id_review or id_percurso; both
     * catches do the same thing.
     */
    public Comment convertJsonToComment(JSONObject jsonObject){
        Comment commentObj = new Comment();
        try {
            if (!jsonObject.isNull(FIELD_COMMENT_ID)){
                commentObj.setId(jsonObject.getInt(FIELD_COMMENT_ID));
            }
            if (!jsonObject.isNull(FIELD_USER_NAME)){
                commentObj.setNameUser(jsonObject.getString(FIELD_USER_NAME));
            }
            if (!jsonObject.isNull(FIELD_REVIEW)){
                commentObj.setComment(jsonObject.getString(FIELD_REVIEW));
            }
            if (!jsonObject.isNull(FIELD_RESPONSE)){
                commentObj.setResponse(jsonObject.getString(FIELD_RESPONSE));
            }
            if (!jsonObject.isNull(FIELD_ROUTE_NAME)){
                commentObj.setRouteName(jsonObject.getString(FIELD_ROUTE_NAME));
            }
            // The rank is stored as a string, not parsed to a number.
            if (!jsonObject.isNull(FIELD_RATING)){
                commentObj.setRating(jsonObject.getString(FIELD_RATING));
            }
            // id_percurso must be an integer or a numeric string: getInt turns "12" into 12 and
            // throws on text such as "abc".
            if (!jsonObject.isNull(FIELD_ROUTE_ID)){
                commentObj.setRoute_idRoute(jsonObject.getInt(FIELD_ROUTE_ID));
            }
            return commentObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
