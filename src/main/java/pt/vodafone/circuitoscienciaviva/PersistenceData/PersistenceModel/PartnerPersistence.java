/*
 * Stores Partner objects in an SQLite Partner table and reads them back through the database
 * handle inherited from BasePersistence. Every insert and update starts from buildContentValues,
 * which copies the partner's fields and turns a circuit, route or step id of 0 into NULL;
 * setPartnerChecked is the only path that also writes isChecked. Reads select the columns in
 * allColumns order, and cursorToPartner rebuilds each Partner by position. Rows are matched by
 * partnerId, which the schema declares UNIQUE, and partners can be listed by circuit, step, route,
 * circuit plus type, or all together.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Partner;

public class PartnerPersistence extends BasePersistence {

    /** Entry for table Partner. */
    public static final String SQL_CREATE_PARTNERENTRIES =
            "CREATE TABLE " + PartnerEntry.TABLE_NAME + " (" +
                    PartnerEntry._ID + " INTEGER PRIMARY KEY," +
                    PartnerEntry.COLUMN_NAME_PARTNER_ID + " TEXT "+ ","+
                    PartnerEntry.COLUMN_NAME_NAME + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_DESCRIPTION + " TEXT " + "," +
                    PartnerEntry.COLUMN_NAME_ADDRESS + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_TLM + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_SITE + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_BENEFIT + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_BADGECHECKPOINT + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_CONTAINSCHECKPOINT + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_TYPEPARTNER + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_CHECKPOINTOBJ + " TEXT "+ "," +
                    PartnerEntry.COLUMN_NAME_LATITUDE + " DOUBLE "+ "," +
                    PartnerEntry.COLUMN_NAME_LONGITUDE + " DOUBLE "+ "," +
                    PartnerEntry.COLUMN_NAME_IS_CHECKED + " INTEGER "+ "," +
                    PartnerEntry.COLUMN_NAME_IMAGEOBJ + " INTEGER "+ ","+
                    PartnerEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER "+ ","+
                    PartnerEntry.COLUMN_NAME_ROUTE_ID + " INTEGER "+ ","+
                    PartnerEntry.COLUMN_NAME_STEP_ID + " INTEGER "+
                    // Set as unique
                    ", UNIQUE (" + PartnerEntry.COLUMN_NAME_PARTNER_ID + ")" +
                    // Set as foreign key
                    "," + "FOREIGN KEY(" + PartnerEntry.COLUMN_NAME_CIRCUIT_ID + ") REFERENCES " +
                    "Circuit" + "(" + "circuitId" + ")" + " ON DELETE CASCADE" +
                    "," + "FOREIGN KEY(" + PartnerEntry.COLUMN_NAME_ROUTE_ID + ") REFERENCES " +
                    "tbl_route" + "(" + "routeId" + ")" + " ON DELETE CASCADE" +
                    "," + "FOREIGN KEY(" + PartnerEntry.COLUMN_NAME_STEP_ID + ") REFERENCES " +
                    "tbl_step" + "(" + "Step_stepId" + ")" + " ON DELETE CASCADE);";

    /** Drop entry for table Partner. */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + PartnerEntry.TABLE_NAME;

    /**
     * Positions here are the indexes cursorToPartner reads: 0 partnerId through 9 typePartner,
     * then 12 circuitId, 13 routeId, 14 latitude, 15 longitude, 16 stepId and 17 isChecked. Any
     * change to this order must be repeated there.
     */
    private String[] allColumns = {
            PartnerEntry.COLUMN_NAME_PARTNER_ID,
            PartnerEntry.COLUMN_NAME_NAME,
            PartnerEntry.COLUMN_NAME_DESCRIPTION,
            PartnerEntry.COLUMN_NAME_ADDRESS,
            PartnerEntry.COLUMN_NAME_TLM,
            PartnerEntry.COLUMN_NAME_SITE,
            PartnerEntry.COLUMN_NAME_BENEFIT,
            PartnerEntry.COLUMN_NAME_BADGECHECKPOINT,
            PartnerEntry.COLUMN_NAME_CONTAINSCHECKPOINT,
            PartnerEntry.COLUMN_NAME_TYPEPARTNER,
            PartnerEntry.COLUMN_NAME_CHECKPOINTOBJ,
            PartnerEntry.COLUMN_NAME_IMAGEOBJ,
            PartnerEntry.COLUMN_NAME_CIRCUIT_ID,
            PartnerEntry.COLUMN_NAME_ROUTE_ID,
            PartnerEntry.COLUMN_NAME_LATITUDE,
            PartnerEntry.COLUMN_NAME_LONGITUDE,
            PartnerEntry.COLUMN_NAME_STEP_ID,
            PartnerEntry.COLUMN_NAME_IS_CHECKED
    };

    /**
     * Constructor
     * @param context the context of the class
     */
    public PartnerPersistence(Context context)
    {
        super(context);
    }
    //CREATE
    /**
     * Create a partner entry in the database.
     * @param partner Object partner.
     */
    public void createPartner(Partner partner) {
        // Because partnerId is UNIQUE, inserting an id that is already stored makes the insert
        // fail instead of adding a second row; SQLiteDatabase.insert then returns -1, which is not
        // looked at here. isChecked is not in the values, so a new row starts with it NULL.
        ContentValues values = buildContentValues(partner);
        database.insert(PartnerEntry.TABLE_NAME, null, values);
    }

    //UPDATE
    /**
     * Update an partner entry in the database.
     * @param partner Object partner.
     */
    public boolean updatePartner(Partner partner) {
        ContentValues values = buildContentValues(partner);
        // Matches the row by partnerId and returns true when at least one row changed, false when
        // no partner with this id is stored; nothing is inserted in that case. isChecked is not in
        // the values, so its stored value is kept.
        return database.update(PartnerEntry.TABLE_NAME, values, PartnerEntry.COLUMN_NAME_PARTNER_ID + " = " + partner.getId(), null) != 0;

    }
    /**
     * Update an partner checked field in the database.
     * @param partner Object partner.
     */
    public boolean setPartnerChecked(Partner partner) {
        ContentValues values = buildContentValues(partner);
        // Same values as updatePartner plus isChecked, written as 1 for true and 0 for false, the
        // encoding cursorToPartner reads back.
        values.put(PartnerEntry.COLUMN_NAME_IS_CHECKED, partner.isChecked() ? 1 : 0);
        return database.update(PartnerEntry.TABLE_NAME, values, PartnerEntry.COLUMN_NAME_PARTNER_ID + " = " + partner.getId(), null) != 0;

    }

    //READ
    /**
     * Read an entry at table Partner
     * @param id the id of partner
     * @return a partner
     */
    public Partner getPartner(long id) {
        //Make a select query
        Cursor cursor = database.query(
                PartnerEntry.TABLE_NAME,
                allColumns,
                PartnerEntry.COLUMN_NAME_PARTNER_ID + " = " + id,
                null,
                null,
                null,
                null
        );
        // Expects a stored row with this partnerId: the cursor is read right after moveToFirst
        // without testing its result, so callers should pass an id that exists.
        cursor.moveToFirst();
        //Process result
        Partner newPartner = cursorToPartner(cursor);
        //Always close Cursor
        cursor.close();

        return newPartner;
    }

    /**
     * Get Partners of circuit
     * @param circuitId Id of circuit
     * @return List of partner
     */
    public List<Partner> getPartnersByCircuitId(int circuitId){
        // List to collect the partners
        List<Partner> partners = new ArrayList<>();
        Cursor cursor = database.query(
                PartnerEntry.TABLE_NAME,
                allColumns,
                PartnerEntry.COLUMN_NAME_CIRCUIT_ID + " = " + circuitId,
                null,
                null,
                null,
                null);
        // When no partner has this circuit, moveToFirst leaves the cursor past its end, the loop
        // body never runs and an empty list comes back.
        cursor.moveToFirst();
        //Collect partners
        while (!cursor.isAfterLast()) {
            partners.add(cursorToPartner(cursor));
            cursor.moveToNext();
        }
        //Always close Cursor
        cursor.close();
        return partners;
    }
    /**
     * Get Partners of step
     * @param stepId Id of step
     * @return List of partner
     */
    public List<Partner> getPartnersByStepId(int stepId){
        // List to collect the partners
        List<Partner> partners = new ArrayList<>();
        Cursor cursor = database.query(
                PartnerEntry.TABLE_NAME,
                allColumns,
                PartnerEntry.COLUMN_NAME_STEP_ID + " = " + stepId,
                null,
                null,
                null,
                null);
        // Same pattern as getPartnersByCircuitId, matched on stepId; partners written with a step
        // id of 0 hold NULL there and so match no number.
        cursor.moveToFirst();
        //Collect partners
        while (!cursor.isAfterLast()) {
            partners.add(cursorToPartner(cursor));
            cursor.moveToNext();
        }
        //Always close Cursor
        cursor.close();
        return partners;
    }

    /**
     * Get partner of route
     * @param routeId Id of route
     * @return List of partners
     */
    public List<Partner> getPartnersByRouteId(int routeId){
        // List to collect the partners
        List<Partner> partners = new ArrayList<>();
        // Matches on routeId; a route id of 0 was written as NULL, so asking for route 0 finds
        // nothing.
        Cursor cursor = database.query(
                PartnerEntry.TABLE_NAME,
                allColumns,
                PartnerEntry.COLUMN_NAME_ROUTE_ID + " = " + routeId,
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        //Collect partners
        while (!cursor.isAfterLast()) {
            partners.add(cursorToPartner(cursor));
            cursor.moveToNext();
        }
        //Always close Cursor
        cursor.close();
        return partners;
    }

    /**
     * Get partner
     * @param circuitId id of circuit
     * @param typePartner type of partner
     * @return list of partner
     */
    public List<Partner> getPartnersByCircuitAndType(int circuitId, int typePartner) {

        List<Partner> partners = new ArrayList<>();

        // Both conditions must hold, e.g. circuitId 3 and typePartner 2 give circuitId = 3 AND
        // typePartner = 2; here moveToFirst is tested before the loop, so an empty result skips
        // it.
        Cursor cursor = database.query(PartnerEntry.TABLE_NAME,
                allColumns,
                PartnerEntry.COLUMN_NAME_CIRCUIT_ID + " = " + circuitId + " AND " + PartnerEntry.COLUMN_NAME_TYPEPARTNER + " = " + typePartner,
                null,
                null,
                null,
                null);
        if(cursor.moveToFirst()){
            while ((!cursor.isAfterLast())){
                partners.add(cursorToPartner(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return partners;
    }


    /**
     * Returns every stored partner, with no filter or sort, in the order the query yields them; an
     * empty table gives an empty list.
     */
    public List<Partner> getAllPartners() {

        List<Partner> partners = new ArrayList<>();

        Cursor cursor = database.query(PartnerEntry.TABLE_NAME,
                allColumns,
                null,
                null,
                null,
                null,
                null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            partners.add(cursorToPartner(cursor));
            cursor.moveToNext();
        }

        cursor.close();

        return partners;
    }

    //DELETE
    /**
     * Delete row from database
     * @param partner the object that it's in the database
     */
    public void deletePartner(Partner partner) {
        // The row is found only by the partner's id; since partnerId is UNIQUE, at most one row is
        // removed.
        database.delete(PartnerEntry.TABLE_NAME, PartnerEntry.COLUMN_NAME_PARTNER_ID + " = " + partner.getId(), null);
    }

    /**
     * Create object of type ContentValues to insert or update values into BD
     * @param partner Object to persist
     * @return ContentValues Object to persist into BD
     */
    private ContentValues buildContentValues(Partner partner){
        ContentValues values = new ContentValues();
        values.put(PartnerEntry.COLUMN_NAME_PARTNER_ID, partner.getId());
        values.put(PartnerEntry.COLUMN_NAME_NAME, partner.getName());
        values.put(PartnerEntry.COLUMN_NAME_DESCRIPTION, partner.getDescription());
        values.put(PartnerEntry.COLUMN_NAME_ADDRESS, partner.getAddress());
        values.put(PartnerEntry.COLUMN_NAME_TLM, partner.getTlm());
        values.put(PartnerEntry.COLUMN_NAME_SITE, partner.getSite());
        values.put(PartnerEntry.COLUMN_NAME_BENEFIT, partner.getBenefit());
        values.put(PartnerEntry.COLUMN_NAME_BADGECHECKPOINT, partner.getBadgeCheckpoint());
        values.put(PartnerEntry.COLUMN_NAME_CONTAINSCHECKPOINT, partner.getContainsCheckPoint());
        values.put(PartnerEntry.COLUMN_NAME_TYPEPARTNER, partner.getTypePartner());
        // Latitude and longitude go into DOUBLE columns and are read back with getDouble at
        // indexes 14 and 15.
        values.put(PartnerEntry.COLUMN_NAME_LATITUDE, partner.getLatitude());
        values.put(PartnerEntry.COLUMN_NAME_LONGITUDE, partner.getLongitude());

        // An id of 0 means no link: the foreign key column gets NULL instead of 0, so no Circuit
        // row with id 0 is referenced. Route and step follow the same rule below.
        if(partner.getCircuit_idCircuit()== 0){
            values.putNull(PartnerEntry.COLUMN_NAME_CIRCUIT_ID);
        }else{
            values.put(PartnerEntry.COLUMN_NAME_CIRCUIT_ID, partner.getCircuit_idCircuit());
        }

        if(partner.getRoute_idRoute()== 0){
            values.putNull(PartnerEntry.COLUMN_NAME_ROUTE_ID);
        } else{
            values.put(PartnerEntry.COLUMN_NAME_ROUTE_ID, partner.getRoute_idRoute());
        }

        if(partner.getStepId()== 0){
            values.putNull(PartnerEntry.COLUMN_NAME_STEP_ID);
        } else{
            values.put(PartnerEntry.COLUMN_NAME_STEP_ID, partner.getStepId());
        }

        return values;
    }
    /**
     * Convert a line from table selected by cursor to Object.
     * @param cursor Cursor object.
     * @return Object partner.
     */
    private Partner cursorToPartner(Cursor cursor) {
        Partner newPartner = new Partner();
        // Indexes follow allColumns: circuitId, for example, is the 13th entry and so index 12,
        // and isChecked, the last, is index 17.
        newPartner.setId(cursor.getInt(0));
        newPartner.setName(cursor.getString(1));
        newPartner.setDescription(cursor.getString(2));
        newPartner.setAddress(cursor.getString(3));
        newPartner.setTlm(cursor.getString(4));
        newPartner.setSite(cursor.getString(5));
        newPartner.setBenefit(cursor.getString(6));
        newPartner.setBadgeCheckpoint(cursor.getInt(7));
        // containsCheckpoint is true only when the stored value reads as the integer 1; any other
        // value, including 0, gives false.
        newPartner.setContainsCheckPoint(cursor.getInt(8)==1);
        newPartner.setTypePartner(cursor.getInt(9));
        newPartner.setCircuit_idCircuit(cursor.getInt(12));
        newPartner.setRoute_idRoute(cursor.getInt(13));
        newPartner.setLatitude(cursor.getDouble(14));
        newPartner.setLongitude(cursor.getDouble(15));
        newPartner.setStepId(cursor.getInt(16));
        // True only for 1, the value setPartnerChecked writes for a checked partner.
        newPartner.setChecked(cursor.getInt(17) == 1);
        return newPartner;
    }

    /** Inner class to hold table fields of Partner. */
    public static abstract class PartnerEntry implements BaseColumns {

        public static final String TABLE_NAME = "Partner";

        /**
         * Holds the partner's own id and is declared UNIQUE; _ID, inherited from BaseColumns, is
         * the SQLite primary key and is not read.
         */
        public static final String COLUMN_NAME_PARTNER_ID = "partnerId";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_TLM = "tlm";
        public static final String COLUMN_NAME_SITE = "site";
        public static final String COLUMN_NAME_BENEFIT = "benefit";
        public static final String COLUMN_NAME_BADGECHECKPOINT = "badgeCheckpoint";
        public static final String COLUMN_NAME_CONTAINSCHECKPOINT = "containsCheckpoint";
        /**
         * Written only by setPartnerChecked, as 1 or 0.
         */
        public static final String COLUMN_NAME_IS_CHECKED = "isChecked";
        public static final String COLUMN_NAME_TYPEPARTNER = "typePartner";
        public static final String COLUMN_NAME_CHECKPOINTOBJ = "checkpointObj";
        public static final String COLUMN_NAME_IMAGEOBJ = "imageObj";
        public static final String COLUMN_NAME_LATITUDE = "latitude";
        public static final String COLUMN_NAME_LONGITUDE = "longitude";
        /**
         * circuitId, routeId and stepId hold NULL when the partner's id for that link is 0, and
         * each references its parent table with ON DELETE CASCADE.
         */
        public static final String COLUMN_NAME_CIRCUIT_ID = "circuitId";
        public static final String COLUMN_NAME_ROUTE_ID  = "routeId";
        public static final String COLUMN_NAME_STEP_ID = "stepId";

    }

}
