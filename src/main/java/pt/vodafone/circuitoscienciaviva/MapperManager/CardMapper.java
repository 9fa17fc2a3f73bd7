/*
 * Turns a card JSON object into a Card, including its bar-code image and the list of other users,
 * each mapped through UserMapper.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Card;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

public class CardMapper {
    private final String FIELD_NAME_NUMBER = "card";
    private final String FIELD_NAME_END_DATE = "dt_end";
    private final String FIELD_NAME_OTHER_USERS = "otherusers";
    private final String FIELD_NAME_BAR_CODE = "imgbarcode";
    
    /**
     * All top-level keys are required: a missing or wrongly typed one throws JSONException, which
     * the catch logs. The Card is then returned with only the fields set before that point, so
     * this method never returns null.
     */
    public Card convertToCard(JSONObject jsonObj){
        Card card = new Card();
        try {
            // The card key feeds both the id and the card number.
            card.setId(jsonObj.getString(FIELD_NAME_NUMBER));
            card.setCardNumber(jsonObj.getString(FIELD_NAME_NUMBER));
            card.setEndDate(jsonObj.getString(FIELD_NAME_END_DATE));
            Images image = new Images();
            image.setImageUrl(jsonObj.getString(FIELD_NAME_BAR_CODE));
            card.setCardBarCodeImage(image);
            List<User> listOtherUser = new ArrayList<User>();
            UserMapper usermapper = new UserMapper();
            JSONArray jsonArrayOtherUser = jsonObj.getJSONArray(FIELD_NAME_OTHER_USERS);
            for (int i = 0 ; i < jsonArrayOtherUser.length(); i++){
                // A bad element is logged and skipped, so the remaining users are still mapped.
                try{
                    listOtherUser.add(usermapper.convertJsonToUser(jsonArrayOtherUser.getJSONObject(i)));
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
            card.setOtherUsers(listOtherUser);
        }catch (JSONException e1){
            e1.printStackTrace();
        }
        return card;
    }
}
