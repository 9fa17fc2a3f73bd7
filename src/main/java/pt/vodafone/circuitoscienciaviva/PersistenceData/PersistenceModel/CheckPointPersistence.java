/*
 * Stores checkpoint records in one SQLite table through the database handle inherited from
 * BasePersistence. Each record holds a position as latitude and longitude, optional step, partner
 * and event ids, and a sent flag. Writes go through buildContentValues and reads through
 * cursorToCheckpoint, and both follow the column order defined by allColumns. Ids equal to 0 are
 * written as NULL and read back as 0, and getCheckPoint repeats that mapping in its filter.
 * createCheckPoint assigns the next checkpointId itself by reading every stored row, and
 * getCheckPointsToSend picks rows whose sent flag is still 0.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.CheckPoint;

public class CheckPointPersistence extends BasePersistence {

    /**
     * cursorToCheckpoint reads columns by index in this order: 0 id, 1 latitude, 2 longitude, 3
     * step, 4 partner, 5 event, 6 sent flag. Any reordering here must be mirrored there.
     */
    private String[] allColumns = {
            CheckPointEntry.COLUMN_NAME_CHECKPOINT_ID, CheckPointEntry.COLUMN_NAME_LATITUDE,
            CheckPointEntry.COLUMN_NAME_LONGITUDE, CheckPointEntry.COLUMN_NAME_STEP_ID,
            CheckPointEntry.COLUMN_NAME_PARTNER_ID, CheckPointEntry.COLUMN_NAME_EVENT_ID, CheckPointEntry.COLUMN_NAME_IS_SENT};


    /**
     * _ID is SQLite's own row key and is separate from checkpointId, which this class assigns. The
     * three foreign keys declare that deleting a referenced step, partner or event row cascades to
     * its checkpoints.
     */
    public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + CheckPointEntry.TABLE_NAME + " (" +
            CheckPointEntry._ID + " INTEGER PRIMARY KEY," +
            CheckPointEntry.COLUMN_NAME_CHECKPOINT_ID + " INTEGER " + "," +
            CheckPointEntry.COLUMN_NAME_LATITUDE + " DOUBLE " + "," +
            CheckPointEntry.COLUMN_NAME_LONGITUDE + " DOUBLE " + "," +
            CheckPointEntry.COLUMN_NAME_STEP_ID + " INTEGER " + "," +
            CheckPointEntry.COLUMN_NAME_PARTNER_ID + " INTEGER " + "," +
            CheckPointEntry.COLUMN_NAME_EVENT_ID + " INTEGER " + "," +
            CheckPointEntry.COLUMN_NAME_IS_SENT + " INTEGER " + "," +
            " FOREIGN KEY (" + CheckPointEntry.COLUMN_NAME_STEP_ID + ") REFERENCES " + "tbl_step" + "(" + "Step_stepId" + ")" + " ON DELETE CASCADE," +
            " FOREIGN KEY (" + CheckPointEntry.COLUMN_NAME_PARTNER_ID + ") REFERENCES " + "Partner" + "(" + "partnerId" + ")" + " ON DELETE CASCADE," +
            " FOREIGN KEY (" + CheckPointEntry.COLUMN_NAME_EVENT_ID + ") REFERENCES " + "Event" + "(" + "eventId" + ")" + " ON DELETE CASCADE" +
            " )";


    public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + CheckPointEntry.TABLE_NAME;

    /**
     * A null where clause makes the delete remove every row of the table.
     */
    public void deleteCheckpoints() {
        database.delete(CheckPointEntry.TABLE_NAME, null, null);
    }

    public abstract static class CheckPointEntry implements BaseColumns {
        public static final String TABLE_NAME = "CheckPoint";
        public static final String COLUMN_NAME_CHECKPOINT_ID = "checkpointId";
        public static final String COLUMN_NAME_LATITUDE = "currentPosX";
        public static final String COLUMN_NAME_LONGITUDE = "currentPosY";
        public static final String COLUMN_NAME_STEP_ID = "checkpoint_stepId";
        public static final String COLUMN_NAME_PARTNER_ID = "checkpoint_partnerId";
        public static final String COLUMN_NAME_EVENT_ID = "checkpoint_eventId";
        public static final String COLUMN_NAME_IS_SENT = "isSent";

    }

    public CheckPointPersistence(Context context) {
        super(context);
    }

    /**
     * The id is set on the caller's object before the insert, so the caller holds the assigned id
     * afterwards.
     */
    public void createCheckPoint(CheckPoint checkPoint) {
        //get new id
        checkPoint.setId(getNextId());
        ContentValues values = buildContentValues(checkPoint);
        database.insert(CheckPointEntry.TABLE_NAME, null,
                values);
    }

    /**
     * Takes the id of the last row from an unordered full query and adds one. For example, rows
     * read back with ids 1, 2 and 5 give 6, and an empty table gives 1. Each call loads every row
     * of the table.
     */
    private int getNextId() {
        List<CheckPoint> list = getAllCheckpoints();
        if (list.size() > 0) {
            return list.get(list.size() - 1).getId() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Matches on checkpointId and returns true if at least one row changed, or false if no row has
     * that id.
     */
    public boolean updateCheckPoint(CheckPoint checkPoint) {
        ContentValues values = buildContentValues(checkPoint);

        return database.update(CheckPointEntry.TABLE_NAME, values,
                CheckPointEntry.COLUMN_NAME_CHECKPOINT_ID + " = " + checkPoint.getId(), null)
                != 0;
    }

    public List<CheckPoint> getAllCheckpoints() {
        List<CheckPoint> checkpoints = new ArrayList<CheckPoint>();
        Cursor cursor = database.query(CheckPointEntry.TABLE_NAME, allColumns,
                null, null, null, null, null);
        // moveToFirst returns false on an empty result, so an empty table yields an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                CheckPoint checkpoint = cursorToCheckpoint(cursor);
                checkpoints.add(checkpoint);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return checkpoints;
    }

    /**
     * Returns the checkpoints whose isSent column is 0, which buildContentValues writes when
     * isSent() is false.
     */
    public List<CheckPoint> getCheckPointsToSend() {
        List<CheckPoint> checkpoints = new ArrayList<CheckPoint>();
        Cursor cursor = database.query(CheckPointEntry.TABLE_NAME, allColumns,
                CheckPointEntry.COLUMN_NAME_IS_SENT + " = " + 0, null, null, null, null);
        if (cursor.moveToFirst()) {
            // The loop also stops at the first row whose checkpointId column is NULL, and rows
            // after it are not collected.
            while (!cursor.isAfterLast() && !cursor.isNull(0)) {
                CheckPoint checkpoint = cursorToCheckpoint(cursor);
                checkpoints.add(checkpoint);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return checkpoints;
    }

    /**
     * Looks for a stored checkpoint with the same step, partner and event ids as check, and
     * ignores its other fields. A 0 id becomes IS NULL to match how buildContentValues stores it.
     * For example, step 4, partner 0 and event 7 give "checkpoint_stepId=4 AND
     * checkpoint_partnerId IS NULL AND checkpoint_eventId=7". Returns the first matching row, or
     * null if none matches.
     */
    public CheckPoint getCheckPoint(CheckPoint check) {
        Cursor cursor = database.query(CheckPointEntry.TABLE_NAME, allColumns,
                CheckPointEntry.COLUMN_NAME_STEP_ID + ((check.getStepId() != 0) ? "=" + check.getStepId() : " IS NULL") + " AND " +
                        CheckPointEntry.COLUMN_NAME_PARTNER_ID + ((check.getPartnerId() != 0) ? "=" + check.getPartnerId() : " IS NULL") + " AND " +
                        CheckPointEntry.COLUMN_NAME_EVENT_ID + ((check.getEventId() != 0) ? "=" + check.getEventId() : " IS NULL")
                , null, null, null, null);
        if (cursor.moveToFirst()) {
            CheckPoint checkpoint = cursorToCheckpoint(cursor);
            cursor.close();
            return checkpoint;
        } else {
            cursor.close();
            return null;
        }
    }

    private CheckPoint cursorToCheckpoint(Cursor cursor) {
        CheckPoint checkpoint = new CheckPoint();

        // getInt on a NULL column yields 0, so foreign keys stored as NULL come back as 0.
        checkpoint.setId(cursor.getInt(0));
        checkpoint.setLatitude(cursor.getDouble(1));
        checkpoint.setLongitude(cursor.getDouble(2));
        checkpoint.setStepId(cursor.getInt(3));
        checkpoint.setPartnerId(cursor.getInt(4));
        checkpoint.setEventId(cursor.getInt(5));
        // buildContentValues stores the flag as 1 or 0, and only 1 reads back as sent.
        checkpoint.setSent((cursor.getInt(6)) == 1);

        return checkpoint;
    }

    /**
     * Builds the full column set for both insert and update, so an update also rewrites
     * checkpointId with the value it matched on.
     */
    private ContentValues buildContentValues(CheckPoint checkPoint) {
        ContentValues values = new ContentValues();
        values.put(CheckPointEntry.COLUMN_NAME_CHECKPOINT_ID, checkPoint.getId());
        values.put(CheckPointEntry.COLUMN_NAME_LATITUDE, checkPoint.getLatitude());
        values.put(CheckPointEntry.COLUMN_NAME_LONGITUDE, checkPoint.getLongitude());

        // A 0 id is written as NULL, so the row carries no step reference and getCheckPoint's IS
        // NULL branch can match it. The partner and event ids below follow the same rule.
        if (checkPoint.getStepId() != 0) {
            values.put(CheckPointEntry.COLUMN_NAME_STEP_ID, checkPoint.getStepId());
        } else {
            values.putNull(CheckPointEntry.COLUMN_NAME_STEP_ID);
        }

        if (checkPoint.getPartnerId() != 0) {
            values.put(CheckPointEntry.COLUMN_NAME_PARTNER_ID, checkPoint.getPartnerId());
        } else {
            values.putNull(CheckPointEntry.COLUMN_NAME_PARTNER_ID);
        }

        if (checkPoint.getEventId() != 0) {
            values.put(CheckPointEntry.COLUMN_NAME_EVENT_ID, checkPoint.getEventId());
        } else {
            values.putNull(CheckPointEntry.COLUMN_NAME_EVENT_ID);
        }

        values.put(CheckPointEntry.COLUMN_NAME_IS_SENT, checkPoint.isSent() ? 1 : 0);
        return values;
    }


}
