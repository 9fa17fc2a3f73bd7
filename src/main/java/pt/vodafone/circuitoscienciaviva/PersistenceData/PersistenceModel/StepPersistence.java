/*
 * Saves Step objects to the SQLite table tbl_step and loads them back, using the database handle
 * from BasePersistence. createStep maps getters to columns, and the query methods project
 * allColumns. cursorToStep then rebuilds a Step from each row by column index, so allColumns and
 * cursorToStep must list the columns in the same order. Steps are addressed by their own step id,
 * which the schema keeps UNIQUE, and grouped by routeId, which points at tbl_route. setStepChecked
 * rewrites only the checked flag and leaves the rest of the row as it was created.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Step;

public class StepPersistence extends BasePersistence {


    public StepPersistence(Context context) {
        super(context);
    }

    /**
     * cursorToStep reads these at indices 0 to 13, so the entries must stay in this order. Index
     * 12 is centerId and index 13 is routeId.
     */
    private String[] allColumns = {
            StepEntry.COLUMN_NAME_STEP_ID,
            StepEntry.COLUMN_NAME_NAME,
            StepEntry.COLUMN_NAME_DURATION,
            StepEntry.COLUMN_NAME_DESCRIPTION,
            StepEntry.COLUMN_NAME_ADDRESS,
            StepEntry.COLUMN_NAME_TLM,
            StepEntry.COLUMN_NAME_SITE,
            StepEntry.COLUMN_NAME_CONTAINSEVENTROUTE,
            StepEntry.COLUMN_NAME_NUMBERSTEP,
            StepEntry.COLUMN_NAME_CHECKED,
            StepEntry.COLUMN_NAME_LATITUDE,
            StepEntry.COLUMN_NAME_LONGITUDE,
            StepEntry.COLUMN_NAME_CENTER_ID,
            StepEntry.COLUMN_NAME_ROUTE_ID
    };


    /**
     * Inserts one row. A second call with a step id already stored breaks the UNIQUE constraint
     * and insert returns -1, which nothing reports back to the caller.
     */
    public void createStep(Step step) {

        ContentValues values = new ContentValues();

        values.put(StepEntry.COLUMN_NAME_STEP_ID, step.getId());
        values.put(StepEntry.COLUMN_NAME_NAME, step.getName());
        values.put(StepEntry.COLUMN_NAME_DURATION, step.getDuration());
        values.put(StepEntry.COLUMN_NAME_DESCRIPTION, step.getDescription());
        values.put(StepEntry.COLUMN_NAME_ADDRESS, step.getAddress());
        values.put(StepEntry.COLUMN_NAME_TLM, step.getTlm());
        values.put(StepEntry.COLUMN_NAME_SITE, step.getSite());
        values.put(StepEntry.COLUMN_NAME_CONTAINSEVENTROUTE, step.getContainsEventsRoute());
        values.put(StepEntry.COLUMN_NAME_NUMBERSTEP, step.getNumberStep());
        values.put(StepEntry.COLUMN_NAME_CHECKED, step.getChecked());
        values.put(StepEntry.COLUMN_NAME_LATITUDE, step.getLatitude());
        values.put(StepEntry.COLUMN_NAME_LONGITUDE, step.getLongitude());

        // An id of 0 means no center or no route and is stored as NULL. SQLite doesn't check a
        // NULL routeId against the foreign key, and getStepsByRouteId never returns such a step.
        if (step.getCenterId() == 0)
            values.putNull(StepEntry.COLUMN_NAME_CENTER_ID);
        else
            values.put(StepEntry.COLUMN_NAME_CENTER_ID, step.getCenterId());

        if (step.getRoute_idRoute() == 0)
            values.putNull(StepEntry.COLUMN_NAME_ROUTE_ID);
        else
            values.put(StepEntry.COLUMN_NAME_ROUTE_ID, step.getRoute_idRoute());

        database.insert(StepEntry.TABLE_NAME, null, values);
    }

    public boolean setStepChecked(Step step) {
        ContentValues values = new ContentValues();
        // Written as an explicit 1 or 0 because cursorToStep counts only a stored 1 as checked.
        values.put(StepEntry.COLUMN_NAME_CHECKED, (step.getChecked()) ? 1 : 0);

        int result = database.update(StepEntry.TABLE_NAME, values, StepEntry.COLUMN_NAME_STEP_ID + " = " + step.getId(), null);

        // update returns the number of rows changed. Since step ids are UNIQUE, this is 1 when the
        // step exists and 0 otherwise, so an unknown id gives false.
        return (result != 0);
    }

    public Step getStep(long id) {
        /* fetches a specific Step , based on it's id */
        Cursor cursor = database.query(StepEntry.TABLE_NAME, allColumns,
                StepEntry.COLUMN_NAME_STEP_ID + " = " + id, null, null, null, null);

        // The cursor is closed on both paths, before returning either the step or null.
        if (cursor.moveToFirst()) {
            Step step = cursorToStep(cursor);
            cursor.close();
            return step;
        }
        cursor.close();
        return null;
    }

    public List<Step> getAllSteps() {
        /* retrieves a list of all Steps */
        List<Step> steps = new ArrayList<>();

        Cursor cursor = database.query(StepEntry.TABLE_NAME, allColumns, null, null, null, null, null);

        // The guard skips the loop when the table is empty, so an empty list is returned.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Step node = cursorToStep(cursor);
                steps.add(node);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return steps;
    }

    public List<Step> getStepsByRouteId(int route_id)
    {
        /* retrieves a list of all Steps from a Route */
        List<Step> steps = new ArrayList<>();

        // Matches on the routeId column, which holds the route's own id and not tbl_route's _ID.
        // Passing 0 returns nothing, since steps without a route store NULL there.
        Cursor cursor = database.query(
                StepEntry.TABLE_NAME,
                allColumns,
                StepEntry.COLUMN_NAME_ROUTE_ID + " = " + route_id,
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Step node = cursorToStep(cursor);
                steps.add(node);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return steps;
    }

    public void deleteStep(Step step) {

        // Deletes only the row with this step id. Other steps of the same route are untouched.
        database.delete(StepEntry.TABLE_NAME, StepEntry.COLUMN_NAME_STEP_ID + " = " + step.getId(), null);

    }


    private Step cursorToStep(Cursor cursor) {
        /* Receives cursor and converts it to a Step */
        Step step = new Step();
        step.setId(cursor.getInt(0));
        step.setName(cursor.getString(1));
        step.setDuration(cursor.getString(2));
        step.setDescription(cursor.getString(3));
        step.setAddress(cursor.getString(4));
        step.setTlm(cursor.getString(5));
        step.setSite(cursor.getString(6));
        // A flag counts as true only when the stored value is exactly 1, so 0 gives false.
        // containsEventRoute is declared TEXT, and SQLite converts the stored value when it is
        // read with getInt.
        step.setContainsEventsRoute(cursor.getInt(7) == 1);
        step.setNumberStep(cursor.getInt(8));
        step.setChecked(cursor.getInt(9) == 1);
        step.setLatitude(cursor.getDouble(10));
        step.setLongitude(cursor.getDouble(11));
        step.setCenterId(cursor.getInt(12));
        step.setRoute_idRoute(cursor.getInt(13));

        return step;
    }

    public static abstract class StepEntry implements BaseColumns {
        //Atributes
        public static final String TABLE_NAME = "tbl_step";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_STEP_ID = "Step_stepId";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_TLM = "tlm";
        public static final String COLUMN_NAME_SITE = "site";
        public static final String COLUMN_NAME_CONTAINSEVENTROUTE = "containsEventRoute";
        public static final String COLUMN_NAME_NUMBERSTEP = "numberStep";
        public static final String COLUMN_NAME_CHECKED = "checked";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        public static final String COLUMN_NAME_CENTER_ID = "centerId";
        public static final String COLUMN_NAME_ROUTE_ID = "routeId";
    }

    /**
     * Schema for tbl_step. routeId references tbl_route's routeId, which is UNIQUE there, as
     * SQLite requires of a foreign key parent column. ON DELETE CASCADE removes a route's steps
     * when the route row is deleted, provided foreign keys are enabled.
     */
    public static final String SQL_CREATE_STEPENTRIES =
            "CREATE TABLE " + StepEntry.TABLE_NAME + " (" +
                    StepEntry._ID + " INTEGER PRIMARY KEY," +
                    StepEntry.COLUMN_NAME_STEP_ID + " INTEGER" + " ," +
                    StepEntry.COLUMN_NAME_NAME + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_DURATION + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_DESCRIPTION + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_ADDRESS + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_TLM + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_SITE + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_CONTAINSEVENTROUTE + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_NUMBERSTEP + " TEXT" + " ," +
                    StepEntry.COLUMN_NAME_CHECKED + " INTEGER" + " ," +
                    StepEntry.COLUMN_NAME_LATITUDE + " DOUBLE" + " ," +
                    StepEntry.COLUMN_NAME_LONGITUDE + " DOUBLE" + " ," +
                    StepEntry.COLUMN_NAME_CENTER_ID + " INTEGER" + " ," +
                    StepEntry.COLUMN_NAME_ROUTE_ID + " INTEGER" + " ," +

                    " UNIQUE (" + StepEntry.COLUMN_NAME_STEP_ID + ")," +

                    " FOREIGN KEY (routeId) REFERENCES " + RoutePersistence.RouteEntry.TABLE_NAME + "(" + RoutePersistence.RouteEntry.COLUMN_NAME_ROUTE_ID + ") ON DELETE CASCADE" +
                    " )";

    /**
     * Drops tbl_step only if it exists, so it runs without error even when the table was never
     * created.
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + StepEntry.TABLE_NAME;
}
