/*
 * Keeps circuit records in a SQLite table with a unique circuitId, using the database handle
 * inherited from BasePersistence. buildContentValues maps a Circuit to all fourteen columns for
 * inserts and updates. cursorToCircuit reads those columns back by position in the order of
 * allColumns. getCircuit and getAllCircuits query that column list, and updates and deletes match
 * rows on circuitId. A lookup that finds nothing returns null instead of throwing.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;

public class CircuitPersistence extends BasePersistence {

    public CircuitPersistence(Context context) {
        super(context);
    }

    /**
     * cursorToCircuit reads these by index, from 0 for circuitId to 13 for challenges_total, so
     * the two must change together.
     */
    private String[] allColumns = {
            CircuitEntry.COLUMN_NAME_CIRCUIT_ID, CircuitEntry.COLUMN_NAME_NAME,
            CircuitEntry.COLUMN_NAME_RATING, CircuitEntry.COLUMN_NAME_NUMBERRATINGCOUNT,
            CircuitEntry.COLUMN_NAME_DESCRIPTION, CircuitEntry.COLUMN_NAME_DISTANCE,
            CircuitEntry.COLUMN_NAME_LATITUDE, CircuitEntry.COLUMN_NAME_LONGITUDE,
            CircuitEntry.COLUMN_NAME_COLOR, CircuitEntry.COLUMN_NAME_CHALLENGES_ANSWERED,
            CircuitEntry.COLUMN_NAME_NUMBERMINIMREVIEWS,
            CircuitEntry.COLUMN_NAME_NUMBERMINIMRATINGS,
            CircuitEntry.COLUMN_NAME_TEMPPARTNERS,
            CircuitEntry.COLUMN_NAME_CHALLENGES_TOTAL};


    /**
     * The UNIQUE constraint allows at most one row per circuitId, so a second insert with the same
     * id fails instead of adding a row.
     */
    public static final String SQL_CREATE_CIRCUITENTRIES = "CREATE TABLE " + CircuitEntry.TABLE_NAME + " (" +
            CircuitEntry._ID + " INTEGER PRIMARY KEY," +
            CircuitEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER " + "," +
            CircuitEntry.COLUMN_NAME_NAME + " TEXT " + "," +
            CircuitEntry.COLUMN_NAME_RATING + " TEXT " + "," +
            CircuitEntry.COLUMN_NAME_NUMBERRATINGCOUNT + " TEXT " + "," +
            CircuitEntry.COLUMN_NAME_DESCRIPTION + " TEXT " + "," +
            CircuitEntry.COLUMN_NAME_DISTANCE + " DOUBLE " + "," +
            CircuitEntry.COLUMN_NAME_LATITUDE + " DOUBLE " + "," +
            CircuitEntry.COLUMN_NAME_LONGITUDE + " DOUBLE " + "," +
            CircuitEntry.COLUMN_NAME_COLOR + " TEXT " + "," +
            CircuitEntry.COLUMN_NAME_CHALLENGES_ANSWERED + " TEXT " + "," +
            CircuitEntry.COLUMN_NAME_NUMBERMINIMREVIEWS + " INTEGER " + "," +
            CircuitEntry.COLUMN_NAME_NUMBERMINIMRATINGS + " INTEGER " + "," +
            CircuitEntry.COLUMN_NAME_TEMPPARTNERS + " INTEGER " + "," +
            CircuitEntry.COLUMN_NAME_CHALLENGES_TOTAL + " TEXT " + "," +
            " UNIQUE (" + CircuitEntry.COLUMN_NAME_CIRCUIT_ID + ")" +
            " )";

    public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + CircuitEntry.TABLE_NAME;

    public abstract static class CircuitEntry implements BaseColumns {
        public static final String TABLE_NAME = "Circuit";
        public static final String COLUMN_NAME_CIRCUIT_ID = "circuitId";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_RATING = "rating";
        public static final String COLUMN_NAME_NUMBERRATINGCOUNT = "numberRatingCount";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_DISTANCE = "distance";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        public static final String COLUMN_NAME_COLOR = "color";
        public static final String COLUMN_NAME_CHALLENGES_ANSWERED = "challenges_answered";
        public static final String COLUMN_NAME_NUMBERMINIMREVIEWS = "reviewnomin";
        public static final String COLUMN_NAME_NUMBERMINIMRATINGS = "ratingnomin";
        public static final String COLUMN_NAME_TEMPPARTNERS = "temppartners";
        public static final String COLUMN_NAME_CHALLENGES_TOTAL = "challenges_total";
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure rather than throwing, for example on a repeated
     * circuitId. That result is not passed back, so the existing row stays as it was.
     */
    public void createCircuit(Circuit circuit) {
        ContentValues values = buildContentValues(circuit);
        database.insert(CircuitEntry.TABLE_NAME, null, values);
    }

    /**
     * Matches on circuitId and returns true when a row was updated, or false when no row has that
     * id.
     */
    public boolean updateCircuit(Circuit circuit) {
        ContentValues values = buildContentValues(circuit);

        return database.update(CircuitEntry.TABLE_NAME, values, CircuitEntry.COLUMN_NAME_CIRCUIT_ID + " = " + circuit.getId(), null)
                != 0;
    }

    /**
     * When no row matches, the cursor count is 0 and cursorToCircuit returns null. The method then
     * returns null, and the result of moveToFirst can go unchecked here.
     */
    public Circuit getCircuit(long id) {
        Cursor cursor = database.query(CircuitEntry.TABLE_NAME, allColumns,
                CircuitEntry.COLUMN_NAME_CIRCUIT_ID + " = " + id, null, null, null, null);
        cursor.moveToFirst();
        Circuit circuit = cursorToCircuit(cursor);
        // make sure to close the cursor
        cursor.close();
        return circuit;
    }

    public List<Circuit> getAllCircuits() {
        List<Circuit> circuits = new ArrayList<Circuit>();
        Cursor cursor = database.query(CircuitEntry.TABLE_NAME, allColumns,
                null, null, null, null, null);
        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Circuit circuit = cursorToCircuit(cursor);
            circuits.add(circuit);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return circuits;
    }

    /**
     * Removes the rows with the circuit's circuitId; no other field of the circuit is consulted.
     */
    public void deleteCircuit(Circuit circuit) {
        database.delete(CircuitEntry.TABLE_NAME, CircuitEntry.COLUMN_NAME_CIRCUIT_ID
                + " = " + circuit.getId(), null);
    }

    /**
     * Writes every column including circuitId, so updateCircuit also rewrites the id column with
     * the value it matches on.
     */
    private ContentValues buildContentValues(Circuit circuit) {
        ContentValues values = new ContentValues();
        values.put(CircuitEntry.COLUMN_NAME_CIRCUIT_ID, circuit.getId());
        values.put(CircuitEntry.COLUMN_NAME_NAME, circuit.getName());
        values.put(CircuitEntry.COLUMN_NAME_RATING, circuit.getRating());
        values.put(CircuitEntry.COLUMN_NAME_NUMBERRATINGCOUNT, circuit.getNumberRatingCount());
        values.put(CircuitEntry.COLUMN_NAME_DESCRIPTION, circuit.getDescription());
        values.put(CircuitEntry.COLUMN_NAME_DISTANCE, circuit.getDistance());
        values.put(CircuitEntry.COLUMN_NAME_LATITUDE, circuit.getLatitude());
        values.put(CircuitEntry.COLUMN_NAME_LONGITUDE, circuit.getLongitude());
        values.put(CircuitEntry.COLUMN_NAME_COLOR, circuit.getColor());
        values.put(CircuitEntry.COLUMN_NAME_CHALLENGES_ANSWERED, circuit.getChallengesAnswered());
        values.put(CircuitEntry.COLUMN_NAME_NUMBERMINIMREVIEWS, circuit.getNumberMinReviews());
        values.put(CircuitEntry.COLUMN_NAME_NUMBERMINIMRATINGS, circuit.getNumberMinRatings());
        values.put(CircuitEntry.COLUMN_NAME_TEMPPARTNERS, circuit.getTempPartners());
        values.put(CircuitEntry.COLUMN_NAME_CHALLENGES_TOTAL, circuit.getmChallengesTotal());
        return values;
    }

    /**
     * Returns null for a null or empty cursor; otherwise it reads whichever row the caller has
     * positioned the cursor on. Positions follow allColumns, so for example index 5 is distance
     * read as a float and index 12 is temppartners read as a string.
     */
    private Circuit cursorToCircuit(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) return null;

        Circuit circuit = new Circuit();
        circuit.setId(cursor.getInt(0));
        circuit.setName(cursor.getString(1));
        circuit.setRating(cursor.getDouble(2));
        circuit.setNumberRatingCount(cursor.getLong(3));
        circuit.setDescription(cursor.getString(4));
        circuit.setDistance(cursor.getFloat(5));
        circuit.setLatitude(cursor.getDouble(6));
        circuit.setLongitude(cursor.getDouble(7));
        circuit.setColor(cursor.getString(8));
        circuit.setChallengesAnswered(cursor.getInt(9));
        circuit.setNumberMinReviews(cursor.getInt(10));
        circuit.setNumberMinRatings(cursor.getInt(11));
        circuit.setTempPartners(cursor.getString(12));
        circuit.setmChallengesTotal(cursor.getString(13));
        return circuit;
    }

}
