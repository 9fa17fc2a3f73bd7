/*
 * Keeps Surrounding objects, each an id and a name, in the SQLite table Surrounding and reads them
 * back through the database handle from BasePersistence. Every insert goes through the
 * single-object createSurrounding. Queries project allColumns, and cursorToSurrounding rebuilds
 * each object by column index. The schema puts no UNIQUE constraint on surroundingId, so the same
 * id can be inserted more than once.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Surrounding;

public class SurroundingPersistence extends BasePersistence {

    /**
     * cursorToSurrounding reads index 0 as the id and index 1 as the name, so this order must be
     * kept.
     */
    private String[] allColumns = {
            SurroundingEntries.COLUMN_NAME_SURROUNDING_ID,
            SurroundingEntries.COLUMN_NAME_SURROUNDING_NAME
    };


    public SurroundingPersistence(Context context){
        super(context);

    }

    public void createSurrounding(Surrounding surrounding){

        ContentValues values = new ContentValues();

        values.put(SurroundingEntries.COLUMN_NAME_SURROUNDING_ID, surrounding.getId());
        values.put(SurroundingEntries.COLUMN_NAME_SURROUNDING_NAME, surrounding.getName());

        database.insert(SurroundingEntries.TABLE_NAME, null, values);

    }

    /**
     * Inserts each list element in turn with its own insert call. An empty list inserts nothing,
     * and because insert reports a failed row by returning -1, one failed row doesn't stop the
     * rest.
     */
    public void createSurrounding(List<Surrounding> surroundings){


        for (Surrounding surrounding : surroundings){
            this.createSurrounding(surrounding);
        }
    }

    public void deleteSurrounding(int id){
        // Removes every row with this surroundingId, which can be more than one since the id isn't
        // unique.
        database.delete(SurroundingEntries.TABLE_NAME, SurroundingEntries.COLUMN_NAME_SURROUNDING_ID + " = " + id, null);
    }

    public void deleteSurrounding(Surrounding surrounding){
        this.deleteSurrounding(surrounding.getId());

    }

    public Surrounding getSurrounding(int id){

        Cursor cursor = database.query(
                SurroundingEntries.TABLE_NAME,
                allColumns,
                SurroundingEntries.COLUMN_NAME_SURROUNDING_ID + " = " + id,
                null,
                null,
                null,
                null);

        // When several rows share the id, the first row the query returns is used. When nothing
        // matches, null is returned.
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            Surrounding surrounding = cursorToSurrounding(cursor);
            cursor.close();
            return surrounding;
        }
        return null;
    }

    public List<Surrounding> getAllSurrounding(){

        Cursor cursor = database.query(SurroundingEntries.TABLE_NAME, allColumns, null, null, null, null, null);
        List<Surrounding> surroundings = new ArrayList<>();

        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Surrounding surrounding = cursorToSurrounding(cursor);
                surroundings.add(surrounding);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return surroundings;
    }

    private Surrounding cursorToSurrounding(Cursor cursor){
        Surrounding surrounding = new Surrounding();

        // surroundingId is declared TEXT in the schema, and getInt relies on SQLite converting the
        // stored value back to a number.
        surrounding.setId(cursor.getInt(0));
        surrounding.setName(cursor.getString(1));

        return surrounding;
    }

    public static abstract class SurroundingEntries implements BaseColumns {
        //Atributes
        public static final String TABLE_NAME = "Surrounding";
        public static final String COLUMN_NAME_SURROUNDING_ID = "surroundingId";
        public static final String COLUMN_NAME_SURROUNDING_NAME = "name";
    }

    /**
     * _ID is SQLite's own row key, and surroundingId is a plain column beside it with no
     * constraint.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + SurroundingEntries.TABLE_NAME + " (" +
                    SurroundingEntries._ID + " INTEGER PRIMARY KEY," +
                    SurroundingEntries.COLUMN_NAME_SURROUNDING_ID + " TEXT" + " ," +
                    SurroundingEntries.COLUMN_NAME_SURROUNDING_NAME + " TEXT" + " " +
                    " )";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + SurroundingEntries.TABLE_NAME;
}
