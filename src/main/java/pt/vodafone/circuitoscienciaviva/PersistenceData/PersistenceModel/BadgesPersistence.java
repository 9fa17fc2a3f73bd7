package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Badge;

/**
 * BadgesPersistence - Create Database table Badges
 *
 */
public class BadgesPersistence extends BasePersistence {

    /**
     * The order of these columns must match the CursorPosition indexes, because cursorToBadge
     * reads fields by position. Reordering or inserting a column here shifts every field it reads.
     * _ID is not selected.
     */
    private String[] allColumns = {BadgesEntry.COLUMN_NAME_BADGE_ID, BadgesEntry.COLUMN_NAME_DESCRIPTION,
            BadgesEntry.COLUMN_NAME_VALUE, BadgesEntry.COLUMN_NAME_USER_ID};

    /**
     * BadgesPersistence - Constructor
     *
     * @param context Context  (context)
     */
    public BadgesPersistence(Context context) {
        super(context);
    }

    /**
     * BadgesEntry - Entry objects of Badges table in local Database
     *
     */
    public static abstract class BadgesEntry implements BaseColumns {
        /**
         * table Name
         */
        public static final String TABLE_NAME = "Badges";

        /**
         * Badge ID
         */
        public static final String COLUMN_NAME_BADGE_ID = "badgeId";
        /**
         * Badge description
         */
        public static final String COLUMN_NAME_DESCRIPTION = "description";

        /**
         * Badge value
         */
        public static final String COLUMN_NAME_VALUE = "value";

        /**
         * user ID
         */
        public static final String COLUMN_NAME_USER_ID = "userId";


    }

    /**
     * CursorPosition - Cursor database fields position
     *
     */
    private static abstract class CursorPosition {

        /**
         * Badge ID
         */
        private static final int BADGE_ID   = 0;

        /**
         * Badge description
         */
        private static final int DESCRIPTION = 1;

        /**
         * Badge value
         */
        private static final int VALUE = 2;

        /**
         * user ID
         */
        private static final int USER_ID = 3;

    }

    /**
     * SQL_DELETE_ENTRIES - SQL script to drop the table
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + BadgesEntry.TABLE_NAME;

    /**
     * SQL_CREATE_BADGES - SQL script to create the table
     */
    public static final String SQL_CREATE_BADGES =
            "CREATE TABLE " + BadgesEntry.TABLE_NAME + " (" +
                    BadgesEntry._ID + " INTEGER PRIMARY KEY," +
                    BadgesEntry.COLUMN_NAME_BADGE_ID + " INTEGER " +
                    COMMA_SEP + BadgesEntry.COLUMN_NAME_DESCRIPTION + " TEXT " +
                    COMMA_SEP + BadgesEntry.COLUMN_NAME_VALUE + " INTEGER " +
                    COMMA_SEP + BadgesEntry.COLUMN_NAME_USER_ID + " INTEGER " +
                    ", FOREIGN KEY (" + BadgesEntry.COLUMN_NAME_USER_ID + ") REFERENCES " +
                    "User (userId) )";

