/*
 * Logs a user in through the web service and keeps the result in local storage. Each login call
 * remembers the credentials and sends them with a LoginWebServiceRequest that reports back to this
 * object. The callback maps the JSON reply to a User, attaches those credentials, saves it and
 * tells the listener.
 */
package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.MapperManager.UserMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.LoginWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

/**
 * * Class where it is given access to the logic related to the user.
 */

public class UserDataBusiness implements BaseRequest.VolleyRequestListener {


    /**
     * Credentials of the most recent login call. The response callback reads them, so a reply is
     * paired with whatever was sent last.
     */
    private String mEmail, mPassword;
    private UserDataService mUserDataService;
    private UserDataBusinessListener mUserDataListener;

    public UserDataBusiness(UserDataBusinessListener pUserDataListener) {
        mUserDataListener = pUserDataListener;
        mUserDataService = new UserDataService();
    }

    /**
     * Besides email and password, one extra parameter is added under the key pTypeLogin, with
     * pAccessToken as its value.
     */
    public void loginAsync(String pEmail, String pPassword, String pTypeLogin, String pAccessToken) {
        this.mEmail = pEmail;
        this.mPassword = pPassword;

        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("email", mEmail);
        mParams.put("password", mPassword);
        mParams.put(pTypeLogin, pAccessToken);

        new LoginWebServiceRequest(this).loginWebService(mParams);
    }

    /**
     * Repeats the login with the credentials of the saved user. When none is stored, nothing is
     * sent and the listener is never called.
     */
    public void reLoginAsync() {
        User mUser = mUserDataService.getUser();
        if (mUser != null) {
            this.mEmail = mUser.getEmail();
            this.mPassword = mUser.getPassword();

            HashMap<String, Object> mParams = new HashMap<>();
            mParams.put("email", mEmail);
            mParams.put("password", mPassword);

            new LoginWebServiceRequest(this).loginWebService(mParams);
        }
    }

    /**
     * If the cast or the mapper throws, the listener gets the exception text and nothing is saved.
     * Otherwise the user is marked main and given the remembered credentials before being stored.
     */
    @Override
    public void callbackResultVolleyRequest(Object result) {

        User mUser = null;

        try {
            mUser = new UserMapper().convertJsonToUser((JSONObject) result);
            mUser.setMain(true);

        } catch (Exception e) {
            // A response that maps to no user is a failed login.
            e.printStackTrace();
            mUserDataListener.callbackUserDataErrorBusiness(e.toString());
            return;
        }
        mUser.setEmail(mEmail);
        mUser.setPassword(mPassword);

        mUserDataService.saveUser(mUser);

        mUserDataListener.callbackUserDataBusiness(mUser);

    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {

        mUserDataListener.callbackUserDataErrorBusiness(error.toString());
    }

    /**
     * When no request can be made, a previously saved user still counts as a successful login.
     * Without one, the error callback receives an empty string.
     */
    @Override
    public void callbackUnableToRequest() {

        User mUser = mUserDataService.getUser();
        if (mUser != null) {
            mUserDataListener.callbackUserDataBusiness(mUser);
        } else {
            mUserDataListener.callbackUserDataErrorBusiness("");
        }
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap bitmap) {
    }

    public interface UserDataBusinessListener {

        void callbackUserDataBusiness(User pUser);

        void callbackUserDataErrorBusiness(String pError);
    }
}
