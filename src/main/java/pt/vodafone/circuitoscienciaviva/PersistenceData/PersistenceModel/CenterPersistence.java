package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Center;

/**
 * CenterPersistence - Create Database table Center
 *
 */

public class CenterPersistence extends BasePersistence {

    /**
     * cursorToCenter reads only the first eight columns, at positions 0 to 7. imageObj is selected
     * at index 8 but is never read into the Center.
     */
    private String[] allColumns = {CenterEntry.COLUMN_NAME_CENTER_ID, CenterEntry.COLUMN_NAME_NAME,
            CenterEntry.COLUMN_NAME_PHONE, CenterEntry.COLUMN_NAME_EMAIL,
            CenterEntry.COLUMN_NAME_SITE, CenterEntry.COLUMN_NAME_DESCRIPTION,
            CenterEntry.COLUMN_NAME_ADDRESS, CenterEntry.COLUMN_NAME_TIMETABLE,
            CenterEntry.COLUMN_NAME_IMAGEOBJ};

    /**
     * CenterEntry -  Entry objects of center Object
     *
     */
    public static abstract class CenterEntry implements BaseColumns {

        /**
         * table Name
         */
        public static final String TABLE_NAME = "Center";

        /**
         * center id
         */
        public static final String COLUMN_NAME_CENTER_ID = "centerId";

        /**
         * center name
         */
        public static final String COLUMN_NAME_NAME = "name";

        /**
         * center phone
         */
        public static final String COLUMN_NAME_PHONE = "phone";

        /**
         * center email
         */
        public static final String COLUMN_NAME_EMAIL = "email";

        /**
         * center site
         */
        public static final String COLUMN_NAME_SITE = "site";

        /**
         * center description
         */
        public static final String COLUMN_NAME_DESCRIPTION = "description";

        /**
         * center address
         */
        public static final String COLUMN_NAME_ADDRESS = "address";

        /**
         * center time table
         */
        public static final String COLUMN_NAME_TIMETABLE = "timetable";

        /**
         * center image
         */
        public static final String COLUMN_NAME_IMAGEOBJ = "imageObj";

        /**
         * center foreign key circuit id
         */
        public static final String COLUMN_NAME_CIRCUIT_ID = "center_circuitId";
    }

    /**
     * CursorPosition - Cursor database fields position
     *
     */
    private static abstract class CursorPosition {

        /**
         * center id
         */
        private static final int COLUMN_NAME_CENTER_ID = 0;
        /**
         * center name
         */
        private static final int COLUMN_NAME_NAME = 1;
        /**
         * center Phone
         */
        private static final int COLUMN_NAME_PHONE = 2;
        /**
         * center Email
         */
        private static final int COLUMN_NAME_EMAIL = 3;
        /**
         * center site
         */
        private static final int COLUMN_NAME_SITE = 4;
        /**
         * center description
         */
        private static final int COLUMN_NAME_DESCRIPTION = 5;
        /**
         * center address
         */
        private static final int COLUMN_NAME_ADDRESS = 6;
        /**
         * center timetable
         */
        private static final int COLUMN_NAME_TIMETABLE = 7;

    }

    /**
     * SQL_CREATE_ENTRIES - SQL script to create the table
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + CenterEntry.TABLE_NAME + " (" +
                    CenterEntry._ID + " INTEGER PRIMARY KEY," +
                    CenterEntry.COLUMN_NAME_CENTER_ID + " INTEGER " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_NAME + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_PHONE + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_EMAIL + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_SITE + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_DESCRIPTION + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_ADDRESS + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_TIMETABLE + " TEXT " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER " +
                    COMMA_SEP + CenterEntry.COLUMN_NAME_IMAGEOBJ + " INTEGER " +
                    ", UNIQUE (" + CenterEntry.COLUMN_NAME_CENTER_ID + ")" +
                    ", FOREIGN KEY (" + CenterEntry.COLUMN_NAME_CIRCUIT_ID + ") REFERENCES " +
                    "Circuit(circuitId) ON DELETE CASCADE" +
                    " )";

    /**
     * SQL_DELETE_ENTRIES - SQL script to drop the table
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + CenterEntry.TABLE_NAME;

    /**
     * CenterPersistence - Constructor
     *
     * @param context Context  (context)
     */
    public CenterPersistence(Context context) {
        // The table has UNIQUE(centerId), and its circuit id cascades on delete from Circuit, so
        // removing a circuit also removes its centers when foreign keys are enforced.
        super(context);
    }

    /**
     * createCenter - insert a center on Center table
     *
     * @param center center to insert (Center)
     */
    public void createCenter(Center center) {

        ContentValues values = buildContentValues(center);
        // Because centerId is UNIQUE, inserting an existing center fails and insert returns -1.
        // That result is ignored, so the old row stays as it was. Use updateCenter to change a
        // stored center.
        database.insert(CenterEntry.TABLE_NAME, null, values);
    }

    /**
     * updateCenter - update a center
     *
     * @param center center to update (Center)
     * @return boolean result from update operation
     */
    public boolean updateCenter(Center center) {

        ContentValues values = buildContentValues(center);
        // Matches the unique centerId, so at most one row changes. Returns false when the center
        // is not stored, and nothing is inserted.
        int i = database.update(CenterEntry.TABLE_NAME, values, CenterEntry.COLUMN_NAME_CENTER_ID + " = " + center.getId(), null);

        if (i == 0) {

            return false;

        } else {

            return true;

        }
    }

