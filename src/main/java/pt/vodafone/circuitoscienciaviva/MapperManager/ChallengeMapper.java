/*
 * Converts a challenge JSON object into a Challenge with its answer options, each built by
 * OptionMapper and tagged with the challenge id. Every scalar field is optional: a null or absent
 * key leaves the Challenge default.
 */
package pt.vodafone.circuitoscienciaviva.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;

public class ChallengeMapper {
    private final String FIELD_CHALLENGE_ID = "id_challenge";
    private final String FIELD_CHALLENGE = "challenge";
    private final String FIELD_QUESTION = "question";
    private final String FIELD_ANSWER = "answer";
    private final String FIELD_TYPE_ANSWER = "answertype";
    private final String FIELD_RIGHT_ANSWER = "rightanswer";
    private final String FIELD_OPTIONS = "options";

    /**
     * Returns null when any read throws, for example when answertype is not numeric or an options
     * entry is not an object; otherwise it returns the filled Challenge.
     */
    public Challenge convertJsonToChallenge(JSONObject jsonObject){
        Challenge challengeObj = new Challenge();
        JSONArray optionsArray;
        try {
            if (!jsonObject.isNull(FIELD_CHALLENGE_ID)){
                challengeObj.setId(jsonObject.getInt(FIELD_CHALLENGE_ID));
            }
            if (!jsonObject.isNull(FIELD_CHALLENGE)){
                challengeObj.setName(jsonObject.getString(FIELD_CHALLENGE));
            }
            if (!jsonObject.isNull(FIELD_QUESTION)){
                challengeObj.setQuestion(jsonObject.getString(FIELD_QUESTION));
            }
            if (!jsonObject.isNull(FIELD_ANSWER)){
                challengeObj.setAnswer(jsonObject.getString(FIELD_ANSWER));
            }
            if (!jsonObject.isNull(FIELD_TYPE_ANSWER)){
                challengeObj.setTypeAnswer(jsonObject.getInt(FIELD_TYPE_ANSWER));
            }
            if (!jsonObject.isNull(FIELD_RIGHT_ANSWER)){
                challengeObj.setRightAnswer(jsonObject.getInt(FIELD_RIGHT_ANSWER));
            }

            // The options list is set even when the key is missing, so callers get an empty list
            // rather than none.
            List<Option> options = new ArrayList<Option>();
            if (!jsonObject.isNull(FIELD_OPTIONS)){
                OptionMapper optionMapper = new OptionMapper();
                optionsArray = jsonObject.getJSONArray(FIELD_OPTIONS);

                for (int i = 0; i < optionsArray.length(); i++) {
                    // Null results from OptionMapper are skipped rather than added.
                    Option option = optionMapper.convertJsonToOption(optionsArray.getJSONObject(i));
                    if (option != null) {
                        // Relies on the id already read above; if id_challenge was null, the
                        // options get whatever id the Challenge holds by default.
                        option.setChallengeId(challengeObj.getId());
                        options.add(option);
                    }
                }
            }
            challengeObj.setOptions(options);
            return challengeObj;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
