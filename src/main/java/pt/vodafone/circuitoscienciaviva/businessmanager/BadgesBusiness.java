package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pt.vodafone.circuitoscienciaviva.MapperManager.BadgeMapper;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BadgesWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

/**
 * Loads the badges of the user, or the badges a route awards, from the web service. Badges are
 * not stored, so an unreachable service ends in the error callback.
 */
public class BadgesBusiness implements BaseRequest.VolleyRequestListener {

    private BadgesBusinessListener mBadgesBusinessListener;
    private UserDataService mUserDataService;

    public interface BadgesBusinessListener {
        void callbackDataBadgesBusiness(List<Badge> badges);

        void callbackErrorBadgesBusiness();
    }

    public BadgesBusiness(BadgesBusinessListener listener) {
        this.mBadgesBusinessListener = listener;
        this.mUserDataService = new UserDataService();
    }

    public void getUserBadges() {
        User user = this.mUserDataService.getUser();
        // The request needs the user's token, so with no stored user there is nothing to ask for.
        if (user == null) {
            this.mBadgesBusinessListener.callbackErrorBadgesBusiness();
            return;
        }

        new BadgesWebServiceRequest(this).getUserBadgesWebService(user);
    }

    public void requestRouteAwardedBadges(int circuitId, int routeId) {
        User user = this.mUserDataService.getUser();
        if (user == null) {
            this.mBadgesBusinessListener.callbackErrorBadgesBusiness();
            return;
        }

        // The request takes the route id first.
        new BadgesWebServiceRequest(this).requestRouteAwardedBadges(routeId, circuitId, user);
    }

    @Override
    public void callbackResultVolleyRequest(Object resultJsonArray) {
        try {
            final JSONArray jsonArray = (JSONArray) resultJsonArray;
            final List<Badge> badgesList = new ArrayList<>();
            final BadgeMapper badgeMapper = new BadgeMapper();
            Badge badge;

            for (int i = 0; i < jsonArray.length(); i++) {
                badge = badgeMapper.convertJsonToBadge(jsonArray.getJSONObject(i));
                // Badges the mapper could not convert are left out.
                if (badge != null) {
                    badgesList.add(badge);
                }
            }

            this.mBadgesBusinessListener.callbackDataBadgesBusiness(badgesList);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.mBadgesBusinessListener.callbackErrorBadgesBusiness();
        }
    }

    @Override
    public void callbackErrorVolleyRequest(VolleyError error) {
        error.printStackTrace();
        this.mBadgesBusinessListener.callbackErrorBadgesBusiness();
    }

    @Override
    public void callbackImageResultVolleyRequest(Bitmap image) {
    }

    /*
        Método utilizado quando não existe acesso à internet
    */
    @Override
    public void callbackUnableToRequest() {
        // No local copy of the badges is kept.
        this.mBadgesBusinessListener.callbackErrorBadgesBusiness();
    }
}
