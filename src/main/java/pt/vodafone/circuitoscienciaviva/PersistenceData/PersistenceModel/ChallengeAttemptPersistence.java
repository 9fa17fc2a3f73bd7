package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ChallengeAttempt;

/**
 * ChallengeAttemptPersistence - Create Database table ChallengeAttempt
 *
 */
public class ChallengeAttemptPersistence extends BasePersistence {


    /**
     * This selects the attempt's own "id" column, not _ID. The order must match CursorPosition 0
     * to 3.
     */
    private String[] allColumns = {ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID,
            ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_CHALLENGE_ID,
            ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_CHALLENGE_OPTION,
            ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_SENT
    };

    /**
     * ChallengeAttemptPersistence - Constructor
     *
     * @param context Context  (context)
     */
    public ChallengeAttemptPersistence(Context context) {
        super(context);
    }

    /**
     * ChallengeAttemptEntry - Entry objects of ChallengeAttempt table in local Database
     *
     */
    public static abstract class ChallengeAttemptEntry implements BaseColumns {
        /**
         * table Name
         */
        public static final String TABLE_NAME = "ChallengeAttempt";

        /**
         * Challenge attempt Id
         */
        public static final String COLUMN_NAME_ID = "id";
        /**
         * Challenge id
         */
        public static final String COLUMN_NAME_CHALLENGE_ID = "id_challenge";

        /**
         * Challenge option
         */
        public static final String COLUMN_NAME_CHALLENGE_OPTION = "id_challenge_option";

        /**
         * Challenge Send to backend state
         */
        public static final String COLUMN_NAME_SENT = "challenge_sent";
    }

    /**
     * CursorPosition - Cursor database fields position
     *
     */
    private static abstract class CursorPosition {

        /**
         * Challenge attempt Id
         */
        private static final int COLUMN_NAME_ID = 0;
        /**
         * Challenge id
         */
        private static final int COLUMN_NAME_CHALLENGE_ID = 1;

        /**
         * Challenge option
         */
        private static final int COLUMN_NAME_CHALLENGE_OPTION = 2;

        /**
         * Challenge Send to backend state
         */
        private static final int COLUMN_NAME_SENT = 3;
    }

    /**
     * SQL_CREATE_ENTRIES - SQL script to create the table
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME + " (" +
                    ChallengeAttemptPersistence.ChallengeAttemptEntry._ID       + " INTEGER PRIMARY KEY," +
                    ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID       + " INTEGER " +
                    COMMA_SEP + ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_CHALLENGE_ID       + " INTEGER " +
                    COMMA_SEP + ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_CHALLENGE_OPTION       + " INTEGER " +
                    COMMA_SEP + ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_SENT       + " INTEGER " +
                    " )";

    /**
     * SQL_DELETE_ENTRIES - SQL script to drop the table
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME;

    /**
     * createChallengeAttempt - insert a challenge Attempt on ChallengeAttempt table
     *
     * @param challengeAttempt challenge attempt to insert (challengeAttempt)
     */
    public void createChallengeAttempt(ChallengeAttempt challengeAttempt) {

        // The id column has no UNIQUE constraint, so inserting an attempt with the same id twice
        // adds two rows. Update and delete by id then affect both rows.
        ContentValues values = getContentValues(challengeAttempt);
        database.insert(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME, null, values);

    }

    /**
     * selectChallengeAttempt - get challenge attempt from local model by challenge attempt id
     *
     * @param cId challenge attempt id (int)
     * @return ChallengeAttempt ,challenge attempt object
     */
    public ChallengeAttempt selectChallengeAttempt(int cId) {
        // Returns the first row with that id, or null if none exists.
        Cursor cursor = database.query(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME, allColumns, ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID + " = " + cId, null, null, null, null);
        if (cursor.moveToFirst()) {
            ChallengeAttempt challengeAttempt = cursorToChallengeAttempt(cursor);
            cursor.close();
            return challengeAttempt;
        }
        cursor.close();
        return null;
    }