    /**
     * createBadge - insert a badge on Badges table
     * @param badge badge to insert (Badge)
     * @return Boolean : true in case of Success and false in case of Insertion error
     */
    public boolean createBadge(Badge badge) {

        // The local _ID is left for SQLite to assign. The badge's own id goes into badgeId, which
        // has no UNIQUE constraint, so inserting the same badge twice gives two rows.
        ContentValues values = new ContentValues();
        values.put(BadgesEntry.COLUMN_NAME_BADGE_ID, badge.getId());
        values.put(BadgesEntry.COLUMN_NAME_DESCRIPTION , badge.getDescription());
        values.put(BadgesEntry.COLUMN_NAME_VALUE , badge.getValue());

        // A userId of 0 is stored as NULL, so the badge does not point at a User row under the
        // foreign key. Such badges never match getUserBadges, since NULL = n is never true in SQL.
        if(badge.getUserId() != 0) {
            values.put(BadgesEntry.COLUMN_NAME_USER_ID, badge.getUserId());
        }else{
            values.putNull(BadgesEntry.COLUMN_NAME_USER_ID);
        }
        long insertId = database.insert(BadgesEntry.TABLE_NAME, null,
                values);
        // SQLiteDatabase.insert returns -1 when the row could not be written, including on a
        // constraint failure. Any other value is the new row id.
        if (insertId == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * getBadge - get Badge object by badge id
     * @param idBadge to get Badge with id (int)
     * @return Badge , Badge object
     */
    public Badge getBadge(int idBadge){

        // The int id is concatenated into the where clause. If several rows share a badgeId, only
        // the first one found is returned. Returns null when no row matches.
        Cursor cursor = database.query(BadgesEntry.TABLE_NAME,
                allColumns, BadgesEntry.COLUMN_NAME_BADGE_ID + " = " + idBadge, null, null, null, null);

        Badge badge = null;
        if (cursor.moveToFirst()){

            badge = cursorToBadge(cursor);
        }
        // make sure to close the cursor
        cursor.close();
        return badge;
    }

    /**
     * getAllBadges - get all badges on local model
     *
     * @return List<Badge> ,list of Badges
     */
    public List<Badge> getAllBadges() {

        // The list is empty, never null, when the table has no rows.
        List<Badge> listBadges = new ArrayList<Badge>();

        Cursor cursor = database.query(BadgesEntry.TABLE_NAME,
                allColumns, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                Badge badge = cursorToBadge(cursor);
                listBadges.add(badge);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();

        return listBadges;
    }

    /**
     * getUserBadges - get list of all badges on local model from an User
     *
     * @param userId to get Users user id (int)
     * @return List<Badge> ,list of Badges
     */
    public List<Badge> getUserBadges(int userId) {

        List<Badge> listBadges = new ArrayList<Badge>();

        // For example, getUserBadges(0) matches nothing, because a userId of 0 is written as NULL.
        Cursor cursor = database.query(BadgesEntry.TABLE_NAME,
                allColumns, BadgesEntry.COLUMN_NAME_USER_ID + " = " + userId, null, null, null, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                Badge badge = cursorToBadge(cursor);
                listBadges.add(badge);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();

        return listBadges;
    }

    /**
     * updateBadge - update a badge
     *
     * @param  badge badge to update (Badge)
     * @return Boolean : true in case of Success and false in case of update error
     */
    public boolean updateBadge(Badge badge) {

        getBadge(badge.getId());
        ContentValues values = new ContentValues();
        values.put(BadgesEntry.COLUMN_NAME_BADGE_ID, badge.getId());
        values.put(BadgesEntry.COLUMN_NAME_DESCRIPTION, badge.getDescription());
        values.put(BadgesEntry.COLUMN_NAME_VALUE, badge.getValue());

        if(badge.getUserId() != 0) {
            values.put(BadgesEntry.COLUMN_NAME_USER_ID, badge.getUserId());
        }else{
            values.putNull(BadgesEntry.COLUMN_NAME_USER_ID);
        }

        // The update matches on badgeId, not _ID, so every row with that badgeId gets the same
        // values. It returns the number of rows changed. 0 means no badge with that id existed,
        // and nothing is inserted in its place.
        int i = database.update(BadgesEntry.TABLE_NAME, values, BadgesEntry.COLUMN_NAME_BADGE_ID + " = " + badge.getId(), null);

        if (i == 0) {
            return false;
        } else {
            return true;
        }


    }

    /**
     * deleteBadge - delete a badge
     *
     * @param  badge badge to delete (Badge)
     * @return Boolean : true in case of Success and false in case of deletion error
     */
    public boolean deleteBadge(Badge badge) {

        // Removes every row with that badgeId. Returns false only when none matched.
        int i = database.delete(BadgesEntry.TABLE_NAME, BadgesEntry.COLUMN_NAME_BADGE_ID + " = " + badge.getId(), null);

        if (i == 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * cursorToBadge - translate data from cursor into a Badge object
     * @param cursor to translate Cursor (cursor)
     * @return Badge ,Badge object
     */
    private Badge cursorToBadge(Cursor cursor) {
        // Fields are read by fixed position, so this depends on the column order in allColumns.
        Badge mBadge = new Badge();

        mBadge.setId(cursor.getInt(CursorPosition.BADGE_ID));
        mBadge.setDescription(cursor.getString(CursorPosition.DESCRIPTION));
        mBadge.setValue(cursor.getInt(CursorPosition.VALUE));
        mBadge.setUserId(cursor.getInt(CursorPosition.USER_ID));

        return mBadge;
    }


}
