/*
 * Persists comments in a SQLite table through the database handle inherited from BasePersistence.
 * Each comment holds a user name, text, response, rating, and the route and circuit it belongs to.
 * buildContentValues and cursorToComment share the column order of allColumns, and lookups,
 * updates and deletes match rows on commentId. The route and circuit listings filter on the
 * columns held in COLUMN_NAME_ROUTE_ID and COLUMN_NAME_CIRCUIT_ID. A route id of 0 is written as
 * NULL, while the circuit id is stored as given.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;

public class CommentPersistence extends BasePersistence {

    public CommentPersistence(Context context) {
        super(context);
    }

    /**
     * cursorToComment reads these by index: 0 comment id, 1 user name, 2 text, 3 response, 4
     * rating, 5 route column, 6 route name, 7 circuit column.
     */
    private String[] allColumns = {
            CommentEntry.COLUMN_NAME_COMMENT_ID, CommentEntry.COLUMN_NAME_NAMEUSER, CommentEntry.COLUMN_NAME_COMMENT,
            CommentEntry.COLUMN_NAME_RESPONSE, CommentEntry.COLUMN_NAME_RATING, CommentEntry.COLUMN_NAME_ROUTE_ID,
            CommentEntry.COLUMN_NAME_ROUTE_NAME, CommentEntry.COLUMN_NAME_CIRCUIT_ID};


    /**
     * The foreign key ties the column held in COLUMN_NAME_ROUTE_ID to routeId in tbl_route; the
     * circuit column has no such constraint.
     */
    public static final String SQL_CREATE_COMMENTENTRIES = "CREATE TABLE " + CommentEntry.TABLE_NAME + " (" +
            CommentEntry._ID + " INTEGER PRIMARY KEY," +
            CommentEntry.COLUMN_NAME_COMMENT_ID + " TEXT " + "," +
            CommentEntry.COLUMN_NAME_NAMEUSER + " TEXT " + "," +
            CommentEntry.COLUMN_NAME_COMMENT + " TEXT " + "," +
            CommentEntry.COLUMN_NAME_RESPONSE + " TEXT " + "," +
            CommentEntry.COLUMN_NAME_RATING + " INTEGER " + "," +
            CommentEntry.COLUMN_NAME_ROUTE_ID + " INTEGER " + "," +
            CommentEntry.COLUMN_NAME_ROUTE_NAME + " TEXT " + "," +
            CommentEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER " + "," +
            " FOREIGN KEY (" + CommentEntry.COLUMN_NAME_ROUTE_ID + ") REFERENCES " + "tbl_route" + " (" + "routeId" + ")" +
            " )";


    public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + CommentEntry.TABLE_NAME;

    public abstract static class CommentEntry implements BaseColumns {
        public static final String TABLE_NAME = "Comment";
        public static final String COLUMN_NAME_COMMENT_ID = "commentId";
        public static final String COLUMN_NAME_NAMEUSER = "nameUser";
        public static final String COLUMN_NAME_COMMENT = "comment";
        public static final String COLUMN_NAME_RESPONSE = "response";
        public static final String COLUMN_NAME_RATING = "rating";
        /**
         * The schema, the queries and the writes all go through these constants, so the stored
         * column names are the strings given here and not the constant names.
         */
        public static final String COLUMN_NAME_CIRCUIT_ID = "routeId";
        public static final String COLUMN_NAME_ROUTE_ID = "circuitId";
        public static final String COLUMN_NAME_ROUTE_NAME = "routeName";

    }

    // Will insert a new Comment to the Database
    public void createComment(Comment comment) {
        // No uniqueness is declared on commentId, so inserting the same comment twice adds two
        // rows. The -1 that insert returns on failure is not passed back.
        ContentValues values = buildContentValues(comment);
        database.insert(CommentEntry.TABLE_NAME, null, values);
    }

    /**
     * Matches on commentId and returns true if at least one row changed.
     */
    public boolean updateComment(Comment comment) {
        ContentValues values = buildContentValues(comment);

        return database.update(CommentEntry.TABLE_NAME, values, CommentEntry.COLUMN_NAME_COMMENT_ID + " = " + comment.getId(), null)
                != 0;
    }

    /**
     * getCount is checked before moving the cursor, so an id with no match returns null and no row
     * is read.
     */
    public Comment getComment(long commentId) {
        Cursor cursor = database.query(CommentEntry.TABLE_NAME, allColumns,
                CommentEntry.COLUMN_NAME_COMMENT_ID + " = " + commentId, null, null, null, null);
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            Comment comment = cursorToComment(cursor);
            // make sure to close the cursor
            cursor.close();
            return comment;
        }else{
            cursor.close();
            return null;
        }
    }

    /**
     * Returns the comments whose route column equals routeId, or an empty list. A comment stored
     * with route 0 holds NULL there, and NULL never equals a number, so it is never returned, not
     * even for routeId 0.
     */
    public List<Comment> getAllRouteComments(long routeId) {
        List<Comment> comments = new ArrayList<Comment>();
        Cursor cursor = database.query(CommentEntry.TABLE_NAME, allColumns,
                CommentEntry.COLUMN_NAME_ROUTE_ID + " = " + routeId, null, null, null, null);
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Comment comment = cursorToComment(cursor);
                comments.add(comment);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return comments;
    }

    /**
     * Filters on the circuit column in the same way. The circuit id is stored as given, so a
     * comment with circuit 0 is found by circuitId 0.
     */
    public List<Comment> getAllCircuitComments(long circuitId) {
        List<Comment> comments = new ArrayList<Comment>();
        Cursor cursor = database.query(CommentEntry.TABLE_NAME, allColumns,
                CommentEntry.COLUMN_NAME_CIRCUIT_ID + " = " + circuitId, null, null, null, null);
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Comment comment = cursorToComment(cursor);
                comments.add(comment);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return comments;
    }

    /**
     * Returns every stored comment, in the order SQLite yields the rows.
     */
    public List<Comment> getAllComments() {
        List<Comment> comments = new ArrayList<Comment>();
        Cursor cursor = database.query(CommentEntry.TABLE_NAME, allColumns,
                null, null, null, null, null);
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Comment comment = cursorToComment(cursor);
                comments.add(comment);
                cursor.moveToNext();
            }
        }
        // make sure to close the cursor
        cursor.close();
        return comments;
    }

    /**
     * Deletes all rows whose commentId equals the comment's id, and returns no count.
     */
    public void deleteComment(Comment comment) {
        database.delete(CommentEntry.TABLE_NAME, CommentEntry.COLUMN_NAME_COMMENT_ID
                + " = " + comment.getId(), null);
    }

    /**
     * Same delete as the overload above, keyed by a bare id.
     */
    public void deleteComment(long id) {
        database.delete(CommentEntry.TABLE_NAME, CommentEntry.COLUMN_NAME_COMMENT_ID
                + " = " + id, null);
    }

    /**
     * Used for both insert and update, so an update also rewrites commentId with its own value.
     */
    private ContentValues buildContentValues(Comment comment) {
        ContentValues values = new ContentValues();
        values.put(CommentEntry.COLUMN_NAME_COMMENT_ID, comment.getId());
        values.put(CommentEntry.COLUMN_NAME_NAMEUSER, comment.getNameUser());
        values.put(CommentEntry.COLUMN_NAME_COMMENT, comment.getComment());
        values.put(CommentEntry.COLUMN_NAME_RESPONSE, comment.getResponse());
        values.put(CommentEntry.COLUMN_NAME_RATING, comment.getRating());

        // A route of 0 means none and is stored as NULL. cursorToComment's getInt turns it back
        // into 0.
        if(comment.getRoute_idRoute()!=0){
            values.put(CommentEntry.COLUMN_NAME_ROUTE_ID, comment.getRoute_idRoute());
        }else{
            values.putNull(CommentEntry.COLUMN_NAME_ROUTE_ID);
        }

        values.put(CommentEntry.COLUMN_NAME_ROUTE_NAME, comment.getRouteName());
        values.put(CommentEntry.COLUMN_NAME_CIRCUIT_ID, comment.getCircuit_idCircuit());

        return values;
    }

    /**
     * The rating is read with getString although the column is declared INTEGER, so SQLite returns
     * the number as text.
     */
    private Comment cursorToComment(Cursor cursor) {
        Comment comment = new Comment();

        //COLUMN_NAME_COMMENT_ID
        comment.setId(cursor.getInt(0));
        //COLUMN_NAME_NAMEUSER
        comment.setNameUser(cursor.getString(1));
        //COLUMN_NAME_COMMENT
        comment.setComment(cursor.getString(2));
        //COLUMN_NAME_RESPONSE
        comment.setResponse(cursor.getString(3));
        //COLUMN_NAME_RATING
        comment.setRating(cursor.getString(4));
        //IDROUTE
        comment.setRoute_idRoute(cursor.getInt(5));
        //ROUTE_NAME
        comment.setRouteName(cursor.getString(6));
        //IDCIRCUIT
        comment.setCircuit_idCircuit(cursor.getInt(7));

        return comment;
    }

}
