/*
 * Stores Experience objects, each holding an id and a name, in the Experience table and reads them
 * back by position from allColumns. Lookups and deletes match the experienceId column, not the _ID
 * primary key, and the id is joined directly into the selection text.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Experience;

public class ExperiencePersistence extends BasePersistence {
    public ExperiencePersistence(Context context) {
        super(context);
    }

    /**
     * Position 0 is the experience id and position 1 the name, the order that cursorToExperience
     * reads.
     */
    private String[] allColumns = {
            ExperienceEntries.COLUMN_NAME_EXPERIENCE_ID,
            ExperienceEntries.COLUMN_NAME_EXPERIENCE_NAME
    };

    public abstract static class ExperienceEntries implements BaseColumns {
        public static final String TABLE_NAME = "Experience";
        public static final String COLUMN_NAME_EXPERIENCE_ID = "experienceId";
        public static final String COLUMN_NAME_EXPERIENCE_NAME = "name";
    }

    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ExperienceEntries.TABLE_NAME + " (" +
                    ExperienceEntries._ID + " INTEGER PRIMARY KEY," +
                    ExperienceEntries.COLUMN_NAME_EXPERIENCE_ID + " TEXT " + "," +
                    ExperienceEntries.COLUMN_NAME_EXPERIENCE_NAME + " TEXT " + " )";
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ExperienceEntries.TABLE_NAME;

    /**
     * Writes only the id and the name. SQLite assigns _ID itself because it is the INTEGER PRIMARY
     * KEY, and the row id returned by insert is ignored.
     */
    public void createExperience(Experience experienceObj) {
        ContentValues values = new ContentValues();
        values.put(ExperienceEntries.COLUMN_NAME_EXPERIENCE_ID, experienceObj.getId());
        values.put(ExperienceEntries.COLUMN_NAME_EXPERIENCE_NAME, experienceObj.getName());
        database.insert(ExperienceEntries.TABLE_NAME, null, values);
    }
    public void createExperience(List<Experience> ExperienceList){
        for (Experience experienceObj:ExperienceList) {
            createExperience(experienceObj);
        }
    }

    public void deleteExperience(Experience experienceObj) {
        // Delegates to the int overload with the object's id.
        deleteExperience(experienceObj.getId());
    }

    public void deleteExperience(int id) {
        database.delete(ExperienceEntries.TABLE_NAME, ExperienceEntries.COLUMN_NAME_EXPERIENCE_ID
                + " = " + id, null);
    }

    public Experience getExperience(int experienceId) {
        Cursor cursor = database.query(ExperienceEntries.TABLE_NAME,
                allColumns, ExperienceEntries.COLUMN_NAME_EXPERIENCE_ID + " = " + experienceId, null,
                null, null, null);

        // moveToFirst returns false on an empty result, so a missing id returns null instead of
        // raising a cursor exception; for example, getExperience(3) with no such row gives null.
        if (cursor.moveToFirst()) {
            Experience ObjExperience = cursorToExperience(cursor);
            cursor.close();
            return ObjExperience;
        } else {
            cursor.close();
            return null;
        }
    }

    public List<Experience> getAllExperiences() {
        Cursor cursor = database.query(ExperienceEntries.TABLE_NAME, allColumns, null, null, null, null, null);

        List<Experience> ListExperience = new ArrayList<Experience>();

        // The count check skips the loop for an empty table, so the method returns an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                Experience experience = cursorToExperience(cursor);
                ListExperience.add(experience);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return ListExperience;
    }

    /**
     * Expects the cursor to be on a row; reads column 0 with getInt and column 1 with getString.
     */
    private Experience cursorToExperience(Cursor cursor) {
        Experience experience = new Experience();
        experience.setId(cursor.getInt(0));
        experience.setName(cursor.getString(1));

        return experience;
    }
}
