package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

/**
 * ChallengePersistence - Create Database table Challenge
 *
 */
public class ChallengePersistence extends BasePersistence {

    /**
     * The order must match CursorPosition 0 to 8, because cursorToChallenge reads fields by
     * position.
     */
    private String[] allColumns = {ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_NAME,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_QUESTION,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_ANSWER,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_TYPEANSWER,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_RIGHT_ANSWER,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_ATTEMPTS,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_COMPLETED,
            ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID};

    /**
     * ChallengePersistence - Constructor
     *
     * @param context Context (context)
     */
    public ChallengePersistence(Context context) {
        super(context);
    }

    /**
     * ChallengeEntry - Entry objects of challenge table in local Database
     */
    public static abstract class ChallengeEntry implements BaseColumns {

        /**
         * table Name
         */
        public static final String TABLE_NAME = "Challenge";

        /**
         * Challenge Id
         */

        public static final String COLUMN_NAME_CHALLENGE_ID = "challengeId";
        /**
         * Challenge name
         */

        public static final String COLUMN_NAME_NAME = "name";

        /**
         * Challenge question
         */

        public static final String COLUMN_NAME_QUESTION = "question";

        /**
         * Challenge answer
         */

        public static final String COLUMN_NAME_ANSWER = "answer";

        /**
         * Challenge type answer
         */

        public static final String COLUMN_NAME_TYPEANSWER = "typeAnswer";

        /**
         * Challenge right answer
         */

        public static final String COLUMN_NAME_RIGHT_ANSWER = "rightAnswer";

        /**
         * Challenge number attempts
         */

        public static final String COLUMN_NAME_ATTEMPTS = "attempts";

        /**
         * Challenge is completed state
         */

        public static final String COLUMN_NAME_COMPLETED = "completed";

        /**
         * Challenge stepId
         */

        public static final String COLUMN_NAME_STEP_ID = "stepId";
    }

    /**
     * CursorPosition - Cursor database fields position
     *
     */
    private static abstract class CursorPosition {

        /**
         * challenge Id
         */
        private static final int COLUMN_NAME_CHALLENGE_ID = 0;
        /**
         * challenge name
         */
        private static final int COLUMN_NAME_NAME = 1;
        /**
         * challenge question
         */
        private static final int COLUMN_NAME_QUESTION = 2;
        /**
         * challenge answer
         */
        private static final int COLUMN_NAME_ANSWER = 3;
        /**
         * challenge type answer
         */
        private static final int COLUMN_NAME_TYPEANSWER = 4;
        /**
         * challenge right answer
         */
        private static final int COLUMN_NAME_RIGHT_ANSWER = 5;
        /**
         * challenge attempts
         */
        private static final int COLUMN_NAME_ATTEMPTS = 6;
        /**
         * challenge is Completed state
         */
        private static final int COLUMN_NAME_COMPLETED = 7;

        /**
         * challenge stepId
         */
        private static final int COLUMN_NAME_STEP_ID = 8;

    }


