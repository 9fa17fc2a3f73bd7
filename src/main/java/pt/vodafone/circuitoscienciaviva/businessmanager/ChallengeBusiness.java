package pt.vodafone.circuitoscienciaviva.businessmanager;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import java.util.HashMap;

import pt.vodafone.circuitoscienciaviva.WebServiceRequests.BaseRequest;
import pt.vodafone.circuitoscienciaviva.WebServiceRequests.ChallengeWebServiceRequest;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ChallengeAttempt;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.ChallengeAttemptService;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.UserDataService;

/**
 * Stores challenge answers as attempts, then sends them. An attempt is saved as sent only on
 * success, so a failed one stays stored as unsent and is sent again later.
 */
public class ChallengeBusiness {

    private ChallengeAttemptService mChallengeAttemptService;
    private UserDataService mUserDataService;

    public ChallengeBusiness() {
        mChallengeAttemptService = new ChallengeAttemptService();
        mUserDataService = new UserDataService();
    }

    /**
     * Records the answer (the id of the chosen option) as a new attempt and sends it.
     */
    public void submitChallengeAnswerAsync(Challenge challenge, int optionId) {
        ChallengeAttempt challengeAttempt = new ChallengeAttempt();
        challengeAttempt.setId(mChallengeAttemptService.getNextId());
        challengeAttempt.setChallengeId(challenge.getId());
        challengeAttempt.setChallengeOption(optionId);
        challengeAttempt.setSent(false);
        mChallengeAttemptService.saveChallengeAttempt(challengeAttempt);

        submitChallengeAnswerAsync(challengeAttempt);
    }

    /**
     * Sends a stored attempt.
     */
    public void submitChallengeAnswerAsync(final ChallengeAttempt challengeAttempt) {
        User user = mUserDataService.getUser();
        // The request is signed with the user's credentials; without a user the attempt waits.
        if (user == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("id_user", String.valueOf(user.getId()));
        params.put("id_challenge", String.valueOf(challengeAttempt.getChallengeId()));
        params.put("id_option", String.valueOf(challengeAttempt.getChallengeOption()));

        new ChallengeWebServiceRequest(new BaseRequest.VolleyRequestListener() {
            @Override
            public void callbackResultVolleyRequest(Object response) {
                challengeAttempt.setSent(true);
                mChallengeAttemptService.saveChallengeAttempt(challengeAttempt);
            }

            @Override
            public void callbackErrorVolleyRequest(VolleyError error) {
                error.printStackTrace();
            }

            @Override
            public void callbackImageResultVolleyRequest(Bitmap image) {
            }

            @Override
            public void callbackUnableToRequest() {
            }
        }).submitChallengeWebService(params, user);
    }
}
