/*
 * Stores mementos in the Memento table, where each row holds only a step id and SQLite fills _ID.
 * Reads and deletes are keyed by _ID. The Memento objects that come back carry only their step id.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Memento;

public class MementoPersistence extends BasePersistence
{

	public static abstract class MementoEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "Memento";
		public static final String COLUMN_NAME_MEMENTO_ID = "mementoId";
		public static final String COLUMN_NAME_STEPID = "stepId";

	}

	/**
	 * The table holds only _ID, filled by SQLite, and stepId.
	 */
	public static final String SQL_CREATE_MEMENTOENTRIES = "CREATE TABLE " + MementoEntry.TABLE_NAME + " (" + MementoEntry._ID + " INTEGER PRIMARY KEY" + ","
			+ MementoEntry.COLUMN_NAME_STEPID + " INTEGER" + " " + " )";

	public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + MementoEntry.TABLE_NAME;

	/**
	 * Only stepId is projected, so mementos read back carry only their step id.
	 */
	private String[] allColumns = { MementoEntry.COLUMN_NAME_STEPID };

	public MementoPersistence(Context context)
	{
		super(context);

	}

	/**
	 * Writes only the step id. The memento's own id is not stored, and the _ID that SQLite assigns
	 * is not copied back to the object.
	 */
	public void createMemento(Memento memento)
	{
		ContentValues values = new ContentValues();

		values.put(MementoEntry.COLUMN_NAME_STEPID, memento.getStep_Id_Step());

		database.insert(MementoEntry.TABLE_NAME, null, values);

	}

	public Memento getMemento(long mementoId)
	{

		// Matches _ID, the row key SQLite assigned on insert.
		Cursor cursor = database.query(MementoEntry.TABLE_NAME, allColumns, MementoEntry._ID + " = " + mementoId, null, null, null, null);
		Memento memento = null;

		// Returns null when no row has this _ID.
		if (cursor.moveToFirst())
		{
			memento = cursorToMemento(cursor);
		}
		cursor.close();

		return memento;
	}

	public List<Memento> getAllMementos()
	{
		List<Memento> mementos = new ArrayList<Memento>();

		Cursor cursor = database.query(MementoEntry.TABLE_NAME, allColumns, null, null, null, null, null);

		// With no rows the cursor reports isAfterLast at once, so an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Memento memento = cursorToMemento(cursor);
			mementos.add(memento);
			cursor.moveToNext();
		}
		cursor.close();

		return mementos;
	}

	public void deleteMemento(Memento memento)
	{
		// Matches the _ID row key, as getMemento does; the table has no mementoId column.
		database.delete(MementoEntry.TABLE_NAME, MementoEntry._ID + " = " + memento.getId(), null);
	}

	/**
	 * Sets only the step id, from index 0 of the projection; the cursor must be on a valid row.
	 */
	private Memento cursorToMemento(Cursor cursor)
	{
		Memento memento = new Memento();
		memento.setStep_Id_Step(cursor.getInt(0));
		return memento;
	}

}