    /**
     * deleteCenters - delete all centers
     *
     * @return Boolean : true in case of Success and false in case of deletion error
     */
    public boolean deleteCenters() {

        // Deletes every center. Returns false also when the table was already empty.
        int i = database.delete(CenterEntry.TABLE_NAME, null, null);

        if (i == 0) {

            return false;

        } else {

            return true;

        }
    }

    /**
     * getCenter - get center object from local model
     *
     * @param centerID center ID (int)
     * @return Center , center object
     */
    public Center getCenter(int centerID) {

        // Since centerId is unique, at most one row matches. Returns null when none does.
        Cursor cursor = database.query(CenterEntry.TABLE_NAME,
                allColumns, CenterEntry.COLUMN_NAME_CENTER_ID + " = " + centerID, null, null, null, null);

        if (cursor.moveToFirst()) {

            Center center = cursorToCenter(cursor);
            cursor.close();
            return center;

        }
        // make sure to close the cursor
        cursor.close();
        return null;
    }

    /**
     * getAllCenters - get all centers on local model
     *
     * @return List<Center> ,list of center objects
     */
    public List<Center> getAllCenters() {

        // The list is empty, never null, when nothing matches.
        List<Center> centerList = new ArrayList<Center>();
        Cursor cursor = database.query(CenterEntry.TABLE_NAME,
                allColumns, null, null, null, null, null);

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                Center center = cursorToCenter(cursor);
                centerList.add(center);
                cursor.moveToNext();

            }
        }
        // make sure to close the cursor
        cursor.close();
        return centerList;
    }


    /**
     * getCentersByCircuitId - get all centers on local model by circuit ID
     *
     * @param circuitId circuit ID (int)
     * @return List<Center> ,list of center objects
     */

    public List<Center> getCentersByCircuitId(int circuitId) {

        List<Center> centerList = new ArrayList<Center>();
        // Centers stored with a NULL circuit id never match. For example, getCentersByCircuitId(0)
        // returns nothing, because a circuit id of 0 is written as NULL.
        Cursor cursor = database.query(CenterEntry.TABLE_NAME,
                allColumns, CenterEntry.COLUMN_NAME_CIRCUIT_ID + " = " + circuitId, null, null, null, null);

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                Center center = cursorToCenter(cursor);
                centerList.add(center);
                cursor.moveToNext();

            }
        }
        // make sure to close the cursor
        cursor.close();
        return centerList;
    }

    /**
     * buildContentValues - build database entry ContentValues from Center object
     *
     * @param center Center object (Center)
     * @return ContentValues
     */

    private ContentValues buildContentValues(Center center) {

        // imageObj is never written, so it stays NULL on insert and is left untouched on update.
        ContentValues values = new ContentValues();
        values.put(CenterEntry.COLUMN_NAME_CENTER_ID, center.getId());
        values.put(CenterEntry.COLUMN_NAME_NAME, center.getName());
        values.put(CenterEntry.COLUMN_NAME_PHONE, center.getPhone());
        values.put(CenterEntry.COLUMN_NAME_EMAIL, center.getEmail());
        values.put(CenterEntry.COLUMN_NAME_SITE, center.getSite());
        values.put(CenterEntry.COLUMN_NAME_DESCRIPTION, center.getDescription());
        values.put(CenterEntry.COLUMN_NAME_ADDRESS, center.getAddress());
        values.put(CenterEntry.COLUMN_NAME_TIMETABLE, center.getTimeTable());

        // A circuit id of 0 is stored as NULL, so the center is not tied to any Circuit row. It is
        // not removed by the cascade and is not found by circuit id.
        if (center.getCircuitId() != 0) {
            values.put(CenterEntry.COLUMN_NAME_CIRCUIT_ID, center.getCircuitId());
        } else {
            values.putNull(CenterEntry.COLUMN_NAME_CIRCUIT_ID);
        }

        return values;

    }

    /**
     * cursorToCenter - translate data from cursor into a center object
     *
     * @param cursor (Cursor)
     * @return Center ,center object
     */
    private Center cursorToCenter(Cursor cursor) {

        // The circuit id and imageObj are not read back, so the returned Center never carries
        // them.
        Center center = new Center();
        center.setId(cursor.getInt(CursorPosition.COLUMN_NAME_CENTER_ID));
        center.setName(cursor.getString(CursorPosition.COLUMN_NAME_NAME));
        center.setPhone(cursor.getString(CursorPosition.COLUMN_NAME_PHONE));
        center.setEmail(cursor.getString(CursorPosition.COLUMN_NAME_EMAIL));
        center.setSite(cursor.getString(CursorPosition.COLUMN_NAME_SITE));
        center.setDescription(cursor.getString(CursorPosition.COLUMN_NAME_DESCRIPTION));
        center.setAddress(cursor.getString(CursorPosition.COLUMN_NAME_ADDRESS));
        center.setTimeTable(cursor.getString(CursorPosition.COLUMN_NAME_TIMETABLE));
        return center;
    }
}
