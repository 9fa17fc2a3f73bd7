/*
 * Base for table persistence classes: holds SQL type fragments for table definitions, plus a
 * database helper and the writable database it opens. The database is opened at construction, or
 * by a later open() after close().
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class BasePersistence {
    public static final String COMMA_SEP = ",";
    public static final String INT_TYPE = " INTEGER ";
    public static final String TEXT_TYPE = " TEXT ";
    public static final String FLOAT_TYPE = " FLOAT ";
    public static final String DOUBLE_TYPE = " DOUBLE ";
    public static final String PRIMARY_KEY = " PRIMARY KEY ";
    public static final String FOREIGN_KEY = " FOREIGN KEY ";
    public static final String REFERENCES = " REFERENCES ";
    public static final String UNIQUE = " UNIQUE ";
    public ManagementDataBase managementDataBase;
    // Database fields
    public SQLiteDatabase database;

    public BasePersistence(Context context) {
        if (managementDataBase == null) {
            managementDataBase = new ManagementDataBase(context);
        }
        open();
    }

    public void open() throws SQLException {
        if (database == null) {
            // getWritableDatabase may run onCreate or onUpgrade first, so the first open can
            // rebuild the schema.
            database = managementDataBase.getWritableDatabase();
        }
    }

    public void close() {
        managementDataBase.close();
        // Set to null so the next open() fetches a new handle.
        database = null;
    }

    public void clearDb() {
        // Needs an open database: after close(), call open() first. Drops every table, then
        // recreates them all empty.
        managementDataBase.deleteTables(database);
        managementDataBase.CreateTables(database);
    }

}
