/*
 * Keeps a link table of (experience id, circuit id) pairs so that a circuit's experiences can be
 * listed by id. Pairs are added one at a time, can be checked with existsInterCircuitExperience,
 * and are only ever removed all together. The schema does not enforce uniqueness, so a pair
 * inserted twice is stored twice and its experience id is returned twice.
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
 * respeito as experiencias por circuito
 */
public class InterCircuitsExperiencesPersistence extends BasePersistence
{

	public static abstract class InterCircuitsExperiencesEntries implements BaseColumns
	{
		public static final String TABLE_NAME = "inter_experiences_persistence";
		public static final String COLUMN_NAME_EXPERIENCE_ID = "experienceId";
		public static final String COLUMN_NAME_CIRCUIT_ID = "circuitId";
	}

	/**
	 * _ID is filled by SQLite; the two id columns have no foreign keys and no uniqueness
	 * constraint.
	 */
	public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + InterCircuitsExperiencesEntries.TABLE_NAME + " ("
			+ InterCircuitsExperiencesEntries._ID + " INTEGER PRIMARY KEY" + "," + InterCircuitsExperiencesEntries.COLUMN_NAME_EXPERIENCE_ID + " INTEGER" + " ,"
			+ InterCircuitsExperiencesEntries.COLUMN_NAME_CIRCUIT_ID + " INTEGER" + " "
			+ " )";

	public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + InterCircuitsExperiencesEntries.TABLE_NAME;
	
	private String[] allColumns = { InterCircuitsExperiencesEntries.COLUMN_NAME_EXPERIENCE_ID, InterCircuitsExperiencesEntries.COLUMN_NAME_CIRCUIT_ID };
	
	public InterCircuitsExperiencesPersistence(Context context)
	{
		super(context);

	}
	
	/**
	 * Inserts with no duplicate check; a caller that wants one row per pair checks
	 * existsInterCircuitExperience first.
	 */
	public void createInterCircuitsExperiences(int exp_id, int circuit_id)
	{
		//criar entrada na base de dados inter_experiences_persistence
        ContentValues values = new ContentValues();
        values.put(InterCircuitsExperiencesEntries.COLUMN_NAME_EXPERIENCE_ID, exp_id);
        values.put(InterCircuitsExperiencesEntries.COLUMN_NAME_CIRCUIT_ID, circuit_id);

        database.insert(InterCircuitsExperiencesEntries.TABLE_NAME, null, values);
	}
	
	
	
	public void deleteInterCircuitsExperiences()
	{
		
		// A null where clause deletes every row, for all circuits.
		database.delete(InterCircuitsExperiencesEntries.TABLE_NAME, null, null);
	}
	
	/**
	 * Devolve os IDs de todas as experiencias dum circuito.
	 *  
	 * @param circuit_id do circuito.
	 */
	public List<Integer> getExperiencesIdsByCircuitId(int circuit_id)
	{	
		// Returns experience ids in cursor order, or an empty list when the circuit has no links.
		Cursor cursor = database.query(InterCircuitsExperiencesEntries.TABLE_NAME, new String[]{InterCircuitsExperiencesEntries.COLUMN_NAME_EXPERIENCE_ID}, InterCircuitsExperiencesEntries.COLUMN_NAME_CIRCUIT_ID + " = " + circuit_id, null, null, null, null);
			
		List<Integer> exp = new ArrayList<Integer>();
		if (cursor.moveToFirst())
		{	
			while (!cursor.isAfterLast())
			{
				exp.add(cursor.getInt(0));
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return exp;
	}
	
	/**
	 * Verifica se uma experiencia já existe num circuito.
	 * 
	 * @param experience_id a experiencia.
	 * @param circuit_id o circuito.
	 */
	public boolean existsInterCircuitExperience(int experience_id, int circuit_id)
	{	
		boolean exists = false;
		// Both ids must match. The result is true as soon as the cursor has at least one row.
		Cursor cursor = database.query(InterCircuitsExperiencesEntries.TABLE_NAME, new String[]{InterCircuitsExperiencesEntries.COLUMN_NAME_EXPERIENCE_ID}, InterCircuitsExperiencesEntries.COLUMN_NAME_CIRCUIT_ID + " = " + circuit_id + " AND " + InterCircuitsExperiencesEntries.COLUMN_NAME_EXPERIENCE_ID + " = " + experience_id,null, null, null, null);

		if (cursor.moveToFirst())
		{	
			exists = true;

		}
		cursor.close();
		
		return exists;
	}
	
	
}
