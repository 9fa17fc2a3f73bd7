/*
 * Stores cities with an id, a name and coordinates in a SQLite table through the database handle
 * inherited from BasePersistence. buildContentValues and cursorToCity share the four-column order
 * of allColumns. Updates and existence checks match rows on cityId.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.City;

public class CitiesPersistence extends BasePersistence {

    /**
     * cursorToCity reads these by index: 0 id, 1 name, 2 latitude, 3 longitude.
     */
    private String[] allColumns = {
            CitiesEntry.COLUMN_NAME_CITY_ID, CitiesEntry.COLUMN_NAME_CITY_NAME,
            CitiesEntry.COLUMN_NAME_LATITUDE, CitiesEntry.COLUMN_NAME_LONGITUDE
    };

    /**
     * cityId has no uniqueness constraint, so createCity can store the same city more than once;
     * cityExists lets a caller check first.
     */
    public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + CitiesEntry.TABLE_NAME + " (" +
            CitiesEntry._ID + " INTEGER PRIMARY KEY," +
            CitiesEntry.COLUMN_NAME_CITY_ID + " INTEGER " + "," +
            CitiesEntry.COLUMN_NAME_CITY_NAME + " TEXT " + "," +
            CitiesEntry.COLUMN_NAME_LATITUDE + " DOUBLE " + "," +
            CitiesEntry.COLUMN_NAME_LONGITUDE + " DOUBLE " +
            " )";

    public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + CitiesEntry.TABLE_NAME;

    public abstract static class CitiesEntry implements BaseColumns {
        public static final String TABLE_NAME = "City";
        public static final String COLUMN_NAME_CITY_ID = "cityId";
        public static final String COLUMN_NAME_CITY_NAME = "cityName";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
    }

    public CitiesPersistence(Context context) {
        super(context);
    }

    /**
     * Inserts a new row on every call, whatever rows already hold this cityId.
     */
    public void createCity(City city) {
        ContentValues values = buildContentValues(city);
        database.insert(CitiesEntry.TABLE_NAME, null, values);
    }

    /**
     * Matches on cityId, so every row with that id is updated. Returns true if at least one row
     * was updated.
     */
    public boolean updateCity(City city) {
        ContentValues values = buildContentValues(city);

        return database.update(CitiesEntry.TABLE_NAME, values, CitiesEntry.COLUMN_NAME_CITY_ID + " = " + city.getId(), null)
                != 0;
    }

    public List<City> getAllCities() {
        List<City> cities = new ArrayList<City>();
        Cursor cursor = database.query(CitiesEntry.TABLE_NAME, allColumns,
                null, null, null, null, null);
        // On an empty table isAfterLast is true at once, so an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            City city = cursorToCity(cursor);
            cities.add(city);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return cities;
    }

    /**
     * Queries only the cityId column, since only whether a row exists matters. moveToFirst returns
     * true when at least one row matched.
     */
    public boolean cityExists(int cityId) {
        Cursor cursor = database.query(CitiesEntry.TABLE_NAME, new String[]{CitiesEntry.COLUMN_NAME_CITY_ID},
                CitiesEntry.COLUMN_NAME_CITY_ID + " = " + cityId, null, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    private City cursorToCity(Cursor cursor) {
        City city = new City();
        city.setId(cursor.getInt(0));
        city.setName(cursor.getString(1));
        city.setLatitude(cursor.getDouble(2));
        city.setLongitude(cursor.getDouble(3));

        return city;
    }


    /**
     * Used for both insert and update, so an update rewrites cityId with the same value it matched
     * on.
     */
    private ContentValues buildContentValues(City city) {
        ContentValues values = new ContentValues();
        values.put(CitiesEntry.COLUMN_NAME_CITY_ID, city.getId());
        values.put(CitiesEntry.COLUMN_NAME_CITY_NAME, city.getName());
        values.put(CitiesEntry.COLUMN_NAME_LATITUDE, city.getLatitude());
        values.put(CitiesEntry.COLUMN_NAME_LONGITUDE, city.getLongitude());
        return values;
    }
}
