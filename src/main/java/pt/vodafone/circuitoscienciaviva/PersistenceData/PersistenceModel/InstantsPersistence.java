/*
 * Stores instants in tbl_instants. buildContentValues maps an Instant to columns, and
 * cursorToInstant maps a row back by position in allColumns order. updateInstant and instantExists
 * match instantId, the instant's own id, while SQLite fills _ID. createInstant inserts without any
 * check, so instantExists is the way to tell whether createInstant or updateInstant applies.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Instant;

public class InstantsPersistence extends BasePersistence
{

	/**
	 * Classe que identifica os campos da tabela de instantes
	 */
	public static abstract class InstantsEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "tbl_instants";
		public static final String COLUMN_NAME_INSTANT_ID = "instantId";
		public static final String COLUMN_NAME_INSTANT_TITLE = "instantTitle";
		/**
		 * Holds the instant's description; buildContentValues writes that field here and
		 * cursorToInstant reads it back.
		 */
		public static final String COLUMN_NAME_DESCRIPTION = "latitude";		
		public static final String COLUMN_NAME_CIRCUIT_ID = "instant_circuitId";
	}
	
	/**
	 * _ID is filled by SQLite, and instantId has no UNIQUE constraint. ON DELETE CASCADE asks
	 * SQLite to delete a circuit's instants when that Circuit row is deleted.
	 */
	public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "
			+ InstantsEntry.TABLE_NAME + " (" 
			+ InstantsEntry._ID + " INTEGER PRIMARY KEY" + "," 
			+ InstantsEntry.COLUMN_NAME_INSTANT_ID + " INTEGER" + " ," 
			+ InstantsEntry.COLUMN_NAME_INSTANT_TITLE + " TEXT" + " ," 
			+ InstantsEntry.COLUMN_NAME_DESCRIPTION + " TEXT" + " ," 
			+ InstantsEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER"  + " , FOREIGN KEY  ("
			+ InstantsEntry.COLUMN_NAME_CIRCUIT_ID + ")  REFERENCES "
			+ "Circuit" + "(" + "circuitId" 
			+ ") ON DELETE CASCADE"
			+ " )";

	public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + InstantsEntry.TABLE_NAME;

	/**
	 * The order fixes the indexes cursorToInstant reads, from 0 for instantId to 3 for the circuit
	 * id; _ID is not fetched.
	 */
	private String[] allColumns = {
			InstantsEntry.COLUMN_NAME_INSTANT_ID,
			InstantsEntry.COLUMN_NAME_INSTANT_TITLE,
			InstantsEntry.COLUMN_NAME_DESCRIPTION,
			InstantsEntry.COLUMN_NAME_CIRCUIT_ID	
			};
	
	
	
	public InstantsPersistence(Context context)
	{
		super(context);
	}


	/**
	 * Inserting the same instant twice leaves two rows with the same instantId.
	 */
	public void createInstant(Instant instant)
	{
		ContentValues values = buildContentValues(instant);

		database.insert(InstantsEntry.TABLE_NAME, null, values);
	}

	public boolean updateInstant(Instant instant)
	{
		ContentValues values = buildContentValues(instant);

		// update returns the number of rows changed. The result is true when at least one row had
		// this instantId and false when none did; in that case nothing is inserted.
		long result =  database.update(
				InstantsEntry.TABLE_NAME,
				values,
				InstantsEntry.COLUMN_NAME_INSTANT_ID
						+ " = "
						+ instant.getId(), null);

		return result != 0;
	}
	
	public List<Instant> getInstantsByCircuitId(int circuitId)
	{

		List<Instant> instants = new ArrayList<Instant>();

		// Returns the circuit's instants in cursor order, or an empty list when it has none.
		Cursor cursor = database.query(InstantsEntry.TABLE_NAME,
				allColumns,
				InstantsEntry.COLUMN_NAME_CIRCUIT_ID
				+ " = " + circuitId, null,
				null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Instant instant = cursorToInstant(cursor);
				if(instant != null){
					instants.add(instant);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		
		return instants;
	}

	public boolean instantExists(int id)
	{
		String[] columns = {InstantsEntry.COLUMN_NAME_INSTANT_ID};
		// Only instantId is fetched, because only whether a row exists matters.
		Cursor cursor = database.query(InstantsEntry.TABLE_NAME,
				columns,
				InstantsEntry.COLUMN_NAME_INSTANT_ID
						+ " = " + id, null,
				null, null, null);

		boolean exists = false;
		if (cursor.moveToFirst())
		{
			exists = true;
		}

		cursor.close();
		return exists;
	}
	

	private ContentValues buildContentValues(Instant instant)
	{
		ContentValues values = new ContentValues();


		values.put(InstantsEntry.COLUMN_NAME_INSTANT_ID, instant.getId());

		values.put(InstantsEntry.COLUMN_NAME_INSTANT_TITLE, instant.getTitle());

		values.put(InstantsEntry.COLUMN_NAME_DESCRIPTION, instant.getDescription());
		
		// The circuit id is written as it is, 0 included.
		values.put(InstantsEntry.COLUMN_NAME_CIRCUIT_ID, instant.getCircuitId());


		return values;
	}

	/**
	 * Reads by position in allColumns order; the cursor must be on a valid row.
	 */
	private Instant cursorToInstant(Cursor cursor)
	{
		Instant instant = new Instant();
		instant.setId(cursor.getInt(0));
		instant.setTitle(cursor.getString(1));
		instant.setDescription(cursor.getString(2));
		instant.setCircuitId(cursor.getInt(3));



		return instant;
	}


}
