package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Point;

/**
 * Data access for the Point table. getPoint looks rows up by the SQLite _ID, which INTEGER PRIMARY
 * KEY makes an alias of the rowid, assigned on insert.
 */
public class PointPersistence extends BasePersistence {

    /** Entry for table Point. */
    public static final String SQL_CREATE_POINTENTRIES =
            "CREATE TABLE " + PointEntry.TABLE_NAME + " (" +
                    PointEntry._ID + " INTEGER PRIMARY KEY," +
                    PointEntry.COLUMN_NAME_POINT_ID + " TEXT "+ ","+
                    PointEntry.COLUMN_NAME_LONGITUDE + " TEXT "+ "," +
                    PointEntry.COLUMN_NAME_LATITUDE + " TEXT "+ "," +
                    PointEntry.COLUMN_NAME_IDOBJ + " INTEGER "+
                    " )";

    /** Drop entry for table Point. */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + PointEntry.TABLE_NAME;

    /**
     * Read by position in cursorToPoint: 0 longitude, 1 latitude, 2 idObj. Neither _ID nor pointId
     * is selected, so a loaded Point carries no row id.
     */
    private String[] allColumns = {
            PointEntry.COLUMN_NAME_LONGITUDE,
            PointEntry.COLUMN_NAME_LATITUDE,
            PointEntry.COLUMN_NAME_IDOBJ
    };
    /**
     * Constructor
     * @param context the context of the class
     */
    public PointPersistence(Context context)
    {
        super(context);
    }
    //CREATE
    /**
     * Create a point entry in the database.
     * @param point Object point.
     */
    public void createPoint(Point point) {
        // The point's id goes to pointId, which deletePoint matches, with the coordinates and
        // idObj. _ID is assigned by SQLite, and the row id that insert returns is dropped, so a
        // caller of getPoint needs that id from elsewhere.
        ContentValues values = new ContentValues();
        values.put(PointEntry.COLUMN_NAME_POINT_ID, point.getId());
        values.put(PointEntry.COLUMN_NAME_LONGITUDE, point.getLongitude());
        values.put(PointEntry.COLUMN_NAME_LATITUDE, point.getLatitude());
        values.put(PointEntry.COLUMN_NAME_IDOBJ, point.getIdObj());
        database.insert(PointEntry.TABLE_NAME, null, values);
    }
    //READ
    /**
     * Read an entry at table Point
     * @param id the row id of the point
     * @return a point
     */
    public Point getPoint(long id) {
        //Make a select query
        Cursor cursor = database.query(
                PointEntry.TABLE_NAME,
                allColumns,
                PointEntry._ID + " = " + id,
                null,
                null,
                null,
                null
        );
        // Precondition: a row with this _ID must exist. With none, the cursor stays on an invalid
        // position and reading it throws.
        cursor.moveToFirst();
        //Process result
        Point newPoint = cursorToPoint(cursor);
        //Always close Cursor
        cursor.close();

        return newPoint;
    }

    public List<Point> getAllPoints() {

        List<Point> points = new ArrayList<>();

        Cursor cursor = database.query(PointEntry.TABLE_NAME,
                allColumns,
                null,
                null,
                null,
                null,
                null);

        // On an empty table isAfterLast is already true, so the list comes back empty.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            points.add(cursorToPoint(cursor));
            cursor.moveToNext();
        }

        cursor.close();

        return points;
    }

    //DELETE
    /**
     * Delete row from database
     * @param point the object that it's in the database
     */
    public void deletePoint(Point point) {
        // Matches on the pointId column. When no row matches, nothing changes.
        database.delete(PointEntry.TABLE_NAME, PointEntry.COLUMN_NAME_POINT_ID + " = " + point.getId(), null);
    }



    /**
     * Convert a line from table selected by cursor to Object.
     * @param cursor Cursor object.
     * @return Object point.
     */
    private Point cursorToPoint(Cursor cursor) {
        Point newPoint = new Point();
        newPoint.setLongitude(cursor.getDouble(0));
        newPoint.setLatitude(cursor.getDouble(1));
        newPoint.setIdObj(cursor.getInt(2));
        return newPoint;
    }

    /** Inner class to hold table fields of Point. */
    public static abstract class PointEntry implements BaseColumns {

        public static final String TABLE_NAME = "Point";

        public static final String COLUMN_NAME_POINT_ID = "pointId";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_IDOBJ = "idObj";

    }
}
