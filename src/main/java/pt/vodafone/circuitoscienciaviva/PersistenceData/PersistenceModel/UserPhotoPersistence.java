/*
 * Stores UserPhoto objects in a local SQLite table and reads them back through the database handle
 * inherited from BasePersistence. createUserPhoto and updateUserPhoto build the same ContentValues
 * mapping, and every read passes its cursor to cursorToUserPhoto, which relies on the column order
 * fixed in allColumns. Rows are looked up by the userPhotoId column, not the table's _ID key, and
 * getNextId derives a new userPhotoId from the rows already stored.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.UserPhoto;

public class UserPhotoPersistence extends BasePersistence {

    /**
     * Projection used by every query; its order defines indexes 0 to 5 read in cursorToUserPhoto,
     * so reordering it means changing that method too. _ID is left out and never read back.
     */
    private String[] allColumns = {UserPhotoEntry.COLUMN_NAME_ID, UserPhotoEntry.COLUMN_NAME_PHOTO, UserPhotoEntry.COLUMN_NAME_THUMB,
            UserPhotoEntry.COLUMN_NAME_USER, UserPhotoEntry.COLUMN_NAME_INTRO_DATE, UserPhotoEntry.COLUMN_NAME_STEP_ID};

    /**
     * _ID is the SQLite row key; userPhotoId has no PRIMARY KEY or UNIQUE constraint, so the table
     * allows several rows with one userPhotoId.
     */
    public static final String SQL_CREATE_USER_PHOTO_ENTRIES =
            "CREATE TABLE " + UserPhotoEntry.TABLE_NAME + " (" +
            UserPhotoEntry._ID + " INTEGER  PRIMARY KEY "+","+
            UserPhotoEntry.COLUMN_NAME_ID + " INTEGER ,"+
            UserPhotoEntry.COLUMN_NAME_PHOTO + " TEXT ,"+
            UserPhotoEntry.COLUMN_NAME_THUMB + " TEXT ,"+
            UserPhotoEntry.COLUMN_NAME_USER + " TEXT ,"+
            UserPhotoEntry.COLUMN_NAME_INTRO_DATE + " TEXT ,"+
            UserPhotoEntry.COLUMN_NAME_STEP_ID + " INTEGER , FOREIGN KEY ("+UserPhotoEntry.COLUMN_NAME_STEP_ID+") REFERENCES tbl_step(Step_stepId) )";

    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + UserPhotoEntry.TABLE_NAME;

    /* Inner class that defines the UserPhoto table contents */
    public static abstract class UserPhotoEntry implements BaseColumns {
        public static final String TABLE_NAME = "UserPhoto";
        public static final String COLUMN_NAME_ID = "userPhotoId";
        public static final String COLUMN_NAME_PHOTO = "photo";
        public static final String COLUMN_NAME_THUMB = "thumb";
        public static final String COLUMN_NAME_USER = "user";
        public static final String COLUMN_NAME_INTRO_DATE = "introDate";
        public static final String COLUMN_NAME_STEP_ID = "stepId";
    }

    public UserPhotoPersistence(Context context) {
        super(context);
    }

    /**
     * Inserts without checking for an existing userPhotoId, so calling it twice for one photo
     * leaves two rows.
     */
    public void createUserPhoto(UserPhoto userPhoto) {

        ContentValues values = new ContentValues();
        values.put(UserPhotoEntry.COLUMN_NAME_ID, userPhoto.getId());
        // A null photo becomes an empty string, while a null thumb, user or introDate is written
        // as SQL NULL.
        if(userPhoto.getPhoto() != null){
            values.put(UserPhotoEntry.COLUMN_NAME_PHOTO, userPhoto.getPhoto());
        }else{
            values.put(UserPhotoEntry.COLUMN_NAME_PHOTO, "");
        }
        values.put(UserPhotoEntry.COLUMN_NAME_THUMB, userPhoto.getThumb());
        values.put(UserPhotoEntry.COLUMN_NAME_USER, userPhoto.getUser());
        values.put(UserPhotoEntry.COLUMN_NAME_INTRO_DATE, userPhoto.getIntroDate());

        // A stepId of 0 means "no step" and is stored as NULL, leaving the foreign key column
        // empty.
        if(userPhoto.getStepId() == 0){
            values.putNull(UserPhotoEntry.COLUMN_NAME_STEP_ID);
        }else{
            values.put(UserPhotoEntry.COLUMN_NAME_STEP_ID, userPhoto.getStepId());
        }

        database.insert(UserPhotoEntry.TABLE_NAME, null, values);
    }

    /**
     * Returns null when no row matches; if several rows share the id, only the first in query
     * order is returned.
     */
    public UserPhoto getUserPhoto(int userphoto_id){
        UserPhoto userPhoto;

        String query = "";
        query += UserPhotoEntry.COLUMN_NAME_ID + " = " + userphoto_id;

        Cursor cursor = database.query(UserPhotoEntry.TABLE_NAME,
                allColumns, query, null, null, null, null);

        if (cursor.moveToFirst()) {
            userPhoto = cursorToUserPhoto(cursor);
        } else {
            userPhoto = null;
        }
        cursor.close();

        return userPhoto;
    }

    /**
     * Rows saved with a NULL stepId never match, even for id 0, because NULL = 0 is not true in
     * SQL.
     */
    public List<UserPhoto> getAllStepUserPhotos(int id){
        List<UserPhoto> list_userPhoto = new ArrayList<>();

        String where = UserPhotoEntry.COLUMN_NAME_STEP_ID + " = " + id;

        Cursor cursor = database.query(UserPhotoEntry.TABLE_NAME,
                allColumns, where, null, null, null, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                UserPhoto userPhoto = cursorToUserPhoto(cursor);
                list_userPhoto.add(userPhoto);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return list_userPhoto;
    }

    public List<UserPhoto> getAllUserPhotos(){
        List<UserPhoto> list_userPhoto = new ArrayList<>();

        Cursor cursor = database.query(UserPhotoEntry.TABLE_NAME,
                allColumns, null, null, null, null, null);

        // On an empty cursor moveToFirst fails but isAfterLast reports true, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserPhoto userPhoto = cursorToUserPhoto(cursor);
            list_userPhoto.add(userPhoto);
            cursor.moveToNext();
        }

        cursor.close();
        return list_userPhoto;
    }

    /**
     * Removes every row with this userPhotoId, which may be more than one; an unknown id removes
     * nothing.
     */
    public void deleteUserPhoto(int id) {

        String where = UserPhotoEntry.COLUMN_NAME_ID + " = " + id;

        database.delete(UserPhotoEntry.TABLE_NAME, where, null);
    }

    /**
     * Applies the same null-photo and zero-stepId rules as createUserPhoto to rows matching
     * getId(); when none match, nothing is written.
     */
    public void updateUserPhoto(UserPhoto userPhoto){
        ContentValues values = new ContentValues();
        values.put(UserPhotoEntry.COLUMN_NAME_ID, userPhoto.getId());
        if(userPhoto.getPhoto() != null){
            values.put(UserPhotoEntry.COLUMN_NAME_PHOTO, userPhoto.getPhoto());
        }else{
            values.put(UserPhotoEntry.COLUMN_NAME_PHOTO, "");
        }
        values.put(UserPhotoEntry.COLUMN_NAME_THUMB, userPhoto.getThumb());
        values.put(UserPhotoEntry.COLUMN_NAME_USER, userPhoto.getUser());
        values.put(UserPhotoEntry.COLUMN_NAME_INTRO_DATE, userPhoto.getIntroDate());

        if(userPhoto.getStepId() == 0){
            values.putNull(UserPhotoEntry.COLUMN_NAME_STEP_ID);
        }else{
            values.put(UserPhotoEntry.COLUMN_NAME_STEP_ID, userPhoto.getStepId());
        }

        database.update(UserPhotoEntry.TABLE_NAME, values, UserPhotoEntry.COLUMN_NAME_ID + "=" + userPhoto.getId(), null);
    }

    /**
     * Uses the last row returned by getAllUserPhotos, in query order, and adds one to its id. For
     * example, if that row's id is 4, the result is 5; an empty table gives 0.
     */
    public int getNextId(){
        List<UserPhoto> photoList = getAllUserPhotos();
        if(photoList.size() == 0){
            return 0;
        }
        return photoList.get(photoList.size()-1).getId() + 1;
    }

    /**
     * Reads by position, so it is valid only for cursors built with allColumns; index 0 is
     * userPhotoId, not _ID.
     */
    private UserPhoto cursorToUserPhoto(Cursor cursor) {
        UserPhoto userPhoto = new UserPhoto();
        userPhoto.setId(cursor.getInt(0));
        userPhoto.setPhoto(cursor.getString(1));
        userPhoto.setThumb(cursor.getString(2));
        userPhoto.setUser(cursor.getString(3));
        userPhoto.setIntroDate(cursor.getString(4));
        userPhoto.setStepId(cursor.getInt(5));

        return userPhoto;
    }
}
