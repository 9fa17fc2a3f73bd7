/*
 * Maps Event objects to rows of the Event SQLite table and back, using the database handle
 * inherited from BasePersistence. Writes go through buildContentValues, which fills every column
 * from the event's getters. Reads select allColumns and pass each cursor row to cursorToEvent,
 * which reads the columns back by position. Rows are found by the eventId column rather than the
 * _ID primary key, and ids are joined directly into the selection text. The nested EventEntry
 * holds the table and column names that the create statement, the queries and the value maps
 * share, so a new column must be added to all of them together.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Event;

public class EventPersistence extends BasePersistence {
    /**
     * The order here sets the cursor positions that cursorToEvent reads: index 0 is the name, 1
     * the event id, 16 the circuit id and 27 the implantation id. Adding, removing or moving an
     * entry means renumbering every index used there.
     */
    private String[] allColumns = {
            EventEntry.COLUMN_NAME_NAME,
            EventEntry.COLUMN_NAME_EVENT_ID,
            EventEntry.COLUMN_NAME_CONTAINSCHECKPOINT,
            EventEntry.COLUMN_NAME_BADGECHECKPOINT,
            EventEntry.COLUMN_NAME_CIRCUITNAME,
            EventEntry.COLUMN_NAME_ORGANIZATION,
            EventEntry.COLUMN_NAME_SCHEDULE,
            EventEntry.COLUMN_NAME_RESERVATION,
            EventEntry.COLUMN_NAME_MINAGE,
            EventEntry.COLUMN_NAME_ADDRESS,
            EventEntry.COLUMN_NAME_EMAIL,
            EventEntry.COLUMN_NAME_TLM,
            EventEntry.COLUMN_NAME_DATE,
            EventEntry.COLUMN_NAME_PRICE,
            EventEntry.COLUMN_NAME_TYPEEVENT,
            EventEntry.COLUMN_NAME_CHECKED,
            EventEntry.COLUMN_NAME_CIRCUIT_ID,
            EventEntry.COLUMN_NAME_DAY_START,
            EventEntry.COLUMN_NAME_WEEK_DAY_START,
            EventEntry.COLUMN_NAME_MONTH_START,
            EventEntry.COLUMN_NAME_YEAR_START,
            EventEntry.COLUMN_NAME_DAY_FINISH,
            EventEntry.COLUMN_NAME_WEEK_DAY_FINISH,
            EventEntry.COLUMN_NAME_MONTH_FINISH,
            EventEntry.COLUMN_NAME_YEAR_FINISH,
            EventEntry.COLUMN_NAME_DESCRIPTION,
            EventEntry.COLUMN_NAME_WEBSITE,
            EventEntry.COLUMN_NAME_ID_EVENT_IMPLANTATION
    };
    private Context mCxt;

    /**
     * The database field that every method here uses is inherited from BasePersistence.
     */
    public EventPersistence(Context context) {
        super(context);
        mCxt = context;
    }

    /**
     * Inserts one row built from all of the event's fields. The row id that insert returns is
     * discarded, so the caller is not told whether the row was written.
     */
    public void createEvent(Event event) {
        ContentValues values = buildContentValues(event);
        database.insert(EventEntry.TABLE_NAME, null, values);
    }

    /**
     * Rewrites every column of the rows whose eventId equals the event's id, including eventId
     * itself with the same value. Returns true when at least one row changed and false when none
     * matched.
     */
    public boolean updateEvent(Event event) {
        ContentValues values = buildContentValues(event);
        return database.update(EventEntry.TABLE_NAME, values, EventEntry.COLUMN_NAME_EVENT_ID + " = " + event.getId(), null) != 0;
    }

    /**
     * Inserts the events one at a time in list order, each with its own insert call; an empty list
     * writes nothing.
     */
    public void createEvents(List<Event> events) {
        for (Event ObjEvent : events) {
            createEvent(ObjEvent);
        }
    }

    /**
     * Returns the first row whose eventId matches, or null when none does, because cursorToEvent
     * catches the out-of-bounds read on an empty cursor.
     */
    public Event getEvent(int eventID) {
        Cursor cursor = database.query(EventEntry.TABLE_NAME, allColumns, EventEntry.COLUMN_NAME_EVENT_ID + " = " + eventID, null, null, null, null);

        cursor.moveToFirst();
        Event ObjEvent = cursorToEvent(cursor);
        cursor.close();
        return ObjEvent;
    }

    public List<Event> getAllEvents() {
        List<Event> listEvents = new ArrayList<Event>();

        Cursor cursor = database.query(EventEntry.TABLE_NAME, allColumns, null, null, null, null, null);

        cursor.moveToFirst();

        // On an empty table isAfterLast is already true, so the result is an empty list. The loop
        // also ends at the first row whose name, column 0, is NULL, and any rows after it are not
        // returned.
        while (!cursor.isAfterLast() && !cursor.isNull(0)) {
            Event ObjEvent = cursorToEvent(cursor);
            listEvents.add(ObjEvent);
            cursor.moveToNext();
        }

        cursor.close();
        return listEvents;
    }

    /**
     * Collects events whose eventCircuit column equals id. Events saved with circuit id 0 hold
     * NULL there, and "= 0" never matches NULL, so getCircuitEvents(0) returns none of them.
     */
    public List<Event> getCircuitEvents(int id) {
        List<Event> listEvents = new ArrayList<Event>();

        Cursor cursor =
                database.query(EventEntry.TABLE_NAME,
                        allColumns, EventEntry.COLUMN_NAME_CIRCUIT_ID + " = " + id, null,
                        null, null, null);

        cursor.moveToFirst();
        // Stops at the end of the cursor or at a row with a NULL name, the same rule getAllEvents
        // uses.
        while (!cursor.isAfterLast() && !cursor.isNull(0)) {
            Event ObjEvent = cursorToEvent(cursor);
            listEvents.add(ObjEvent);
            cursor.moveToNext();
        }

        cursor.close();
        return listEvents;
    }


    /**
     * Removes rows by the event's id, the same condition deleteEventById builds from a bare int.
     * This method itself deletes only from the Event table.
     */
    public void deleteEvent(Event event) {
        database.delete(EventEntry.TABLE_NAME, EventEntry.COLUMN_NAME_EVENT_ID
                + " = " + event.getId(), null);
    }

    /**
     * Image rows whose event id is NULL survive this call; only image rows linked to some event
     * are removed.
     */
    public void deleteAllEvents() {
        // The events' images reference them (foreign key), so they go first.
        database.delete(ImagesPersistence.ImagesEntry.TABLE_NAME, ImagesPersistence.ImagesEntry.COLUMN_NAME_EVENT_ID + " IS NOT NULL", null);
        database.delete(EventEntry.TABLE_NAME, null, null);
    }

    public void deleteEventById(int id) {
        database
                .delete(EventEntry.TABLE_NAME, EventEntry.COLUMN_NAME_EVENT_ID + " = " + id, null);
    }

    /**
     * Maps each Event getter to its column, following the layout the create statement declares.
     * Every column is written, so an update also overwrites fields the caller left unset with
     * whatever the getters return.
     */
    private ContentValues buildContentValues(Event event) {
        ContentValues values = new ContentValues();
        values.put(EventEntry.COLUMN_NAME_NAME, event.getName());
        values.put(EventEntry.COLUMN_NAME_EVENT_ID, event.getId());
        values.put(EventEntry.COLUMN_NAME_CONTAINSCHECKPOINT, event.getContainsCheckPoint());
        values.put(EventEntry.COLUMN_NAME_BADGECHECKPOINT, event.getBadgeCheckPoint());
        values.put(EventEntry.COLUMN_NAME_CIRCUITNAME, event.getCircuitName());
        values.put(EventEntry.COLUMN_NAME_ORGANIZATION, event.getOrganization());
        values.put(EventEntry.COLUMN_NAME_SCHEDULE, event.getSchedule());
        values.put(EventEntry.COLUMN_NAME_RESERVATION, event.getReservation());
        values.put(EventEntry.COLUMN_NAME_MINAGE, event.getMinAge());
        values.put(EventEntry.COLUMN_NAME_ADDRESS, event.getAddress());
        values.put(EventEntry.COLUMN_NAME_EMAIL, event.getEmail());
        values.put(EventEntry.COLUMN_NAME_TLM, event.getTlm());
        values.put(EventEntry.COLUMN_NAME_DATE, event.getDate());
        values.put(EventEntry.COLUMN_NAME_PRICE, event.getPrice());
        values.put(EventEntry.COLUMN_NAME_TYPEEVENT, event.getTypeEvent());
        values.put(EventEntry.COLUMN_NAME_CHECKED, event.getChecked());
        // A circuit id of 0 is stored as NULL, which leaves the foreign key to Circuit unset
        // instead of naming circuit 0. For example, an event with circuit id 0 gets eventCircuit
        // NULL, and one with 7 gets 7.
        if(event.getCircuit_idCircuit()==0){
            values.putNull(EventEntry.COLUMN_NAME_CIRCUIT_ID);
        }
        else {
             values.put(EventEntry.COLUMN_NAME_CIRCUIT_ID, event.getCircuit_idCircuit());
        }


        // Start and finish dates are each split into day, week-day, month and year columns, four
        // apiece, and are read back at positions 17 to 24.
        values.put(EventEntry.COLUMN_NAME_DAY_START, event.getDay());
        values.put(EventEntry.COLUMN_NAME_WEEK_DAY_START, event.getWeekDay());
        values.put(EventEntry.COLUMN_NAME_MONTH_START, event.getMonth());
        values.put(EventEntry.COLUMN_NAME_YEAR_START, event.getYear());

        values.put(EventEntry.COLUMN_NAME_DAY_FINISH, event.getDayTo());
        values.put(EventEntry.COLUMN_NAME_WEEK_DAY_FINISH, event.getWeekDayTo());
        values.put(EventEntry.COLUMN_NAME_MONTH_FINISH, event.getMonthTo());
        values.put(EventEntry.COLUMN_NAME_YEAR_FINISH, event.getYearTo());
        values.put(EventEntry.COLUMN_NAME_DESCRIPTION, event.getDescription());
        values.put(EventEntry.COLUMN_NAME_WEBSITE, event.getWebsite());
        values.put(EventEntry.COLUMN_NAME_ID_EVENT_IMPLANTATION, event.getIdEventImplantation());

        return values;
    }

    /**
     * Reads each column by its position in allColumns. If the cursor is not on a row, as with an
     * empty result, the first getString throws CursorIndexOutOfBoundsException, and null is
     * returned. The two flags are stored as 1 or 0 and read as true only for 1.
     */
    private Event cursorToEvent(Cursor cursor) {
        Event event = new Event();
        try {

            event.setName(cursor.getString(0));
            event.setId(cursor.getInt(1));
            event.setContainsCheckPoint(cursor.getInt(2) == 1);
            event.setBadgeCheckPoint(cursor.getInt(3));
            event.setCircuitName(cursor.getString(4));
            event.setOrganization(cursor.getString(5));
            event.setSchedule(cursor.getString(6));
            event.setReservation(cursor.getString(7));
            event.setMinAge(cursor.getString(8));
            event.setAddress(cursor.getString(9));
            event.setEmail(cursor.getString(10));
            event.setTlm(cursor.getString(11));
            event.setDate(cursor.getString(12));
            event.setPrice(cursor.getString(13));
            event.setTypeEvent(cursor.getInt(14));
            event.setChecked(cursor.getInt(15) == 1);
            event.setCircuit_idCircuit(cursor.getInt(16));
            event.setDay(cursor.getString(17));
            event.setWeekDay(cursor.getString(18));
            event.setMonth(cursor.getString(19));
            event.setYear(cursor.getString(20));

            event.setDayTo(cursor.getString(21));
            event.setWeekDayTo(cursor.getString(22));
            event.setMonthTo(cursor.getString(23));
            event.setYearTo(cursor.getString(24));
            event.setDescription(cursor.getString(25));
            event.setWebsite(cursor.getString(26));
            event.setIdEventImplantation(cursor.getString(27));
            return event;
        }catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names of the Event table and its columns. Implementing BaseColumns supplies the _ID constant
     * that the create statement uses as the primary key. The circuit id is kept in the column
     * named eventCircuit.
     */
    public abstract static class EventEntry implements BaseColumns {
        public static final String TABLE_NAME = "Event";
        public static final String COLUMN_NAME_EVENT_ID = "eventId";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_CONTAINSCHECKPOINT = "containsCheckpoint";
        public static final String COLUMN_NAME_BADGECHECKPOINT = "badgeCheckpoint";
        public static final String COLUMN_NAME_CIRCUITNAME = "circuitName";
        public static final String COLUMN_NAME_ORGANIZATION = "organization";
        public static final String COLUMN_NAME_SCHEDULE = "schedule";
        public static final String COLUMN_NAME_RESERVATION = "reservation";
        public static final String COLUMN_NAME_MINAGE = "minAge";
        public static final String COLUMN_NAME_ADDRESS = "address";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_TLM = "tlm";
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_PRICE = "price";
        public static final String COLUMN_NAME_TYPEEVENT = "typeEvent";
        public static final String COLUMN_NAME_CHECKED = "checked";
        public static final String COLUMN_NAME_CIRCUIT_ID = "eventCircuit";
        public static final String COLUMN_NAME_DAY_START = "day_start";
        public static final String COLUMN_NAME_WEEK_DAY_START = "week_day_start";
        public static final String COLUMN_NAME_MONTH_START = "month_start";
        public static final String COLUMN_NAME_YEAR_START = "year_start";
        public static final String COLUMN_NAME_DAY_FINISH = "day_finish";
        public static final String COLUMN_NAME_WEEK_DAY_FINISH = "week_day_finish";
        public static final String COLUMN_NAME_MONTH_FINISH = "month_finish";
        public static final String COLUMN_NAME_YEAR_FINISH = "year_finish";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_WEBSITE = "website";
        public static final String COLUMN_NAME_ID_EVENT_IMPLANTATION = "ideventimplantation";
    }

    /**
     * Creation SQL for the Event table. It has an auto-assigned _ID key and eventId, the key that
     * every query and delete here matches. Most remaining fields are TEXT, and a foreign key from
     * eventCircuit to Circuit.circuitId is declared with ON DELETE CASCADE.
     */
    public static final String SQL_CREATE_EVENTENTRIES =
            "CREATE TABLE " + EventEntry.TABLE_NAME + " (" +
                    EventEntry._ID + " INTEGER PRIMARY KEY," +
                    EventEntry.COLUMN_NAME_EVENT_ID + " INTEGER " + "," +
                    EventEntry.COLUMN_NAME_NAME + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_CONTAINSCHECKPOINT + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_BADGECHECKPOINT + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_CIRCUITNAME + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_ORGANIZATION + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_SCHEDULE + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_RESERVATION + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_MINAGE + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_ADDRESS + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_EMAIL + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_TLM + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_DATE + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_PRICE + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_TYPEEVENT + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_CHECKED + " INTEGER " + "," +
                    EventEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER " + "," +

                    EventEntry.COLUMN_NAME_DAY_START + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_WEEK_DAY_START + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_MONTH_START + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_YEAR_START + " TEXT " + "," +

                    EventEntry.COLUMN_NAME_DAY_FINISH + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_WEEK_DAY_FINISH + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_MONTH_FINISH + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_YEAR_FINISH + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_DESCRIPTION + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_WEBSITE + " TEXT " + "," +
                    EventEntry.COLUMN_NAME_ID_EVENT_IMPLANTATION + " TEXT " + "," +

                    " UNIQUE (" + EventEntry.COLUMN_NAME_EVENT_ID + ")" +
                    "FOREIGN KEY(" + EventEntry.COLUMN_NAME_CIRCUIT_ID + ") REFERENCES " + "Circuit" + "(" + "circuitId" + ") ON DELETE CASCADE" + ");";

    /**
     * Drops the table without failing when it does not exist.
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + EventEntry.TABLE_NAME;

}
