/*
 * Saves the program-wide values held in GlobalData's static fields to the GlobalModel table and
 * loads them back into those same static fields. createGlobalModel and deleteGlobalModel key rows
 * by globalModelId, taken from GlobalData.id, while getGlobalModel looks rows up by the _ID row
 * id. Reading a row through cursorToGlobalModel overwrites the shared static values, so every load
 * changes the state that the rest of the program sees.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.GlobalData;

public class GlobalModelPersistence extends BasePersistence {
    public GlobalModelPersistence(Context context) {
        super(context);
    }

    /**
     * cursorToGlobalModel reads only the first three positions: tempBadge as a double,
     * connectivity as a string and deviceId as a long. The two list columns are selected but not
     * read, and globalModelId is not selected at all.
     */
    private String[] allColumns = {
            GlobalModelEntry.COLUMN_NAME_TEMPBADGE,
            GlobalModelEntry.COLUMN_NAME_CONNECTIVITY,
            GlobalModelEntry.COLUMN_NAME_DEVICEID,
            GlobalModelEntry.COLUMN_NAME_LISTCIRCUITSOBJ,
            GlobalModelEntry.COLUMN_NAME_LISTLOCALITIONOBJ

    };

    public abstract static class GlobalModelEntry implements BaseColumns {
        public static final String TABLE_NAME = "GlobalModel";
        public static final String COLUMN_NAME_GLOBALMODEL_ID = "globalModelId";
        public static final String COLUMN_NAME_TEMPBADGE = "tempBadge";
        public static final String COLUMN_NAME_CONNECTIVITY = "connectivity";
        public static final String COLUMN_NAME_DEVICEID = "deviceId";
        public static final String COLUMN_NAME_LISTCIRCUITSOBJ = "listCircuitsObj";
        public static final String COLUMN_NAME_LISTLOCALITIONOBJ = "listLocalitionObj";
    }

    public static final String SQL_CREATE_GLOBALMODELENTRIES =
            "CREATE TABLE " + GlobalModelEntry.TABLE_NAME + " (" +
                    GlobalModelEntry._ID + " INTEGER PRIMARY KEY," +
                    GlobalModelEntry.COLUMN_NAME_GLOBALMODEL_ID + " TEXT " + "," +
                    GlobalModelEntry.COLUMN_NAME_TEMPBADGE + " TEXT " + "," +
                    GlobalModelEntry.COLUMN_NAME_CONNECTIVITY + " TEXT " + "," +
                    GlobalModelEntry.COLUMN_NAME_DEVICEID + " TEXT " + "," +
                    GlobalModelEntry.COLUMN_NAME_LISTCIRCUITSOBJ + " TEXT " + "," +
                    GlobalModelEntry.COLUMN_NAME_LISTLOCALITIONOBJ + " INTEGER " + " )";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + GlobalModelEntry.TABLE_NAME;

    /**
     * The stored values come from GlobalData's static fields, globalModelId from GlobalData.id,
     * which deleteGlobalModel matches. The two list columns are not written, so they stay NULL.
     */
    public void createGlobalModel(GlobalData ObjGlobalModel) {

        ContentValues values = new ContentValues();
        values.put(GlobalModelEntry.COLUMN_NAME_GLOBALMODEL_ID, GlobalData.id);
        values.put(GlobalModelEntry.COLUMN_NAME_TEMPBADGE, GlobalData.tempBadge);
        values.put(GlobalModelEntry.COLUMN_NAME_CONNECTIVITY, GlobalData.connectivity);
        values.put(GlobalModelEntry.COLUMN_NAME_DEVICEID, GlobalData.deviceId);

        database.insert(GlobalModelEntry.TABLE_NAME, null, values);
    }

    /**
     * Matches on _ID, the SQLite row id, not on globalModelId. With no matching row the cursor
     * stays before the first row, and the read in cursorToGlobalModel throws
     * CursorIndexOutOfBoundsException, which is not caught here.
     */
    public GlobalData getGlobalModel(long globalModelId) {
        Cursor cursor = database.query(GlobalModelEntry.TABLE_NAME,
                allColumns, GlobalModelEntry._ID + " = " + globalModelId, null,
                null, null, null);

        cursor.moveToFirst();
        GlobalData ObjGlobalModel = cursorToGlobalModel(cursor);
        cursor.close();
        return ObjGlobalModel;
    }

    public List<GlobalData> getAllGlobalModels() {
        List<GlobalData> ListGlobalModels = new ArrayList<GlobalData>();

        Cursor cursor = database.query(GlobalModelEntry.TABLE_NAME,
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();
        // An empty table leaves isAfterLast true, so the list comes back empty. Each row
        // overwrites the same static fields, so after the loop GlobalData holds the last row's
        // values, whichever list element is used.
        while (!cursor.isAfterLast()) {
            GlobalData ObjGlobalModel = cursorToGlobalModel(cursor);
            ListGlobalModels.add(ObjGlobalModel);
            cursor.moveToNext();
        }

        cursor.close();
        return ListGlobalModels;
    }

    /**
     * The parameter is not read; the method removes rows whose globalModelId equals the current
     * GlobalData.id.
     */
    public void deleteGlobalModel(GlobalData ObjGlobalModel) {
        database.delete(GlobalModelEntry.TABLE_NAME, GlobalModelEntry.COLUMN_NAME_GLOBALMODEL_ID
                + " = " + GlobalData.id, null);
    }

    /**
     * Returns a new instance, but the values are written into GlobalData's static fields.
     */
    private GlobalData cursorToGlobalModel(Cursor cursor) {
        GlobalData globalData = new GlobalData();
        GlobalData.tempBadge = cursor.getDouble(0);
        GlobalData.connectivity = cursor.getString(1);
        GlobalData.deviceId = cursor.getLong(2);
        return globalData;
    }
}
