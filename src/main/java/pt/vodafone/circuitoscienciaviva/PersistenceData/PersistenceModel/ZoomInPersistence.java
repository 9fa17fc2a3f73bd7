/*
 * Stores ZoomIn entries, each with a title, a text and an optional step, in an SQLite table and
 * reads them back, using the database handle inherited from BasePersistence. Each query selects
 * allColumns and passes rows to cursorToZoomIn, which maps them by position. Lookups and deletes
 * match on zoomInId, which has no uniqueness constraint, rather than the _ID row key.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.ZoomIn;

public class ZoomInPersistence extends BasePersistence {

    /**
     * Its order sets the indexes 0 to 3 used by cursorToZoomIn; _ID is not selected.
     */
    private String[] allColumns = {ZoomInEntry.COLUMN_NAME_ZOOMIN_ID, ZoomInEntry.COLUMN_NAME_ZOOMIN_TITLE, ZoomInEntry.COLUMN_NAME_ZOOMIN_TEXT,
                ZoomInEntry.COLUMN_NAME_ZOOMIN_STEP_ID};

    /**
     * If the connection enforces foreign keys, deleting a referenced step row also deletes its
     * zoom_in rows through ON DELETE CASCADE.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ZoomInEntry.TABLE_NAME + " ("+
            ZoomInEntry._ID + " INTEGER PRIMARY KEY," +
            ZoomInEntry.COLUMN_NAME_ZOOMIN_ID + " INTEGER ,"+
            ZoomInEntry.COLUMN_NAME_ZOOMIN_TITLE + " TEXT ,"+
            ZoomInEntry.COLUMN_NAME_ZOOMIN_TEXT + " TEXT ,"+
            ZoomInEntry.COLUMN_NAME_ZOOMIN_STEP_ID + " INTEGER ," +
            "FOREIGN KEY(" + ZoomInEntry.COLUMN_NAME_ZOOMIN_STEP_ID + ") REFERENCES " +
            "tbl_step(Step_stepId" +
            ") ON DELETE CASCADE);";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ZoomInEntry.TABLE_NAME;

    public ZoomInPersistence(Context context){
        super(context);
    }

    /* Inner class that defines the ZoomIn table contents */
    public static abstract class ZoomInEntry implements BaseColumns {
        public static final String TABLE_NAME = "zoom_in";
        public static final String COLUMN_NAME_ZOOMIN_ID = "zoomInId";
        public static final String COLUMN_NAME_ZOOMIN_TITLE = "zoomInTitle";
        public static final String COLUMN_NAME_ZOOMIN_TEXT = "zoomInText";
        public static final String COLUMN_NAME_ZOOMIN_STEP_ID = "stepId";
    }

    /**
     * Inserts a new row without checking whether the zoomInId already exists.
     */
    public void createZoomIn(ZoomIn zoomIn) {

        ContentValues values = new ContentValues();
        values.put(ZoomInEntry.COLUMN_NAME_ZOOMIN_ID, zoomIn.getId());
        values.put(ZoomInEntry.COLUMN_NAME_ZOOMIN_TITLE, zoomIn.getTitle());
        values.put(ZoomInEntry.COLUMN_NAME_ZOOMIN_TEXT, zoomIn.getText());
        // A stepId of 0 is stored as NULL, meaning the entry belongs to no step.
        if (zoomIn.getStepId() == 0) {
            values.putNull(ZoomInEntry.COLUMN_NAME_ZOOMIN_STEP_ID);
        } else {
            values.put(ZoomInEntry.COLUMN_NAME_ZOOMIN_STEP_ID, zoomIn.getStepId());
        }

        database.insert(ZoomInEntry.TABLE_NAME, null, values);
    }

    /**
     * Reads the first row whose zoomInId equals the argument.
     */
    public ZoomIn getZoomIn(int zoomIn_id) {

        String query = "";
        query += ZoomInEntry.COLUMN_NAME_ZOOMIN_ID + " = " + zoomIn_id;

        Cursor cursor = database.query(ZoomInEntry.TABLE_NAME,
                allColumns, query, null, null, null, null);

        cursor.moveToFirst();
        ZoomIn zoomIn = cursorToZoomIn(cursor);
        cursor.close();

        return zoomIn;
    }

    /**
     * Returns an empty list when no row matches; rows with a NULL stepId never match, not even for
     * step_id 0.
     */
    public List<ZoomIn> getZoomInsByStepId(int step_id) {

        List<ZoomIn> zoomInList = new ArrayList<>();

        String query = "";
        query += ZoomInEntry.COLUMN_NAME_ZOOMIN_STEP_ID + " = " + step_id;

        Cursor cursor = database.query(ZoomInEntry.TABLE_NAME,
                allColumns, query, null, null, null, null);

        // On an empty cursor isAfterLast is true after the failed moveToFirst, so the loop is
        // skipped.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ZoomIn zoomIn = cursorToZoomIn(cursor);
            zoomInList.add(zoomIn);
            cursor.moveToNext();
        }

        cursor.close();

        return zoomInList;
    }

    public List<ZoomIn> getAllZoomIns() {
        List<ZoomIn> zoomInList = new ArrayList<>();

        Cursor cursor = database.query(ZoomInEntry.TABLE_NAME,
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ZoomIn zoomIn = cursorToZoomIn(cursor);
            zoomInList.add(zoomIn);
            cursor.moveToNext();
        }

        cursor.close();
        return zoomInList;
    }

    /**
     * Only getId() of the argument is used, and every row sharing that zoomInId is deleted.
     */
    public void deleteZoomIn(ZoomIn zoomIn) {
        String query = "";
        query += ZoomInEntry.COLUMN_NAME_ZOOMIN_ID + " = " + zoomIn.getId();

        database.delete(ZoomInEntry.TABLE_NAME, query, null);
    }

    /**
     * Index 0 is zoomInId and index 3 is stepId, in the order of allColumns.
     */
    private ZoomIn cursorToZoomIn(Cursor cursor) {
        ZoomIn zoomIn = new ZoomIn();
        zoomIn.setId(cursor.getInt(0));
        zoomIn.setTitle(cursor.getString(1));
        zoomIn.setText(cursor.getString(2));
        zoomIn.setStepId(cursor.getInt(3));

        return zoomIn;
    }

}
