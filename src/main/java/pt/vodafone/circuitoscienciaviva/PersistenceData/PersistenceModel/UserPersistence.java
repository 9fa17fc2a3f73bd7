/*
 * Stores User records in the SQLite table User and reads them back through the database handle
 * from BasePersistence. The isMain flag splits rows into the main user, found by getMainUser, and
 * the others, listed by getOtherUsers. createUser writes every field, while updateUser overwrites
 * a text field only when the new value is neither null nor empty. Reads project allColumns, and
 * cursorToUser rebuilds a User by column index, so the two must stay in the same order. Lookups
 * exist both by userId and by the _id row key, and these are different values.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.User;

public class UserPersistence extends BasePersistence {

    /**
     * cursorToUser reads these by index: 0 userId, 1 badges, 2 password, 3 username, and so on up
     * to 8 isMain. This differs from the column order in SQL_CREATE_USERENTRIES, which doesn't
     * matter because queries select columns by name.
     */
    private String[] allColumns = {
            UserEntry.COLUMN_NAME_USER_ID,
            UserEntry.COLUMN_NAME_BADGES,
            UserEntry.COLUMN_NAME_PASSWORD,
            UserEntry.COLUMN_NAME_USERNAME,
            UserEntry.COLUMN_NAME_EMAIL,
            UserEntry.COLUMN_NAME_NAME,
            UserEntry.COLUMN_NAME_USERTYPE,
            UserEntry.COLUMN_NAME_TOKEN,
            UserEntry.COLUMN_NAME_IS_MAIN
    };


    public UserPersistence(Context context) {
        super(context);
    }

    /**
     * Nothing in the schema makes userId unique. Calling this twice for the same user stores two
     * rows, and later updates and deletes by userId act on both.
     */
    public void createUser(User user) {

        ContentValues values = new ContentValues();

        values.put(UserEntry.COLUMN_NAME_USER_ID, user.getId());
        values.put(UserEntry.COLUMN_NAME_USERNAME, user.getUsername());
        values.put(UserEntry.COLUMN_NAME_NAME, user.getName());
        values.put(UserEntry.COLUMN_NAME_PASSWORD, user.getPassword());
        values.put(UserEntry.COLUMN_NAME_BADGES, user.getBadges());
        values.put(UserEntry.COLUMN_NAME_EMAIL, user.getEmail());
        values.put(UserEntry.COLUMN_NAME_USERTYPE, user.getUserType());
        values.put(UserEntry.COLUMN_NAME_TOKEN, user.getToken());
        // isMain is stored as 1 or 0, the values that getMainUser and getOtherUsers filter on.
        values.put(UserEntry.COLUMN_NAME_IS_MAIN, user.isMain());

        database.insert(UserEntry.TABLE_NAME, null, values);

    }

    /**
     * Returns whichever row the unordered query yields first, or null when the table is empty.
     * With several users stored, this isn't necessarily the main one.
     */
    public User getUser() {

        Cursor cursor = database.query(UserEntry.TABLE_NAME, allColumns, null, null, null, null, null);

        if (cursor.moveToNext()) {
            User user = cursorToUser(cursor);
            cursor.close();
            return user;
        }

        cursor.close();
        return null;
    }

    public User getMainUser(){
        Cursor cursor = database.query(UserEntry.TABLE_NAME, allColumns,
                UserEntry.COLUMN_NAME_IS_MAIN + " = 1", null, null, null, null);

        // Takes the first row flagged as main, or null when no row is flagged.
        if (cursor.moveToFirst()){
            User user = cursorToUser(cursor);
            cursor.close();
            return user;
        }

        return null;
    }

    public List<User> getOtherUsers(){
        List<User> users = new ArrayList<>();

        // A row whose isMain is NULL would match neither this query nor getMainUser. Rows written
        // by this class always carry 1 or 0.
        Cursor cursor = database.query(UserEntry.TABLE_NAME, allColumns,
                UserEntry.COLUMN_NAME_IS_MAIN + " = 0", null, null, null, null);

        if (cursor.moveToFirst()){
            while (!cursor.isAfterLast()) {
                users.add(cursorToUser(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return users;
    }

    public User getUser(long id) {

        // Filters on _id, the row key SQLite assigns, not on userId. A user's own id finds the row
        // here only if the two values happen to be equal.
        Cursor cursor = database.query(UserEntry.TABLE_NAME, allColumns, "_id = " + id, null, null, null, null);

        User user = null;
        if (cursor.moveToFirst())
            user = cursorToUser(cursor);
        cursor.close();

        return user;
    }

    public List<User> getAllUsers() {
        List<User> users = new ArrayList<>();

        Cursor cursor = database.query(UserEntry.TABLE_NAME, allColumns, null, null, null, null, null);
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            User user = cursorToUser(cursor);
            users.add(user);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return users;
    }

    public void deleteUser(User user) {

        // Deletes by userId, removing every row that carries that id.
        database.delete(UserEntry.TABLE_NAME, UserEntry.COLUMN_NAME_USER_ID + " = " + user.getId(), null);

    }

    public void deleteUsers() {

        // A null where clause deletes every row in the table.
        database.delete(UserEntry.TABLE_NAME, null, null);

    }

    public void updateUser(User user) {
        getUser();

        ContentValues values = new ContentValues();

        values.put(UserEntry.COLUMN_NAME_USER_ID, user.getId());
        // Null or empty strings are left out of values, so the stored text stays as it was. For
        // example, a User with name "" and email "a" updates only email among those two fields.
        // badges, userType and isMain have no such check and are always overwritten.
        if(user.getUsername() != null && !user.getUsername().isEmpty())
            values.put(UserEntry.COLUMN_NAME_USERNAME, user.getUsername());
        if(user.getName() != null && !user.getName().isEmpty())
            values.put(UserEntry.COLUMN_NAME_NAME, user.getName());
        if(user.getPassword() != null && !user.getPassword().isEmpty())
            values.put(UserEntry.COLUMN_NAME_PASSWORD, user.getPassword());
        values.put(UserEntry.COLUMN_NAME_BADGES, user.getBadges());
        if(user.getEmail() != null && !user.getEmail().isEmpty())
            values.put(UserEntry.COLUMN_NAME_EMAIL, user.getEmail());
        values.put(UserEntry.COLUMN_NAME_USERTYPE, user.getUserType());
        if(user.getToken() != null && !user.getToken().isEmpty())
            values.put(UserEntry.COLUMN_NAME_TOKEN, user.getToken());
        values.put(UserEntry.COLUMN_NAME_IS_MAIN, user.isMain());


        // Matches on userId, so every row sharing that id gets the same values, and an id with no
        // row changes nothing.
        database.update(UserEntry.TABLE_NAME, values, UserEntry.COLUMN_NAME_USER_ID +
                " = " + user.getId(), null);

    }

    public boolean userExists(int id) {
        Cursor cursor = database.query(UserEntry.TABLE_NAME, allColumns,
                UserEntry.COLUMN_NAME_USER_ID + " = " + id, null, null, null, null);

        // moveToFirst is true exactly when at least one row has this userId.
        boolean state =  cursor.moveToFirst();

        cursor.close();

        return state;
    }



    private User cursorToUser(Cursor cursor) {
        /* Receives cursor and converts it to a User */
        User user = new User();
        user.setId(cursor.getInt(0));
        user.setBadges(cursor.getInt(1));
        user.setPassword(cursor.getString(2));
        user.setUsername(cursor.getString(3));
        user.setEmail(cursor.getString(4));
        user.setName(cursor.getString(5));
        user.setUserType(cursor.getInt(6));
        user.setToken(cursor.getString(7));
        // Only a stored 1 counts as main, so 0 gives false.
        user.setMain(cursor.getInt(8) == 1);

        return user;
    }

    public static abstract class UserEntry implements BaseColumns {
        //Atributes
        public static final String TABLE_NAME = "User";
        public static final String COLUMN_NAME_USER_ID = "userId";
        public static final String COLUMN_NAME_BADGES = "badges";
        public static final String COLUMN_NAME_PASSWORD = "password";
        public static final String COLUMN_NAME_USERNAME = "username";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_USERTYPE = "userType";
        public static final String COLUMN_NAME_TOKEN = "token";
        public static final String COLUMN_NAME_IS_MAIN = "isMain";
    }

    /**
     * _ID is SQLite's own row key. userId is declared TEXT but read with getInt, and SQLite
     * converts the stored value on read.
     */
    public static final String SQL_CREATE_USERENTRIES =
            "CREATE TABLE " + UserEntry.TABLE_NAME + " (" +
                    UserEntry._ID + " INTEGER PRIMARY KEY," +
                    UserEntry.COLUMN_NAME_USER_ID + " TEXT" + " ," +
                    UserEntry.COLUMN_NAME_USERNAME + " TEXT" + " ," +
                    UserEntry.COLUMN_NAME_PASSWORD + " TEXT" + " ," +
                    UserEntry.COLUMN_NAME_NAME + " TEXT" + " ," +
                    UserEntry.COLUMN_NAME_EMAIL + " TEXT" + " ," +
                    UserEntry.COLUMN_NAME_BADGES + " INTEGER" + " ," +
                    UserEntry.COLUMN_NAME_USERTYPE + " INTEGER" + " ," +
                    UserEntry.COLUMN_NAME_TOKEN + " TEXT" + " ," +
                    UserEntry.COLUMN_NAME_IS_MAIN + " INTEGER" + " " +
                    " )";

    /**
     * Drops the User table only if it exists, so it runs without error even when the table was
     * never created.
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + UserPersistence.UserEntry.TABLE_NAME;

}
