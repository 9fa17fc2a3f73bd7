/*
 * Maps Location objects to rows of the Location table and back. A row holds the location's id plus
 * area and subarea codes and names. Reads return only the four area fields.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Location;

/**
 * Reads and writes the Location table. SQLite assigns _ID, and getLocation looks rows up by that
 * _ID; deleteLocation matches locationId, which createLocation writes from the location's id.
 */
public class LocationPersistence extends BasePersistence
{

	public static abstract class LocationEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "Location";
		public static final String COLUMN_NAME_LOCATION_ID = "locationId";
		public static final String COLUMN_NAME_AREA = "area";
		public static final String COLUMN_NAME_AREANAME = "areaName";
		public static final String COLUMN_NAME_SUBAREA = "subArea";
		public static final String COLUMN_NAME_SUBAREANAME = "subAreaName";

	}

	/**
	 * _ID is the INTEGER PRIMARY KEY. locationId is a separate column with no uniqueness
	 * constraint, so two rows may carry the same locationId.
	 */
	public static final String SQL_CREATE_LOCATIONENTRIES = "CREATE TABLE " + LocationEntry.TABLE_NAME + " (" + LocationEntry._ID + " INTEGER PRIMARY KEY" + ","
			+ LocationEntry.COLUMN_NAME_LOCATION_ID + " TEXT" + " ," + LocationEntry.COLUMN_NAME_AREA + " TEXT" + " ," + LocationEntry.COLUMN_NAME_AREANAME + " TEXT" + " ,"
			+ LocationEntry.COLUMN_NAME_SUBAREA + " TEXT" + " ," + LocationEntry.COLUMN_NAME_SUBAREANAME + " INTEGER" + " " + " )";

	public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + LocationEntry.TABLE_NAME;

	/**
	 * Leaves out _ID and locationId, so cursorToLocation can set only the four area fields, read
	 * by index 0 to 3 in this order.
	 */
	private String[] allColumns = { LocationEntry.COLUMN_NAME_AREA, LocationEntry.COLUMN_NAME_AREANAME, LocationEntry.COLUMN_NAME_SUBAREA, LocationEntry.COLUMN_NAME_SUBAREANAME };

	public LocationPersistence(Context context)
	{
		super(context);

	}

	/**
	 * The id and the four area fields are written. _ID comes from SQLite because it is the INTEGER
	 * PRIMARY KEY.
	 */
	public void createLocation(Location location)
	{
		ContentValues values = new ContentValues();
		values.put(LocationEntry.COLUMN_NAME_LOCATION_ID, location.getId());
		values.put(LocationEntry.COLUMN_NAME_AREA, location.getArea());

		values.put(LocationEntry.COLUMN_NAME_AREANAME, location.getAreaName());

		values.put(LocationEntry.COLUMN_NAME_SUBAREA, location.getSubarea());

		values.put(LocationEntry.COLUMN_NAME_SUBAREANAME, location.getSubareaName());

		database.insert(LocationEntry.TABLE_NAME, null, values);

	}

	/**
	 * Matches _ID, the SQLite row key, not the locationId written by createLocation.
	 */
	public Location getLocation(long locationId)
	{

		Cursor cursor = database.query(LocationEntry.TABLE_NAME, allColumns, LocationEntry._ID + " = " + locationId, null, null, null, null);
		Location location = null;

		// Returns null when no row has this _ID.
		if (cursor.moveToFirst())
		{
			location = cursorToLocation(cursor);
		}
		cursor.close();

		return location;
	}

	public List<Location> getAllLocations()
	{
		List<Location> locations = new ArrayList<Location>();

		Cursor cursor = database.query(LocationEntry.TABLE_NAME, allColumns, null, null, null, null, null);

		// With no rows the cursor reports isAfterLast at once, so an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Location location = cursorToLocation(cursor);
			locations.add(location);
			cursor.moveToNext();
		}
		cursor.close();

		return locations;
	}

	public void deleteLocation(Location location)
	{
		// Removes every row whose locationId matches the location's id; the _ID row key is not
		// used here.
		database.delete(LocationEntry.TABLE_NAME, LocationEntry.COLUMN_NAME_LOCATION_ID + " = " + location.getId(), null);
	}

	/**
	 * Reads area and subArea with getInt and the two names with getString, by position in
	 * allColumns; the location's id is not set from the row.
	 */
	private Location cursorToLocation(Cursor cursor)
	{
		Location location = new Location();
		location.setArea(cursor.getInt(0));
		location.setAreaName(cursor.getString(1));
		location.setSubarea(cursor.getInt(2));
		location.setSubareaName(cursor.getString(3));

		return location;
	}

}
