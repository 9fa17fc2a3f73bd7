/*
 * Keeps a link table of (surrounding id, circuit id) pairs so that a circuit's surroundings can be
 * listed by id. Pairs are added one at a time, can be checked with existsInterCircuitSurrounding,
 * and are only ever removed all together. The schema does not enforce uniqueness, so a pair
 * inserted twice is stored twice and its surrounding id is returned twice.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;

/**
 * Classe responsável por criar e fazer pesquisas na base de dados no que diz
 * respeito as sugestões por circuito
 */
public class InterCircuitsSurroundingsPersistence extends BasePersistence
{

	public static abstract class InterCircuitsSurroundingsEntries implements BaseColumns
	{
		public static final String TABLE_NAME = "inter_surroundings_persistence";
		public static final String COLUMN_NAME_SURROUNDING_ID = "surroundingId";
		public static final String COLUMN_NAME_CIRCUIT_ID = "circuitId";
	}

	/**
	 * _ID is filled by SQLite; the two id columns have no foreign keys and no uniqueness
	 * constraint.
	 */
	public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + InterCircuitsSurroundingsEntries.TABLE_NAME + " ("
			+ InterCircuitsSurroundingsEntries._ID + " INTEGER PRIMARY KEY" + "," + InterCircuitsSurroundingsEntries.COLUMN_NAME_SURROUNDING_ID + " INTEGER" + " ,"
			+ InterCircuitsSurroundingsEntries.COLUMN_NAME_CIRCUIT_ID + " INTEGER" + " "
			+ " )";

	public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + InterCircuitsSurroundingsEntries.TABLE_NAME;
	
	private String[] allColumns = { InterCircuitsSurroundingsEntries.COLUMN_NAME_SURROUNDING_ID, InterCircuitsSurroundingsEntries.COLUMN_NAME_CIRCUIT_ID };
	
	public InterCircuitsSurroundingsPersistence(Context context)
	{
		super(context);

	}
	
	/**
	 * Inserts with no duplicate check; a caller that wants one row per pair checks
	 * existsInterCircuitSurrounding first.
	 */
	public void createInterCircuitsSurroundings(int surr_id, int circuit_id)
	{
		//criar entrada na base de dados inter_surroundings_persistence
        ContentValues values = new ContentValues();
        values.put(InterCircuitsSurroundingsEntries.COLUMN_NAME_SURROUNDING_ID, surr_id);
        values.put(InterCircuitsSurroundingsEntries.COLUMN_NAME_CIRCUIT_ID, circuit_id);

        database.insert(InterCircuitsSurroundingsEntries.TABLE_NAME, null, values);
	}
	
	
	
	public void deleteInterCircuitsSurroundings()
	{
		// A null where clause deletes every row, for all circuits.
		database.delete(InterCircuitsSurroundingsEntries.TABLE_NAME, null, null);
	}
	
	/**
	 * Devolve os IDs de todas as sugestões dum circuito.
	 *  
	 * @param circuit_id do circuito.
	 */
	public List<Integer> getSurroundingsIdsByCircuitId(int circuit_id)
	{	
		// Returns surrounding ids in cursor order, or an empty list when the circuit has no links.
		Cursor cursor = database.query(InterCircuitsSurroundingsEntries.TABLE_NAME, new String[]{InterCircuitsSurroundingsEntries.COLUMN_NAME_SURROUNDING_ID}, InterCircuitsSurroundingsEntries.COLUMN_NAME_CIRCUIT_ID + " = " + circuit_id, null, null, null, null);
			
		List<Integer> surroundingIds = new ArrayList<Integer>();
		if (cursor.moveToFirst())
		{	
			while (!cursor.isAfterLast())
			{
				surroundingIds.add(cursor.getInt(0));
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return surroundingIds;
	}
	
	/**
	 * Verifica se uma sugestão já existe num circuito.
	 * 
	 * @param surrounding_id a sugestão.
	 * @param circuit_id o circuito.
	 */
	public boolean existsInterCircuitSurrounding(int surrounding_id, int circuit_id)
	{	
		// Both ids must match; only one column is fetched, because only whether a row exists
		// matters.
		Cursor cursor = database.query(InterCircuitsSurroundingsEntries.TABLE_NAME, new String[]{InterCircuitsSurroundingsEntries.COLUMN_NAME_SURROUNDING_ID}, InterCircuitsSurroundingsEntries.COLUMN_NAME_CIRCUIT_ID + " = " + circuit_id + " AND " + InterCircuitsSurroundingsEntries.COLUMN_NAME_SURROUNDING_ID + " = " + surrounding_id,null, null, null, null);

		// moveToFirst returns false on an empty result, so its value is the answer.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}
	
	
}