    /**
     * selectAllChallengeAttempts - get all challenge attempt from local model
     * @return List<ChallengeAttempt>,challenge attempt object list
     */
    public List<ChallengeAttempt> selectAllChallengeAttempts() {

        Cursor cursor = database.query(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME,allColumns, null,null,null,null,null);
        // The list is empty, never null, when the table has no rows.
        List<ChallengeAttempt> attempts = new ArrayList<ChallengeAttempt>();

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                ChallengeAttempt challengeAttempt = cursorToChallengeAttempt(cursor);
                attempts.add(challengeAttempt);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return attempts;
    }

    /**
     * selectNotSentChallengeAttempts - get all challenge attempts not sent from local model
     * @return List<ChallengeAttempt>,challenge attempt object list
     */
    public List<ChallengeAttempt> selectNotSentChallengeAttempts() {
        // Only attempts with challenge_sent = 0 are returned, ordered by ascending id.
        // getContentValues always writes 0 or 1, so rows written here are never NULL in that
        // column.
        Cursor cursor = database.query(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME, allColumns, ChallengeAttemptEntry.COLUMN_NAME_SENT + " = 0",null, null, null, ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID + " ASC");
        List<ChallengeAttempt> attempts = new ArrayList<ChallengeAttempt>();

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                ChallengeAttempt challengeAttempt = cursorToChallengeAttempt(cursor);
                attempts.add(challengeAttempt);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return attempts;
    }

    /**
     * updateChallengeAttempt - update a challenge attempt
     *
     * @param challengeAttempt challenge attempt to update (challengeAttempt)
     */
    public void updateChallengeAttempt(ChallengeAttempt challengeAttempt) {
        ContentValues values = getContentValues(challengeAttempt);
        // The update count is ignored. If no row has that id, nothing changes and nothing is
        // inserted.
        database.update(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME, values, ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID + " = " + challengeAttempt.getId(), null);
    }

    /**
     * deleteChallengeAttempt - delete a challenge attempt
     *
     * @param cId challenge attempt id (int)
      */
    public void deleteChallengeAttempt(int cId) {
        // Deletes every row with that id. It does nothing if none exists.
        database.delete(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME, ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID + " = " + cId, null);
    }

    /**
     * deleteChallengeAttempts - delete all challenge attempts
     *
     */
    public void deleteChallengeAttempts() {
        // Deletes all attempts, whether they were sent or not.
        database.delete(ChallengeAttemptPersistence.ChallengeAttemptEntry.TABLE_NAME, null, null);
    }

    /**
     * getContentValues - Build database entry ContentValues from challengeAttempt object
     * @param challengeAttempt challenge attempt to insert (challengeAttempt)
     * @return ContentValues
     */
    private ContentValues getContentValues(ChallengeAttempt challengeAttempt){

        ContentValues values = new ContentValues();
        values.put(ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_ID, challengeAttempt.getId());
        values.put(ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_CHALLENGE_ID, challengeAttempt.getChallengeId());
        values.put(ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_CHALLENGE_OPTION, challengeAttempt.getChallengeOption());
        // SQLite has no boolean type, so sent is stored as 1 or 0. cursorToChallengeAttempt reads
        // it back as sent > 0.
        if(challengeAttempt.isSent()){
            values.put(ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_SENT, 1);
        }
        else{
            values.put(ChallengeAttemptPersistence.ChallengeAttemptEntry.COLUMN_NAME_SENT, 0);
        }
        return values;
    }

    /**
     * cursorToChallengeAttempt - translate data from cursor into a challenge attempt object
     *
     * @param cursor (Cursor)
     * @return ChallengeAttempt ,challenge attempt object
     */
    private ChallengeAttempt cursorToChallengeAttempt(Cursor cursor){

        ChallengeAttempt challengeAttempt = new ChallengeAttempt();
        challengeAttempt.setId(cursor.getInt(CursorPosition.COLUMN_NAME_ID));
        challengeAttempt.setChallengeId(cursor.getInt(CursorPosition.COLUMN_NAME_CHALLENGE_ID));
        challengeAttempt.setChallengeOption(cursor.getInt(CursorPosition.COLUMN_NAME_CHALLENGE_OPTION));
        // Any positive stored value counts as sent, not only 1.
        int sent = cursor.getInt(CursorPosition.COLUMN_NAME_SENT);
        challengeAttempt.setSent(sent > 0);
        return challengeAttempt;

    }
}
