/*
 * Keeps ZoomOut entries, each with a title, text and optional step id, in the zoom_out SQLite
 * table through the database handle inherited from BasePersistence. Inserts turn a zero step into
 * NULL, and reads select allColumns and convert rows by position in cursorToZoomOut. Single-row
 * reads and deletes match on zoomOutId, a plain INTEGER column that can repeat, so the table's _ID
 * key is never used by these methods.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomOut;

public class ZoomOutPersistence extends BasePersistence {

    /**
     * Fixes the order behind indexes 0 to 3 in cursorToZoomOut; adding or moving a column here
     * means updating that method.
     */
    private String[] allColumns = {ZoomOutEntry.COLUMN_NAME_ZOOMOUT_ID, ZoomOutEntry.COLUMN_NAME_ZOOMOUT_TITLE, ZoomOutEntry.COLUMN_NAME_ZOOMOUT_TEXT,
                ZoomOutEntry.COLUMN_NAME_ZOOMOUT_STEP_ID};

    /**
     * The stepId foreign key cascades deletes from the referenced step row, but only when SQLite
     * foreign key enforcement is on for the connection.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ZoomOutEntry.TABLE_NAME + " ("+
            ZoomOutEntry._ID + " INTEGER PRIMARY KEY," +
            ZoomOutEntry.COLUMN_NAME_ZOOMOUT_ID + " INTEGER ,"+
            ZoomOutEntry.COLUMN_NAME_ZOOMOUT_TITLE + " TEXT ,"+
            ZoomOutEntry.COLUMN_NAME_ZOOMOUT_TEXT + " TEXT ,"+
            ZoomOutEntry.COLUMN_NAME_ZOOMOUT_STEP_ID + " INTEGER ," +
            "FOREIGN KEY(" + ZoomOutEntry.COLUMN_NAME_ZOOMOUT_STEP_ID + ") REFERENCES " +
            "tbl_step(Step_stepId" +
            ") ON DELETE CASCADE);";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ZoomOutEntry.TABLE_NAME;

    public ZoomOutPersistence(Context context){
        super(context);
    }

    /* Inner class that defines the ZoomOut table contents */
    public static abstract class ZoomOutEntry implements BaseColumns {
        public static final String TABLE_NAME = "zoom_out";
        public static final String COLUMN_NAME_ZOOMOUT_ID = "zoomOutId";
        public static final String COLUMN_NAME_ZOOMOUT_TITLE = "zoomOutTitle";
        public static final String COLUMN_NAME_ZOOMOUT_TEXT = "zoomOutText";
        public static final String COLUMN_NAME_ZOOMOUT_STEP_ID = "stepId";
    }

    /**
     * Always inserts a new row, even if a row with this zoomOutId is already stored.
     */
    public void createZoomOut(ZoomOut zoomOut) {

        ContentValues values = new ContentValues();
        values.put(ZoomOutEntry.COLUMN_NAME_ZOOMOUT_ID, zoomOut.getId());
        values.put(ZoomOutEntry.COLUMN_NAME_ZOOMOUT_TITLE, zoomOut.getTitle());
        values.put(ZoomOutEntry.COLUMN_NAME_ZOOMOUT_TEXT, zoomOut.getText());
        // Zero is written as NULL, so entries with no step have an empty stepId.
        if (zoomOut.getStepId() == 0) {
            values.putNull(ZoomOutEntry.COLUMN_NAME_ZOOMOUT_STEP_ID);
        } else {
            values.put(ZoomOutEntry.COLUMN_NAME_ZOOMOUT_STEP_ID, zoomOut.getStepId());
        }

        database.insert(ZoomOutEntry.TABLE_NAME, null, values);
    }

    /**
     * Reads the first row whose zoomOutId equals the argument.
     */
    public ZoomOut getZoomOut(int zoomOut_id) {

        String query = "";
        query += ZoomOutEntry.COLUMN_NAME_ZOOMOUT_ID + " = " + zoomOut_id;

        Cursor cursor = database.query(ZoomOutEntry.TABLE_NAME,
                allColumns, query, null, null, null, null);

        cursor.moveToFirst();
        ZoomOut zoomOut = cursorToZoomOut(cursor);
        cursor.close();

        return zoomOut;
    }

    /**
     * Rows whose stepId was stored as NULL are not returned for any step_id, including 0.
     */
    public List<ZoomOut> getZoomOutsByStepId(int step_id) {

        List<ZoomOut> zoomOutList = new ArrayList<>();

        String query = "";
        query += ZoomOutEntry.COLUMN_NAME_ZOOMOUT_STEP_ID + " = " + step_id;

        Cursor cursor = database.query(ZoomOutEntry.TABLE_NAME,
                allColumns, query, null, null, null, null);

        // For an empty result, the failed moveToFirst leaves isAfterLast true, so the list stays
        // empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ZoomOut zoomOut = cursorToZoomOut(cursor);
            zoomOutList.add(zoomOut);
            cursor.moveToNext();
        }

        cursor.close();

        return zoomOutList;
    }

    /**
     * Returns all rows in the order SQLite yields them, since no ORDER BY is given.
     */
    public List<ZoomOut> getAllZoomOuts() {
        List<ZoomOut> zoomOutList = new ArrayList<>();

        Cursor cursor = database.query(ZoomOutEntry.TABLE_NAME,
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ZoomOut zoomOut = cursorToZoomOut(cursor);
            zoomOutList.add(zoomOut);
            cursor.moveToNext();
        }

        cursor.close();
        return zoomOutList;
    }

    /**
     * Deletes by zoomOutId only, removing every row that shares it; other fields of the argument
     * are ignored.
     */
    public void deleteZoomOut(ZoomOut zoomOut) {
        String query = "";
        query += ZoomOutEntry.COLUMN_NAME_ZOOMOUT_ID + " = " + zoomOut.getId();

        database.delete(ZoomOutEntry.TABLE_NAME, query, null);
    }

    /**
     * Maps positions 0 to 3 to zoomOutId, title, text and stepId.
     */
    private ZoomOut cursorToZoomOut(Cursor cursor) {
        ZoomOut zoomOut = new ZoomOut();
        zoomOut.setId(cursor.getInt(0));
        zoomOut.setTitle(cursor.getString(1));
        zoomOut.setText(cursor.getString(2));
        zoomOut.setStepId(cursor.getInt(3));

        return zoomOut;
    }

}
