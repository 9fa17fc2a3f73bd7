/*
 * Maps Option objects to rows of an SQLite Option table, using the database handle inherited from
 * BasePersistence; each row holds an option id, its text and the id of the challenge it belongs
 * to. Writes build ContentValues from the object's getters. Reads query the columns in allColumns
 * order, which fixes the positions cursorToOption reads. Rows are found by the optionId column,
 * not by the _ID primary key, and a challenge's options are found by challengeId.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Challenge;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Option;

public class OptionPersistence extends BasePersistence {

    /** Entry for table Option. */
    public static final String SQL_CREATE_OPTION_ENTRIES =
            "CREATE TABLE " + OptionEntry.TABLE_NAME + " (" +
                    OptionEntry._ID + " INTEGER PRIMARY KEY," +
                    OptionEntry.COLUMN_NAME_OPTION_ID + " INTEGER "+ ","+
                    OptionEntry.COLUMN_NAME_OPTION + " TEXT "+ "," +
                    OptionEntry.COLUMN_NAME_CHALLENGE_ID + " INTEGER "+
                    // Set as foreign key
                    "," + " FOREIGN KEY (" + OptionEntry.COLUMN_NAME_CHALLENGE_ID + ") REFERENCES " +
                    "Challenge" + "(" + "challengeId" + ")" +
                    " )";

    /** Drop entry for table Option. */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + OptionEntry.TABLE_NAME;

    /**
     * Order matters: cursorToOption reads index 0 as optionId, 1 as the option text and 2 as
     * challengeId, so any change here must be repeated there; _ID is not selected.
     */
    private String[] allColumns = {
            OptionEntry.COLUMN_NAME_OPTION_ID,
            OptionEntry.COLUMN_NAME_OPTION,
            OptionEntry.COLUMN_NAME_CHALLENGE_ID
    };

    /** Standard constructor.
     *
     * @param context Context.
     */
    public OptionPersistence(Context context) {
        super(context);
    }

    /**
     * Create a option entry in the database.
     * @param option Object option.
     */
    public void createOption(Option option) {
        ContentValues values = new ContentValues();
        values.put(OptionEntry.COLUMN_NAME_OPTION_ID, option.getId());
        values.put(OptionEntry.COLUMN_NAME_OPTION, option.getOption());
        // A challenge id of 0 is written as NULL in the foreign key column rather than as 0, so an
        // option with no challenge points at no Challenge row.
        if(option.getChallengeId()!= 0){
            values.put(OptionEntry.COLUMN_NAME_CHALLENGE_ID, option.getChallengeId());
        }else{
            values.putNull(OptionEntry.COLUMN_NAME_CHALLENGE_ID);
        }
        // The row id that insert returns is dropped; the option is found later through optionId,
        // not _ID.
        database.insert(OptionEntry.TABLE_NAME, null, values);
    }

    /**
     * Create a list options entry in the database.
     * @param options List of option objects.
     */
    public void createOptions(List<Option> options) {
        for (Option option : options) {
            createOption(option);
        }
    }

    /**
     * Update an option entry in the database.
     * @param option Object option.
     */
    public void updateOption(Option option) {
        ContentValues values = new ContentValues();
        values.put(OptionEntry.COLUMN_NAME_OPTION_ID, option.getId());
        values.put(OptionEntry.COLUMN_NAME_OPTION, option.getOption());
        if(option.getChallengeId()!= 0){
            values.put(OptionEntry.COLUMN_NAME_CHALLENGE_ID, option.getChallengeId());
        }else{
            values.putNull(OptionEntry.COLUMN_NAME_CHALLENGE_ID);
        }
        // Matches rows whose optionId equals the option's id, e.g. id 7 gives optionId = 7; if no
        // row matches, nothing is written and no row is added.
        database.update(OptionEntry.TABLE_NAME, values, OptionEntry.COLUMN_NAME_OPTION_ID + " = " + option.getId(), null);
    }

    /**
     * Calls updateOption on each element in list order; options with no stored row are not
     * inserted, and an empty list does nothing.
     */
    public void updateOptions(List<Option> options) {
        for (Option option : options){
            updateOption(option);
        }
    }

    /**
     * Read methods.
     */

    public Option selectOption(int option_id) {
        Cursor cursor = database.query(
                OptionEntry.TABLE_NAME,
                allColumns,
                OptionEntry.COLUMN_NAME_OPTION_ID + " = " + option_id,
                null,
                null,
                null,
                null);
        // moveToFirst is false when no row has this optionId, which gives null; when several rows
        // match, only the first is returned. The cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            Option option = cursorToOption(cursor);
            cursor.close();
            return option;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Returns every option whose challengeId equals the argument, e.g. 4 gives challengeId = 4;
     * with no match the list is empty, not null. Options stored with a NULL challenge match no
     * number, since NULL = x is never true in SQL.
     */
    public List<Option> selectChallengeOptions(int challenge_id){
        List<Option> options = new ArrayList<>();
        Cursor cursor = database.query(
                OptionEntry.TABLE_NAME,
                allColumns,
                OptionEntry.COLUMN_NAME_CHALLENGE_ID + " = " + challenge_id,
                null,
                null,
                null,
                null);
        if(cursor.moveToFirst()){
            while(!cursor.isAfterLast()){
                options.add(cursorToOption(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return options;
    }

    public List<Option> selectChallengeOptions(Challenge challenge){
        return selectChallengeOptions(challenge.getId());
    }

    /**
     * Delete row from database
     */

    public void deleteOption(int option_id) {
        // Deletes every row whose optionId equals option_id; the schema has no UNIQUE on optionId,
        // so an id inserted twice removes both rows, and no match removes nothing.
        database.delete(OptionEntry.TABLE_NAME, OptionEntry.COLUMN_NAME_OPTION_ID + " = " + option_id, null);
    }

    public void deleteOption(Option option) {
        deleteOption(option.getId());
    }

    public void deleteOptions(List<Option> options) {
        for (Option option : options) {
            deleteOption(option.getId());
        }
    }

    /**
     * Convert a line from table selected by cursor to Object.
     * @param cursor Cursor object.
     * @return Object option.
     */
    private Option cursorToOption(Cursor cursor) {
        // Reads by position, so indexes 0 to 2 must stay aligned with allColumns; _ID is never
        // copied into the Option.
        Option option = new Option();
        option.setId(cursor.getInt(0));
        option.setOption(cursor.getString(1));
        option.setChallengeId(cursor.getInt(2));
        return option;
    }


    /** Inner class to hold table fields of Option. */
    public static abstract class OptionEntry implements BaseColumns {
        /** Table name in the database. */
        public static final String TABLE_NAME = "Option";
        /** Id field to be used. */
        public static final String COLUMN_NAME_OPTION_ID = "optionId";
        public static final String COLUMN_NAME_OPTION = "option";
        public static final String COLUMN_NAME_CHALLENGE_ID = "challengeId";
    }



}
