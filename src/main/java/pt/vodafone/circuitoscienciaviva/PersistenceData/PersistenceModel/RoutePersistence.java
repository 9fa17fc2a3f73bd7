/*
 * Stores Route objects in the local SQLite table tbl_route and reads them back, through the
 * database handle inherited from BasePersistence. Writes go through getContentValues, which maps
 * each Route getter to its column. Reads project allColumns and hand each row to cursorToRoute,
 * which reads the fields back by position, so allColumns and cursorToRoute must keep the same
 * order. Rows are found by routeId, the route's own id, not by the _ID row key that SQLite
 * assigns, and the schema keeps routeId UNIQUE.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Route;

public class RoutePersistence extends BasePersistence {



    /**
     * Projection used by every query in this class. cursorToRoute reads these by index 0 to 20, so
     * inserting or reordering an entry shifts every later field. For example, adding a column
     * before circuitId would make index 17 read that column instead of the circuit id.
     */
    private String[] allColumns = {
            RouteEntry.COLUMN_NAME_ROUTE_ID,
            RouteEntry.COLUMN_NAME_NAME,
            RouteEntry.COLUMN_NAME_DURATION,
            RouteEntry.COLUMN_NAME_DISTANCE,
            RouteEntry.COLUMN_NAME_TYPEROUTE,
            RouteEntry.COLUMN_NAME_RATING,
            RouteEntry.COLUMN_NAME_PERCENTAGEROUTECOMPLETE,
            RouteEntry.COLUMN_NAME_ALTIMETRY_PLUS,
            RouteEntry.COLUMN_NAME_ALTIMETRY_MINUS,
            RouteEntry.COLUMN_NAME_ALTIMETRY,
            RouteEntry.COLUMN_NAME_DIFFICULTY,
            RouteEntry.COLUMN_NAME_KNOWLEDGEAREA,
            RouteEntry.COLUMN_NAME_ACCESSORIES,
            RouteEntry.COLUMN_NAME_ROUTECOL,
            RouteEntry.COLUMN_NAME_CARDVIVA,
            RouteEntry.COLUMN_NAME_PATH_FILE,
            RouteEntry.COLUMN_NAME_URL_FILE,
            RouteEntry.COLUMN_NAME_ID_CIRCUIT,
            RouteEntry.COLUMN_NAME_TILES_ZIP_PATH,
            RouteEntry.COLUMN_NAME_THROUGHOUTTHEYEAR,
            RouteEntry.COLUMN_NAME_NUMBERMINRATING

    };



    public RoutePersistence(Context context) {
        super(context);
    }

    /**
     * Inserts a new row. Because routeId is UNIQUE, inserting a route whose id is already stored
     * fails inside SQLite and insert returns -1. That return value isn't checked, so the caller
     * sees nothing, and existing routes have to go through updateRoute.
     */
    public void createRoute(Route route) {


        ContentValues values = getContentValues(route);

        database.insert(RouteEntry.TABLE_NAME, null, values);

    }


    /**
     * Overwrites every column of the row whose routeId equals route.getId(), circuitId included.
     * If no row has that id, nothing changes, and the affected-row count from update isn't passed
     * back.
     */
    public void updateRoute(Route route) {


        ContentValues values = getContentValues(route);

        database.update(RouteEntry.TABLE_NAME, values, RouteEntry.COLUMN_NAME_ROUTE_ID + " = " + route.getId(), null);
    }

    /**
     * Fetch the first route with @routeId
     *
     * @return route with @routeId
     */
    public Route getRoute(int routeId) {
        // Stays null when no row matches, so an unknown id gives null rather than an exception.
        Route newRoute = null;

            Cursor cursor = database.query(RouteEntry.TABLE_NAME, allColumns,
                    RouteEntry.COLUMN_NAME_ROUTE_ID + " = " + routeId, null, null, null, null);

            // routeId is UNIQUE, so at most one row can match and moveToFirst alone decides
            // between found and not found.
            if (cursor.moveToFirst())
                newRoute = cursorToRoute(cursor);


            // make sure to close the cursor
            cursor.close();

        return newRoute;
    }

    /**
     * Fetch all routes in local database
     *
     * @return routes found in local database
     */
    public List<Route> getAllRoutes() {
        List<Route> routes = new ArrayList<>();

        Cursor cursor = database.query(RouteEntry.TABLE_NAME, allColumns, null, null, null, null, null);

        // On an empty result moveToFirst leaves the cursor past the end, so isAfterLast is true at
        // once and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Route route = cursorToRoute(cursor);
            routes.add(route);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();


        return routes;
    }

    /**
     * Fetch all routes in local database from a certain circuit
     * @param idCircuit identifies de circuit with routes to fetch
     * @return routes found in the circuit
     */
    public List<Route> getAllCircuitRoutes(long idCircuit) {
        List<Route> routes = new ArrayList<>();

        // Routes saved without a circuit hold NULL in this column, and NULL never equals a number
        // in SQL. So idCircuit 0 returns an empty list rather than those routes.
        Cursor cursor = database.query(RouteEntry.TABLE_NAME, allColumns, RouteEntry.COLUMN_NAME_ID_CIRCUIT + " = " + idCircuit, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Route route = cursorToRoute(cursor);
            routes.add(route);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return routes;
    }


    /**
     * Delete a route from local database
     * @param route route to be deleted
     */
    public void deleteRoute(Route route) {
        // Removes the row by routeId. Steps whose routeId points at this route are removed by the
        // ON DELETE CASCADE in tbl_step only when SQLite foreign key enforcement is on for the
        // connection.
        database.delete(RouteEntry.TABLE_NAME, RouteEntry.COLUMN_NAME_ROUTE_ID + " = " + route.getId(), null);
    }


    /**
     * Builds the column map shared by createRoute and updateRoute, so both write the same set of
     * columns. ContentValues is keyed by column name, so the order of the puts doesn't matter
     * here, unlike in cursorToRoute.
     */
    private ContentValues getContentValues(Route route) {
        ContentValues values = new ContentValues();

        values.put(RouteEntry.COLUMN_NAME_ROUTE_ID, route.getId());
        values.put(RouteEntry.COLUMN_NAME_NAME, route.getName());
        values.put(RouteEntry.COLUMN_NAME_DURATION, route.getDuration());
        values.put(RouteEntry.COLUMN_NAME_DISTANCE, route.getDistance());
        values.put(RouteEntry.COLUMN_NAME_TYPEROUTE, route.getTypeRoute());
        values.put(RouteEntry.COLUMN_NAME_RATING, route.getRating());
        values.put(RouteEntry.COLUMN_NAME_PERCENTAGEROUTECOMPLETE, route.getPercentageRouteComplete());
        values.put(RouteEntry.COLUMN_NAME_ALTIMETRY_PLUS, route.getAltimetryPlus());
        values.put(RouteEntry.COLUMN_NAME_ALTIMETRY_MINUS, route.getAltimetryMinus());
        values.put(RouteEntry.COLUMN_NAME_ALTIMETRY, route.getAltimetry());
        values.put(RouteEntry.COLUMN_NAME_DIFFICULTY, route.getDifficulty());
        values.put(RouteEntry.COLUMN_NAME_KNOWLEDGEAREA, route.getKnowledgeArea());
        values.put(RouteEntry.COLUMN_NAME_ACCESSORIES, route.getAccessories());
        values.put(RouteEntry.COLUMN_NAME_ROUTECOL, route.getRoutecol());
        values.put(RouteEntry.COLUMN_NAME_CARDVIVA, route.getCardViva());
        values.put(RouteEntry.COLUMN_NAME_PATH_FILE, route.getPathFile());
        values.put(RouteEntry.COLUMN_NAME_URL_FILE, route.getUrlFile());
        values.put(RouteEntry.COLUMN_NAME_TILES_ZIP_PATH, route.getTilesZipUrl());
        values.put(RouteEntry.COLUMN_NAME_THROUGHOUTTHEYEAR, route.getThroughoutTheYear());
        values.put(RouteEntry.COLUMN_NAME_NUMBERMINRATING, route.getNumberMinRatings());

        // A circuit id of 0 means no circuit and is written as NULL. For example, a route with
        // getCircuit_idCircuit() 0 stores NULL, while one with 7 stores 7. SQLite doesn't check a
        // NULL value against the foreign key on circuitId.
        if (route.getCircuit_idCircuit() == 0)
            values.putNull(RouteEntry.COLUMN_NAME_ID_CIRCUIT);
        else
            values.put(RouteEntry.COLUMN_NAME_ID_CIRCUIT, route.getCircuit_idCircuit());

        return values;
    }

    /**
     * Takes a cursor pointing to a route in database and creates a Route object with that info
     * @param cursor points to the line with information about the Route
     * @return Route created from Cursor info
     */
    private Route cursorToRoute(Cursor cursor) {
        /* Receives cursor and converts it to a Route */
        Route route = new Route();

        // Indexes follow allColumns: 0 is routeId, 17 is circuitId and 20 is numberMinRating.
        // rating and percentageRouteComplete are declared TEXT in the schema, and SQLite converts
        // the stored value when it is read with getInt or getDouble.
        route.setId(cursor.getInt(0));
        route.setName(cursor.getString(1));
        route.setDuration(cursor.getString(2));
        route.setDistance(cursor.getString(3));
        route.setTypeRoute(cursor.getString(4));
        route.setRating(cursor.getInt(5));
        route.setPercentageRouteComplete(cursor.getDouble(6));
        route.setAltimetryPlus(cursor.getString(7));
        route.setAltimetryMinus(cursor.getString(8));
        route.setAltimetry(cursor.getString(9));
        route.setDifficulty(cursor.getString(10));
        route.setKnowledgeArea(cursor.getString(11));
        route.setAccessories(cursor.getString(12));
        route.setRoutecol(cursor.getString(13));
        route.setCardViva(cursor.getInt(14));
        route.setPathFile(cursor.getString(15));
        route.setUrlFile(cursor.getString(16));
        route.setCircuit_idCircuit(cursor.getInt(17));
        route.setTilesZipUrl(cursor.getString(18));
        route.setThroughoutTheYear(cursor.getString(19));
        route.setNumberMinRatings(cursor.getInt(20));


        return route;
    }


    /* Inner class that defines the table contents */
    public static abstract class RouteEntry implements BaseColumns {
        /**
         * These names are shared by the queries, both mappers and SQL_CREATE_ROUTEENTRIES.
         * Renaming one changes the SQL sent to the database, so a table already created under the
         * old name would no longer match the queries.
         */
        public static final String TABLE_NAME = "tbl_route";
        public static final String COLUMN_NAME_ROUTE_ID = "routeId";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_DISTANCE = "distance";
        public static final String COLUMN_NAME_TYPEROUTE = "typeRoute";
        public static final String COLUMN_NAME_RATING = "rating";
        public static final String COLUMN_NAME_PERCENTAGEROUTECOMPLETE = "percentageRouteComplete";
        public static final String COLUMN_NAME_ALTIMETRY_PLUS = "altimetry_plus";
        public static final String COLUMN_NAME_ALTIMETRY_MINUS = "altimetry_minus";
        public static final String COLUMN_NAME_ALTIMETRY = "altimetry";
        public static final String COLUMN_NAME_DIFFICULTY = "difficulty";
        public static final String COLUMN_NAME_KNOWLEDGEAREA = "knowledgeArea";
        public static final String COLUMN_NAME_ACCESSORIES = "accessories";
        public static final String COLUMN_NAME_ROUTECOL = "routecol";
        public static final String COLUMN_NAME_CARDVIVA = "cardViva";
        public static final String COLUMN_NAME_PATH_FILE = "pathFile";
        public static final String COLUMN_NAME_URL_FILE = "urlFile";
        public static final String COLUMN_NAME_ID_CIRCUIT = "circuitId";
        public static final String COLUMN_NAME_TILES_ZIP_PATH = "tiles_zip_path";
        public static final String COLUMN_NAME_THROUGHOUTTHEYEAR = "throughoutTheYear";
        public static final String COLUMN_NAME_NUMBERMINRATING = "numberMinRating";
    }

    /**
     * Schema for tbl_route. _ID is SQLite's own row key, separate from routeId. The UNIQUE clause
     * on routeId is what lets lookups by routeId return at most one row, and it also lets tbl_step
     * use routeId as a foreign key target.
     */
    public static final String SQL_CREATE_ROUTEENTRIES =
            "CREATE TABLE " + RouteEntry.TABLE_NAME + " (" +
                    RouteEntry._ID + " INTEGER PRIMARY KEY," +
                    RouteEntry.COLUMN_NAME_ROUTE_ID + " INTEGER" + " ," +
                    RouteEntry.COLUMN_NAME_NAME + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_DURATION + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_DISTANCE + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_TYPEROUTE + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_RATING + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_PERCENTAGEROUTECOMPLETE + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_ALTIMETRY_PLUS + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_ALTIMETRY_MINUS + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_ALTIMETRY + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_DIFFICULTY + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_KNOWLEDGEAREA + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_ACCESSORIES + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_ROUTECOL + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_CARDVIVA + " INTEGER" + " ," +
                    RouteEntry.COLUMN_NAME_PATH_FILE + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_URL_FILE + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_ID_CIRCUIT + " INTEGER" + " ," +
                    RouteEntry.COLUMN_NAME_TILES_ZIP_PATH + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_THROUGHOUTTHEYEAR + " TEXT" + " ," +
                    RouteEntry.COLUMN_NAME_NUMBERMINRATING + " INTEGER" + " ," +
                    " UNIQUE (" + RouteEntry.COLUMN_NAME_ROUTE_ID + ")," +

                    " FOREIGN KEY (circuitId) REFERENCES Circuit(circuitId) ON DELETE CASCADE" +
                    " )";


    /**
     * Drops tbl_route only if it exists, so it runs without error even when the table was never
     * created.
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + RouteEntry.TABLE_NAME;

}
