package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.RouteMap;

/**
 * Data access for the RouteMap table. getRouteMap looks rows up by the SQLite _ID, assigned on
 * insert through INTEGER PRIMARY KEY. routeMapId is written by createRouteMap and matched by
 * deleteRouteMap.
 */
public class RouteMapPersistence extends BasePersistence {

    /** Entry for table RouteMap. */
    public static final String SQL_CREATE_ROUTEMAPENTRIES =
            "CREATE TABLE " + RouteMapEntry.TABLE_NAME + " (" +
                    RouteMapEntry._ID + " INTEGER PRIMARY KEY," +
                    RouteMapEntry.COLUMN_NAME_ROUTEMAP_ID + " TEXT "+ ","+
                    RouteMapEntry.COLUMN_NAME_CURRENTPOINTS + " TEXT "+ "," +
                    RouteMapEntry.COLUMN_NAME_PATHFILE + " TEXT "+ "," +
                    RouteMapEntry.COLUMN_NAME_URLFILE + " INTEGER "+
                    " )";

    /** Drop entry for table RouteMap. */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + RouteMapEntry.TABLE_NAME;

    /**
     * Read by position in cursorToRouteMap: 0 currentPoints, 1 pathFile, 2 urlFile. Neither id
     * column is selected, so a loaded RouteMap carries no row id.
     */
    private String[] allColumns = {
            RouteMapEntry.COLUMN_NAME_CURRENTPOINTS,
            RouteMapEntry.COLUMN_NAME_PATHFILE,
            RouteMapEntry.COLUMN_NAME_URLFILE
    };

    /**
     * Constructor
     * @param context the context of the class
     */
    public RouteMapPersistence(Context context)
    {
        super(context);
    }
    //CREATE
    /**
     * Create a route map entry in the database.
     * @param routeMap Object route map.
     */
    public void createRouteMap(RouteMap routeMap) {
        // The route map's id goes to routeMapId, with currentPoints, pathFile and urlFile. The row
        // id that insert returns is dropped.
        ContentValues values = new ContentValues();
        values.put(RouteMapEntry.COLUMN_NAME_ROUTEMAP_ID, routeMap.getId());
        values.put(RouteMapEntry.COLUMN_NAME_CURRENTPOINTS, routeMap.getCurrentPoints());
        values.put(RouteMapEntry.COLUMN_NAME_PATHFILE, routeMap.getPathFile());
        values.put(RouteMapEntry.COLUMN_NAME_URLFILE, routeMap.getUrlFile());
        database.insert(RouteMapEntry.TABLE_NAME, null, values);
    }
    //READ
    /**
     * Read an entry at table RouteMap
     * @param id the row id of the route map
     * @return a routeMap
     */
    public RouteMap getRouteMap(long id) {
        //Make a select query
        Cursor cursor = database.query(
                RouteMapEntry.TABLE_NAME,
                allColumns,
                RouteMapEntry._ID + " = " + id,
                null,
                null,
                null,
                null
        );
        // Precondition: a row with this _ID must exist. With none, the cursor stays on an invalid
        // position and reading it throws.
        cursor.moveToFirst();
        //Process result
        RouteMap newRouteMap = cursorToRouteMap(cursor);
        //Always close Cursor
        cursor.close();

        return newRouteMap;
    }

    public List<RouteMap> getAllRouteMaps() {

        List<RouteMap> routeMaps = new ArrayList<>();

        Cursor cursor = database.query(RouteMapEntry.TABLE_NAME,
                allColumns,
                null,
                null,
                null,
                null,
                null);

        // On an empty table isAfterLast is already true, so an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            routeMaps.add(cursorToRouteMap(cursor));
            cursor.moveToNext();
        }

        cursor.close();

        return routeMaps;
    }

    //DELETE
    /**
     * Delete row from database
     * @param routeMap the object that it's in the database
     */
    public void deleteRouteMap(RouteMap routeMap) {
        // Removes only rows whose routeMapId equals the object's id. When no row matches, nothing
        // changes.
        database.delete(RouteMapEntry.TABLE_NAME, RouteMapEntry.COLUMN_NAME_ROUTEMAP_ID + " = " + routeMap.getId(), null);
    }

    /**
     * Convert a line from table selected by cursor to Object.
     * @param cursor Cursor object.
     * @return Object route map.
     */
    private RouteMap cursorToRouteMap(Cursor cursor) {
        RouteMap newRouteMap = new RouteMap();
        // currentPoints is a TEXT column read as an int, so a stored '12' comes back as 12.
        newRouteMap.setCurrentPoints(cursor.getInt(0));
        newRouteMap.setPathFile(cursor.getString(1));
        newRouteMap.setUrlFile(cursor.getString(2));
        return newRouteMap;
    }

    /** Inner class to hold table fields of RouteMap. */
    public static abstract class RouteMapEntry implements BaseColumns {

        public static final String TABLE_NAME = "RouteMap";

        public static final String COLUMN_NAME_ROUTEMAP_ID = "routeMapId";
        public static final String COLUMN_NAME_CURRENTPOINTS = "currentPoints";
        public static final String COLUMN_NAME_PATHFILE = "pathFile";
        public static final String COLUMN_NAME_URLFILE = "urlFile";
    }
}
