/*
 * Owns the app's SQLite schema through SQLiteOpenHelper: CreateTables builds every table and
 * deleteTables drops them, children before parents. A version change in either direction drops and
 * rebuilds everything, so local data does not survive a change of DATABASE_VERSION. Foreign keys
 * are switched on for each connection in onConfigure, which gives effect to the schema's ON DELETE
 * CASCADE rules and parent checks. Circuit is the root table: routes, events, centers and partners
 * reference it, and steps reference routes.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ManagementDataBase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "CienciaViva.db";
    /**
     * Any change to this number, up or down, wipes and recreates all tables on the next open (see
     * onUpgrade and onDowngrade).
     */
    public static final int DATABASE_VERSION = 90;

    public ManagementDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateTables(db);
    }

    /**
     * Each parent table is created before the tables that reference it. _id INTEGER PRIMARY KEY
     * aliases the SQLite rowid, and server ids live in their own columns. A foreign key may only
     * target a primary key or a UNIQUE column, so the UNIQUE on circuitId, routeId, Step_stepId,
     * challengeId and similar columns is what lets other tables reference them.
     */
    public void CreateTables(SQLiteDatabase db) {

        // A second insert with the same circuitId fails the UNIQUE constraint unless a conflict
        // strategy is given. Deleting a Circuit row cascades to its Center, Event, tbl_instants,
        // tbl_route and Partner rows, and from routes further down.
        db.execSQL("CREATE TABLE Circuit (_id INTEGER PRIMARY KEY,circuitId INTEGER ,name TEXT ,rating TEXT ,numberRatingCount TEXT ,description TEXT ,distance DOUBLE ,latitude DOUBLE ,longitude DOUBLE ,color TEXT ,challenges_answered TEXT ,reviewnomin INTEGER ,ratingnomin INTEGER ,temppartners INTEGER ,challenges_total TEXT , UNIQUE (circuitId) )");
        db.execSQL("CREATE TABLE Center (_id INTEGER PRIMARY KEY,centerId INTEGER ,name TEXT ,phone TEXT ,email TEXT ,site TEXT ,description TEXT ,address TEXT ,timetable TEXT ,center_circuitId INTEGER ,imageObj INTEGER , UNIQUE (centerId), FOREIGN KEY (center_circuitId) REFERENCES Circuit(circuitId) ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE Event (_id INTEGER PRIMARY KEY,eventId INTEGER ,name TEXT ,containsCheckpoint TEXT ,badgeCheckpoint TEXT ,circuitName TEXT ,organization TEXT ,schedule TEXT ,reservation TEXT ,minAge TEXT ,address TEXT ,email TEXT ,tlm TEXT ,date TEXT ,price TEXT ,typeEvent TEXT ,checked INTEGER ,eventCircuit INTEGER ,day_start TEXT ,week_day_start TEXT ,month_start TEXT ,year_start TEXT ,day_finish TEXT ,week_day_finish TEXT ,month_finish TEXT ,year_finish TEXT ,description TEXT ,website TEXT ,ideventimplantation TEXT , UNIQUE (eventId)FOREIGN KEY(eventCircuit) REFERENCES Circuit(circuitId) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE tbl_instants (_id INTEGER PRIMARY KEY,instantId INTEGER ,instantTitle TEXT ,latitude TEXT ,instant_circuitId INTEGER , FOREIGN KEY  (instant_circuitId)  REFERENCES Circuit(circuitId) ON DELETE CASCADE )");
        // Deleting a route cascades to its tbl_step and Partner rows, and each deleted step
        // cascades further.
        db.execSQL("CREATE TABLE tbl_route (_id INTEGER PRIMARY KEY,routeId INTEGER ,name TEXT ,duration TEXT ,distance TEXT ,typeRoute TEXT ,rating TEXT ,percentageRouteComplete TEXT ,altimetry_plus TEXT ,altimetry_minus TEXT ,altimetry TEXT ,difficulty TEXT ,knowledgeArea TEXT ,accessories TEXT ,routecol TEXT ,cardViva INTEGER ,pathFile TEXT ,urlFile TEXT ,circuitId INTEGER ,tiles_zip_path TEXT ,throughoutTheYear TEXT ,numberMinRating INTEGER , UNIQUE (routeId), FOREIGN KEY (circuitId) REFERENCES Circuit(circuitId) ON DELETE CASCADE )");
        // Foreign keys with no ON DELETE action, here and in DiscoveryForm, UserPhoto, Challenge,
        // Option and Images, make SQLite reject the deletion of a parent row that is still
        // referenced, even when that deletion comes from a cascade.
        db.execSQL("CREATE TABLE Comment (_id INTEGER PRIMARY KEY,commentId TEXT ,nameUser TEXT ,comment TEXT ,response TEXT ,rating INTEGER ,circuitId INTEGER ,routeName TEXT ,routeId INTEGER , FOREIGN KEY (circuitId) REFERENCES tbl_route (routeId) )");
        db.execSQL("CREATE TABLE DiscoveryForm (_id INTEGER PRIMARY KEY,discoveryFormId INTEGER ,discoveryForm TEXT ,routeId INTEGER , FOREIGN KEY (routeId) REFERENCES tbl_route (routeId) )");
        // Other tables reference a step through Step_stepId. Deleting a step cascades to the
        // zoom_in, zoom_out, Partner and CheckPoint rows that point to it.
        db.execSQL("CREATE TABLE tbl_step (_id INTEGER PRIMARY KEY,Step_stepId INTEGER ,name TEXT ,duration TEXT ,description TEXT ,address TEXT ,tlm TEXT ,site TEXT ,containsEventRoute TEXT ,numberStep TEXT ,checked INTEGER ,latitude DOUBLE ,longitude DOUBLE ,centerId INTEGER ,routeId INTEGER , UNIQUE (Step_stepId), FOREIGN KEY (routeId) REFERENCES tbl_route(routeId) ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE UserPhoto (_id INTEGER  PRIMARY KEY ,userPhotoId INTEGER ,photo TEXT ,thumb TEXT ,user TEXT ,introDate TEXT ,stepId INTEGER , FOREIGN KEY (stepId) REFERENCES tbl_step(Step_stepId) )");
        db.execSQL("CREATE TABLE zoom_in (_id INTEGER PRIMARY KEY,zoomInId INTEGER ,zoomInTitle TEXT ,zoomInText TEXT ,stepId INTEGER ,FOREIGN KEY(stepId) REFERENCES tbl_step(Step_stepId) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE zoom_out (_id INTEGER PRIMARY KEY,zoomOutId INTEGER ,zoomOutTitle TEXT ,zoomOutText TEXT ,stepId INTEGER ,FOREIGN KEY(stepId) REFERENCES tbl_step(Step_stepId) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE Challenge (_id INTEGER PRIMARY KEY,challengeId INTEGER ,name TEXT ,question TEXT ,answer TEXT ,typeAnswer INTEGER ,rightAnswer INTEGER ,attempts INTEGER ,completed INTEGER ,stepId INTEGER , UNIQUE (challengeId), FOREIGN KEY (stepId) REFERENCES tbl_step(Step_stepId) )");
        db.execSQL("CREATE TABLE Option (_id INTEGER PRIMARY KEY,optionId INTEGER ,option TEXT ,challengeId INTEGER , FOREIGN KEY (challengeId) REFERENCES Challenge(challengeId) )");
        // A Partner row can reference a circuit, a route and a step at once, and it is deleted
        // when any one of them is deleted.
        db.execSQL("CREATE TABLE Partner (_id INTEGER PRIMARY KEY,partnerId TEXT ,name TEXT ,description TEXT ,address TEXT ,tlm TEXT ,site TEXT ,benefit TEXT ,badgeCheckpoint TEXT ,containsCheckpoint TEXT ,typePartner TEXT ,checkpointObj TEXT ,latitude DOUBLE ,longitude DOUBLE ,isChecked INTEGER ,imageObj INTEGER ,circuitId INTEGER ,routeId INTEGER ,stepId INTEGER , UNIQUE (partnerId),FOREIGN KEY(circuitId) REFERENCES Circuit(circuitId) ON DELETE CASCADE,FOREIGN KEY(routeId) REFERENCES tbl_route(routeId) ON DELETE CASCADE,FOREIGN KEY(stepId) REFERENCES tbl_step(Step_stepId) ON DELETE CASCADE);");
        // A null link column satisfies its foreign key, so an image need only set the links that
        // apply. None of the links cascades, so a parent that still has images cannot be deleted.
        db.execSQL("CREATE TABLE Images (_id INTEGER  PRIMARY KEY ,imagesId INTEGER ,pathImage TEXT ,urlImage TEXT ,externalUrl TEXT ,legend TEXT ,routeId INTEGER ,images_circuitId INTEGER ,images_eventId INTEGER ,images_stepId INTEGER ,images_partnerId INTEGER ,images_centerId INTEGER ,to_share INTEGER ,sent INTEGER , FOREIGN KEY (images_centerId) REFERENCES Center(centerId), FOREIGN KEY (routeId) REFERENCES tbl_route(routeId), FOREIGN KEY (images_circuitId) REFERENCES Circuit(circuitId), FOREIGN KEY (images_eventId) REFERENCES Event(eventId), FOREIGN KEY (images_stepId) REFERENCES tbl_step(Step_stepId), FOREIGN KEY (images_partnerId) REFERENCES Partner(partnerId) )");
        // Unlike in the other tables, _id is TEXT, so it is an ordinary unique key and not an
        // alias of the rowid.
        db.execSQL("CREATE TABLE tbl_card (_id TEXT PRIMARY KEY,cardId TEXT ,cardNumber TEXT ,cardEndDate TEXT ,cardBarCodeUrl TEXT ,cardBarCodePath TEXT  )");
        // ChallengeAttempt and the next four tables declare no foreign keys, so their ids are not
        // checked against any other table.
        db.execSQL("CREATE TABLE ChallengeAttempt (_id INTEGER PRIMARY KEY,id INTEGER ,id_challenge INTEGER ,id_challenge_option INTEGER ,challenge_sent INTEGER  )");
        db.execSQL("CREATE TABLE inter_surroundings_persistence (_id INTEGER PRIMARY KEY,surroundingId INTEGER ,circuitId INTEGER  )");
        db.execSQL("CREATE TABLE inter_experiences_persistence (_id INTEGER PRIMARY KEY,experienceId INTEGER ,circuitId INTEGER  )");
        db.execSQL("CREATE TABLE Surrounding (_id INTEGER PRIMARY KEY,surroundingId TEXT ,name TEXT  )");
        db.execSQL("CREATE TABLE Experience (_id INTEGER PRIMARY KEY,experienceId TEXT ,name TEXT  )");
        // Deleting the step, partner or event a CheckPoint row points to also deletes that
        // CheckPoint row.
        db.execSQL("CREATE TABLE CheckPoint (_id INTEGER PRIMARY KEY,checkpointId INTEGER ,currentPosX DOUBLE ,currentPosY DOUBLE ,checkpoint_stepId INTEGER ,checkpoint_partnerId INTEGER ,checkpoint_eventId INTEGER ,isSent INTEGER , FOREIGN KEY (checkpoint_stepId) REFERENCES tbl_step(Step_stepId) ON DELETE CASCADE, FOREIGN KEY (checkpoint_partnerId) REFERENCES Partner(partnerId) ON DELETE CASCADE, FOREIGN KEY (checkpoint_eventId) REFERENCES Event(eventId) ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE City (_id INTEGER PRIMARY KEY,cityId INTEGER ,cityName TEXT ,latitude DOUBLE ,longitude DOUBLE  )");
        db.execSQL("CREATE TABLE User (_id INTEGER PRIMARY KEY,userId TEXT ,username TEXT ,password TEXT ,name TEXT ,email TEXT ,badges INTEGER ,userType INTEGER ,token TEXT ,isMain INTEGER  )");
    }

    /**
     * Drops the tables in the reverse of creation order, so each referencing table goes before the
     * table it references. With foreign keys on, DROP TABLE first deletes all rows, which could
     * fail or cascade if child rows still existed. IF EXISTS lets this run on a database that
     * lacks some tables.
     */
    public void deleteTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS User");
        db.execSQL("DROP TABLE IF EXISTS City");
        db.execSQL("DROP TABLE IF EXISTS CheckPoint");
        db.execSQL("DROP TABLE IF EXISTS Experience");
        db.execSQL("DROP TABLE IF EXISTS Surrounding");
        db.execSQL("DROP TABLE IF EXISTS inter_experiences_persistence");
        db.execSQL("DROP TABLE IF EXISTS inter_surroundings_persistence");
        db.execSQL("DROP TABLE IF EXISTS ChallengeAttempt");
        db.execSQL("DROP TABLE IF EXISTS tbl_card");
        db.execSQL("DROP TABLE IF EXISTS Images");
        db.execSQL("DROP TABLE IF EXISTS Partner");
        db.execSQL("DROP TABLE IF EXISTS Option");
        db.execSQL("DROP TABLE IF EXISTS Challenge");
        db.execSQL("DROP TABLE IF EXISTS zoom_out");
        db.execSQL("DROP TABLE IF EXISTS zoom_in");
        db.execSQL("DROP TABLE IF EXISTS UserPhoto");
        db.execSQL("DROP TABLE IF EXISTS tbl_step");
        db.execSQL("DROP TABLE IF EXISTS DiscoveryForm");
        db.execSQL("DROP TABLE IF EXISTS Comment");
        db.execSQL("DROP TABLE IF EXISTS tbl_route");
        db.execSQL("DROP TABLE IF EXISTS tbl_instants");
        db.execSQL("DROP TABLE IF EXISTS Event");
        db.execSQL("DROP TABLE IF EXISTS Center");
        db.execSQL("DROP TABLE IF EXISTS Circuit");
    }

    /**
     * Ignores both version numbers: every upgrade drops all tables, losing the stored data, then
     * rebuilds the current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        deleteTables(db);
        // Must follow deleteTables, since a plain CREATE TABLE fails on a table that still exists.
        onCreate(db);
    }

    /**
     * The default onDowngrade in SQLiteOpenHelper throws; routing to onUpgrade instead lets a
     * database with a higher version be opened by rebuilding it.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Runs for each connection before onCreate and onUpgrade, so the rebuild above already runs
     * with foreign keys on.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // SQLite leaves foreign keys off on each connection by default; without this call,
        // cascades and parent checks would silently not happen.
        db.setForeignKeyConstraintsEnabled(true);
    }
}