    /**
     * SQL_CREATE_CHALLENGEENTRIES - SQL script to create the table
     */
    public static final String SQL_CREATE_CHALLENGEENTRIES =
            "CREATE TABLE " + ChallengePersistence.ChallengeEntry.TABLE_NAME + " (" +
                    ChallengePersistence.ChallengeEntry._ID + " INTEGER PRIMARY KEY," +
                    ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + " INTEGER " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_NAME + " TEXT " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_QUESTION + " TEXT " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_ANSWER + " TEXT " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_TYPEANSWER + " INTEGER " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_RIGHT_ANSWER + " INTEGER " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_ATTEMPTS + " INTEGER " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_COMPLETED + " INTEGER " +
                    COMMA_SEP + ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID + " INTEGER " +
                    ", UNIQUE (" + ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + ")" +
                    ", FOREIGN KEY (" + ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID + ") REFERENCES tbl_step(Step_stepId)" +
                    " )";
    /**
     * SQL_DELETE_ENTRIES - SQL script to drop the table
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ChallengePersistence.ChallengeEntry.TABLE_NAME;


    /**
     * createChallenge - insert a challenge on Challenge table
     *
     * @param challenge challenge to insert (Challenge)
     */
    public void createChallenge(Challenge challenge) {

        // createChallenge and updateChallenge build the same set of values. A column added to one
        // must also be added to the other, or it will be lost on the next update.
        ContentValues values = new ContentValues();
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID, challenge.getId());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_NAME, challenge.getName());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_QUESTION, challenge.getQuestion());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_ANSWER, challenge.getAnswer());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_TYPEANSWER, challenge.getTypeAnswer());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_RIGHT_ANSWER, challenge.getRightAnswer());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_ATTEMPTS, challenge.getAttempts());

        // completed is stored as 1 or 0, because SQLite has no boolean type.
        if (challenge.isCompleted()) {
            values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_COMPLETED, 1);
        } else {
            values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_COMPLETED, 0);
        }
        // A step id of 0 is stored as NULL, so the challenge is not tied to a step row.
        // getAllStepChallenges never returns it.
        if (challenge.getStep_idStep() != 0) {
            values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID, challenge.getStep_idStep());
        } else {
            values.putNull(ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID);
        }

        // challengeId is UNIQUE, so inserting an existing challenge fails and insert returns -1.
        // That result is ignored, so the stored row keeps its old values. Use updateChallenge to
        // change a stored challenge.
        database.insert(ChallengePersistence.ChallengeEntry.TABLE_NAME, null, values);
    }

    /**
     * updateChallenge - update a challenge from challenge Object
     *
     * @param challenge challenge to update

     */
    public void updateChallenge(Challenge challenge) {

        ContentValues values = new ContentValues();
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID, challenge.getId());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_NAME, challenge.getName());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_QUESTION, challenge.getQuestion());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_ANSWER, challenge.getAnswer());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_TYPEANSWER, challenge.getTypeAnswer());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_RIGHT_ANSWER, challenge.getRightAnswer());
        values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_ATTEMPTS, challenge.getAttempts());

        if (challenge.isCompleted()) {
            values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_COMPLETED, 1);
        } else {
            values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_COMPLETED, 0);

        }
        if (challenge.getStep_idStep() != 0) {
            values.put(ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID, challenge.getStep_idStep());
        } else {
            values.putNull(ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID);
        }
        // challengeId is also written back, but with the same value the where clause uses, so the
        // key does not change. If no row matches, nothing is changed or inserted.
        database.update(ChallengePersistence.ChallengeEntry.TABLE_NAME, values, ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + " = " + challenge.getId(), null);
    }

    /**
     * getChallenge - get challenge from local model by challenge id
     *
     * @param challengeId challenge id of Challenge (int)
     * @return Challenge ,challenge object
     */
    public Challenge getChallenge(int challengeId) {
        // Since challengeId is unique, at most one row matches. Returns null when none does.
        Cursor cursor = database.query(ChallengePersistence.ChallengeEntry.TABLE_NAME, allColumns, ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + " = " + challengeId, null, null, null, null);
        if (cursor.moveToFirst()) {
            Challenge challenge = cursorToChallenge(cursor);
            cursor.close();
            return challenge;
        }
        // make sure to close the cursor
        cursor.close();
        return null;
    }

    /**
     * getAllStepChallenges - get all challenge from local model by step id
     *
     * @param stepId Step id of Challenge (int)
     * @return List<Challenge> ,challenge list
     */
    public List<Challenge> getAllStepChallenges(int stepId) {
        List<Challenge> stepChallengesList = new ArrayList<Challenge>();

        // Rows with a NULL step id never match. For example, stepId 0 returns an empty list,
        // because 0 is written as NULL.
        Cursor cursor = database.query(ChallengePersistence.ChallengeEntry.TABLE_NAME,
                allColumns, ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID + " = " + stepId, null, null, null, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Challenge challenge = cursorToChallenge(cursor);

                stepChallengesList.add(challenge);

                cursor.moveToNext();

            }
        }
        cursor.close();
        return stepChallengesList;
    }

    /**
     * getAllStepChallenges - get all challenge from local model by step object
     *
     * @param step Step of Challenge (Step)
     * @return List<Challenge> ,challenge list
     */
    public List<Challenge> getAllStepChallenges(Step step) {
        List<Challenge> stepChallengesList = new ArrayList<Challenge>();
        // This works like the int overload, using step.getId(). step must not be null.
        Cursor cursor = database.query(ChallengePersistence.ChallengeEntry.TABLE_NAME,
                allColumns, ChallengePersistence.ChallengeEntry.COLUMN_NAME_STEP_ID + " = " + step.getId(), null, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Challenge challenge = cursorToChallenge(cursor);
                stepChallengesList.add(challenge);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return stepChallengesList;
    }

    /**
     * getAllChallenges - get all challenge from local model
     *
     * @return List<Challenge> , all challenges list
     */
    public List<Challenge> getAllChallenges() {
        // The list is empty, never null, when the table has no rows.
        List<Challenge> challengeList = new ArrayList<Challenge>();
        Cursor cursor = database.query(ChallengePersistence.ChallengeEntry.TABLE_NAME, allColumns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Challenge challenge = cursorToChallenge(cursor);
                challengeList.add(challenge);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return challengeList;
    }

    /**
     * deleteChallenge - delete challenge from local model by challenge id
     *
     * @param challengeId challenge id (int)
     */
    public void deleteChallenge(int challengeId) {
        // Does nothing if no challenge has that id.
        database.delete(ChallengePersistence.ChallengeEntry.TABLE_NAME, ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + " = " + challengeId, null);
    }

    /**
     * deleteChallenge - delete challenge from local model by challenge object
     *
     * @param challenge challenge to delete (Challenge)
     */
    public void deleteChallenge(Challenge challenge) {
        // Only the challenge's id is used. Its other fields do not affect which row is deleted.
        database.delete(ChallengePersistence.ChallengeEntry.TABLE_NAME, ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + " = " + challenge.getId(), null);
    }

    /**
     * deleteChallenges - delete all challenges from local model in list
     *
     * @param challengeList challenge list to delete (List<Challenge>)
     */
    public void deleteChallenges(final List<Challenge> challengeList) {
        // Runs one delete per element, each as its own statement. An empty list deletes nothing,
        // and ids that are not stored are skipped without error.
        for (Challenge challenge : challengeList) {
            database.delete(ChallengePersistence.ChallengeEntry.TABLE_NAME, ChallengePersistence.ChallengeEntry.COLUMN_NAME_CHALLENGE_ID + " = " + challenge.getId(), null);
        }
    }

    /**
     * deleteChallenges - delete all challenges from local model
     *
     */
    public void deleteChallenges() {
        // Deletes every challenge regardless of step.
        database.delete(ChallengePersistence.ChallengeEntry.TABLE_NAME, null, null);
    }

    /**
     * cursorToChallenge - translate data from cursor into a Challenge object
     * @param cursor cursor object to get values from model
     *
     * @return challenge challenge object
     */
    private Challenge cursorToChallenge(Cursor cursor) {
        Challenge challenge = new Challenge();
        challenge.setId(cursor.getInt(CursorPosition.COLUMN_NAME_CHALLENGE_ID));
        challenge.setName(cursor.getString(CursorPosition.COLUMN_NAME_NAME));
        challenge.setQuestion(cursor.getString(CursorPosition.COLUMN_NAME_QUESTION));
        challenge.setAnswer(cursor.getString(CursorPosition.COLUMN_NAME_ANSWER));
        challenge.setTypeAnswer(cursor.getInt(CursorPosition.COLUMN_NAME_TYPEANSWER));
        challenge.setRightAnswer(cursor.getInt(CursorPosition.COLUMN_NAME_RIGHT_ANSWER));
        challenge.setAttempts(cursor.getInt(CursorPosition.COLUMN_NAME_ATTEMPTS));
        // Any positive stored value counts as completed.
        int completed = cursor.getInt(CursorPosition.COLUMN_NAME_COMPLETED);
        challenge.setCompleted(completed > 0);
        // The step id is read into step_idStep, the same field that createChallenge and
        // updateChallenge map to NULL when it is 0.
        challenge.setStep_idStep(cursor.getInt(CursorPosition.COLUMN_NAME_STEP_ID));
        return challenge;
    }

}
