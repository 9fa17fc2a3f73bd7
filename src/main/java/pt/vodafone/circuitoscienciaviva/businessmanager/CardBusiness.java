package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.MapperManager.CardMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.CardWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Card;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CardService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

/**
 * Loads the current card of the user from the web service. The listener stores the card once its
 * barcode image is saved. With no connection, the stored card is used.
 */
public class CardBusiness implements BaseRequest.VolleyRequestListener {

    private CardBusinessListener mCardBusinessListener;
    private UserDataService mUserDataService;
    private CardService mCardService;

    public interface CardBusinessListener {
        void onGetCardCompleted(Card card);

        void onGetCardFailed();
    }

    public CardBusiness(CardBusinessListener listener) {
        this.mCardBusinessListener = listener;
        this.mUserDataService = new UserDataService();
        this.mCardService = new CardService();
    }

    public void getCardAsync() {
        User user = this.mUserDataService.getUser();
        // The request needs the user's token, so with no stored user there is no card to ask for.
        if (user == null) {
            this.mCardBusinessListener.onGetCardFailed();
            return;
        }

        new CardWebServiceRequest(this).getCardWebService(user);
    }

    @Override
    public void callbackResultVolleyRequest(Object resultJsonObject) {
        try {
            final JSONObject jsonObject = (JSONObject) resultJsonObject;
            Card card = new CardMapper().convertToCard(jsonObject);

            // The listener loads the barcode image at once, so a card without one is a failure.
            if (card != null && card.getCardBarCodeImage() != null) {
                this.mCardBusinessListener.onGetCardCompleted(card);
            } else {
                this.mCardBusinessListener.onGetCardFailed();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mCardBusinessListener.onGetCardFailed();
        }
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        error.printStackTrace();
        this.mCardBusinessListener.onGetCardFailed();
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap image) {
    }

    /*
        Método utilizado quando não existe acesso à internet
    */
    @Override
    public void callbackUnableToRequest() {
        Card card = this.mCardService.getCard();

        if (card != null) {
            this.mCardBusinessListener.onGetCardCompleted(card);
        } else {
            this.mCardBusinessListener.onGetCardFailed();
        }
    }
}
