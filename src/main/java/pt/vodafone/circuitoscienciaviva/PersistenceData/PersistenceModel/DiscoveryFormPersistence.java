/*
 * Saves discovery forms in a SQLite table through the database handle inherited from
 * BasePersistence. Each form holds an id, a text body and an optional route id. Reads go through
 * cursorToDiscoveryForm, which uses the CursorPosition indices that mirror allColumns. Create,
 * update and delete each report success as a boolean derived from the SQLite result. A route id of
 * 0 is stored as NULL and read back as 0.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.DiscoveryForm;

public class DiscoveryFormPersistence extends BasePersistence {

    /**
     * Each index must stay equal to its column's position in allColumns, since
     * cursorToDiscoveryForm reads by these numbers.
     */
    private abstract static class CursorPosition{
        private static final int DISCOVERY_FORM_ID = 0;
        private static final int DISCOVERY_FORM = 1;
        private static final int ROUTE_ID = 2;
    }

    private String[] allColumns = {
            DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM_ID, DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM,
            DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID};

    /**
     * The route column references routeId in tbl_route; a NULL route value satisfies the foreign
     * key.
     */
    public static final String SQL_CREATE_DISCOVERYFORMENTRIES = "CREATE TABLE " + DiscoveryFormEntry.TABLE_NAME + " (" +
            DiscoveryFormEntry._ID + " INTEGER PRIMARY KEY," +
            DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM_ID + " INTEGER " + "," +
            DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM + " TEXT " + "," +
            DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID + " INTEGER " + "," +
            " FOREIGN KEY (" + DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID + ") REFERENCES " + "tbl_route" + " (" + "routeId" + ")" +
            " )";

    public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + DiscoveryFormEntry.TABLE_NAME;

    public abstract static class DiscoveryFormEntry implements BaseColumns {
        public static final String TABLE_NAME = "DiscoveryForm";
        public static final String COLUMN_NAME_DISCOVERY_FORM_ID = "discoveryFormId";
        public static final String COLUMN_NAME_DISCOVERY_FORM = "discoveryForm";
        public static final String COLUMN_NAME_ROUTE_ID = "routeId";
    }

    public DiscoveryFormPersistence(Context context){
        super(context);
    }

    /**
     * insert returns the new row id, or -1 on error, and the method maps that to true or false. A
     * route id of 0 is written as NULL.
     */
    public boolean createDiscoveryForm(DiscoveryForm df){
        ContentValues values = new ContentValues();
        values.put(DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM_ID,df.getId());
        values.put(DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM,df.getDiscoveryForm());
        if(df.getRouteId()!=0){
            values.put(DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID, df.getRouteId());
        }else{
            values.putNull(DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID);
        }

        long insertId = database.insert(DiscoveryFormEntry.TABLE_NAME, null, values);
        if(insertId!=-1) return true;
        return false;
    }

    /**
     * Returns the first row with this discoveryFormId, or null when there is none; the cursor is
     * closed on both paths.
     */
    public DiscoveryForm getDiscoveryForm(int discoveryFormId){
        Cursor cursor = database.query(DiscoveryFormEntry.TABLE_NAME,allColumns,DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM_ID
                + " = " + discoveryFormId,null,null,null,null);
        if (cursor.moveToFirst()){
            DiscoveryForm df = cursorToDiscoveryForm(cursor);
            // make sure to close the cursor
            cursor.close();
            return df;
        }else{
            cursor.close();
            return null;
        }
    }

    /**
     * Forms stored with route 0 hold NULL in that column, so they are never returned, not even for
     * routeId 0.
     */
    public List<DiscoveryForm> getAllRouteDiscoveryForms(int routeId){
        List<DiscoveryForm> forms = new ArrayList<DiscoveryForm>();
        Cursor cursor = database.query(DiscoveryFormEntry.TABLE_NAME,allColumns,DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID
                + " = " + routeId,null,null,null,null);
        if (cursor.moveToFirst()){
            while (!cursor.isAfterLast()){
                DiscoveryForm form = cursorToDiscoveryForm(cursor);
                forms.add(form);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return forms;
    }

    public boolean updateDiscoveryForm(DiscoveryForm df) {
        getDiscoveryForm(df.getId());

        // Unlike createDiscoveryForm, the id column is left out of the values, so only the form
        // text and the route change.
        ContentValues values = new ContentValues();
        values.put(DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM,df.getDiscoveryForm());
        if(df.getRouteId()!=0){
            values.put(DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID, df.getRouteId());
        }else{
            values.putNull(DiscoveryFormEntry.COLUMN_NAME_ROUTE_ID);
        }

        // Returns true when at least one row with this id existed and was updated.
        return database.update(DiscoveryFormEntry.TABLE_NAME, values,
                DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM_ID + " = " + df.getId(), null) != 0;
    }



    /**
     * Returns true when at least one row with the form's id was deleted, and false when none
     * matched.
     */
    public boolean deleteDiscoveryForm(DiscoveryForm discoveryform){
        int num = database.delete(DiscoveryFormEntry.TABLE_NAME, DiscoveryFormEntry.COLUMN_NAME_DISCOVERY_FORM_ID
                + " = " + discoveryform.getId(), null);
        if(num!=0){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Reads the current row, which the caller has already positioned. getInt on a NULL route
     * column gives 0.
     */
    private DiscoveryForm cursorToDiscoveryForm(Cursor cursor){
        DiscoveryForm form = new DiscoveryForm();

        form.setId(cursor.getInt(CursorPosition.DISCOVERY_FORM_ID));
        form.setDiscoveryForm(cursor.getString(CursorPosition.DISCOVERY_FORM));
        form.setRouteId(cursor.getInt(CursorPosition.ROUTE_ID));
        return form;
    }


}
