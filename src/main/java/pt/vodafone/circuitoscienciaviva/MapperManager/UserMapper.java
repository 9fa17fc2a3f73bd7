/*
 * Builds a User from a server JSON object, copying each of five keys only when it is present and
 * not JSON null, so absent keys leave the User's defaults.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

public class UserMapper {

    public User convertJsonToUser(JSONObject json) {
        User user = new User();
        try {

            if (!json.isNull("id_user")) {
                user.setId(json.getInt("id_user"));
            }

            if (!json.isNull("name")) {
                user.setName(json.getString("name"));
            }

            if (!json.isNull("badgecount")) {
                user.setBadges(json.getInt("badgecount"));
            }

            if (!json.isNull("usertype")) {
                user.setUserType(json.getInt("usertype"));
            }

            if (!json.isNull("token")) {
                user.setToken(json.getString("token"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A single value that cannot be converted, such as "id_user":"abc" read with getInt,
            // throws and discards the partly filled user, so callers must handle null.
            user = null;
        }
        return user;
    }
}
