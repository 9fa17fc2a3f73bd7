package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Card;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

/**
 * CardPersistence - Create Database table tbl_card
 *
 */
public class CardPersistence extends BasePersistence {

    /**
     * The order must match CursorPosition 0 to 4, because cursorToCard reads fields by position.
     */
    private String[] allColumns = {CardEntry.COLUMN_NAME_CARD_ID, CardEntry.COLUMN_NAME_CARD_NUMBER, CardEntry.COLUMN_NAME_END_DATE,
            CardEntry.COLUMN_NAME_BAR_CODE_URL, CardEntry.COLUMN_NAME_BAR_CODE_PATH};

    /**
     * CardPersistence
     *
     * @param context(context)
     */
    public CardPersistence(Context context) {
        super(context);

    }

    /**
     * CardEntry - Entry objects of Card table in local Database
     *
     */
    public static abstract class CardEntry implements BaseColumns {
        /**
         * table name
         */
        public static final String TABLE_NAME = "tbl_card";

        /**
         * Card Id
         */
        public static final String COLUMN_NAME_CARD_ID = "cardId";

        /**
         * Card number
         */
        public static final String COLUMN_NAME_CARD_NUMBER = "cardNumber";

        /**
         * Card end date
         */
        public static final String COLUMN_NAME_END_DATE = "cardEndDate";

        /**
         * Card bar code URL
         */
        public static final String COLUMN_NAME_BAR_CODE_URL = "cardBarCodeUrl";

        /**
         * Card bar code path at device
         */
        public static final String COLUMN_NAME_BAR_CODE_PATH = "cardBarCodePath";

    }

    /**
     * CursorPosition - Cursor database fields position
     *
     */
    private static abstract class CursorPosition {

        /**
         * Card ID
         */
        private static final int CARD_ID = 0;

        /**
         * Card number
         */
        private static final int CARD_NUMBER = 1;

        /**
         * Card end date
         */
        private static final int END_DATE = 2;

        /**
         * Card bar code URL
         */
        private static final int BAR_CODE_URL = 3;

        /**
         * Card bar code path at device
         */
        private static final int BAR_CODE_PATH = 4;

    }

    /**
     * SQL_DELETE_ENTRIES - SQL script to drop the table
     */
    public static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + CardEntry.TABLE_NAME;

    /**
     * SQL_CREATE_ENTRIES - SQL script to create the table
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + CardEntry.TABLE_NAME + " (" +
                    CardEntry._ID + " TEXT PRIMARY KEY," +
                    CardEntry.COLUMN_NAME_CARD_ID + " TEXT " +
                    COMMA_SEP + CardEntry.COLUMN_NAME_CARD_NUMBER + " TEXT " +
                    COMMA_SEP + CardEntry.COLUMN_NAME_END_DATE + " TEXT " +
                    COMMA_SEP + CardEntry.COLUMN_NAME_BAR_CODE_URL + " TEXT " +
                    COMMA_SEP + CardEntry.COLUMN_NAME_BAR_CODE_PATH + " TEXT " +
                    " )";


    /**
     * createCard - insert a card on tbl_card table
     *
     * @param mcard card to insert (Card)
     */
    public void createCard(Card mcard) {

        // The insert result is ignored, so callers get no signal when a write fails. cardId has no
        // UNIQUE constraint, so inserting the same card twice adds two rows. cardExists lets
        // callers check first.
        ContentValues values = buildContentValues(mcard);
        database.insert(CardEntry.TABLE_NAME, null,
                values);

    }

    /**
     * updateCard - update a card information
     *
     * @param card card to update (Card)
     * @return boolean result from update operation
     */
    public boolean updateCard(Card card) {


        ContentValues values = buildContentValues(card);
        // The card id is bound as a "?" argument. Returns false when no row has that cardId, and
        // no row is inserted in that case.
        int i = database.update(CardEntry.TABLE_NAME, values, CardEntry.COLUMN_NAME_CARD_ID + " = ?", new String[]{String.valueOf(card.getId())});

        if (i == 0) {
            return false;
        } else {
            return true;
        }


    }

    /**
     * getCard - get card object from local model
     *
     * @return Card (card object)
     */
    public Card getCard() {

        // Takes the first row of an unordered query. With several rows, SQL does not fix which one
        // comes back. Returns null on an empty table.
        Cursor cursor = database.query(CardEntry.TABLE_NAME,
                allColumns, null, null , null , null , null);

        if (cursor.moveToFirst()) {
            Card card = cursorToCard(cursor);
            cursor.close();
            return card;
        }
        // make sure to close the cursor
        cursor.close();
        return null;
    }

    /**
     * cardExists - check if a card already exist in local model
     *
     * @param cardID card ID (String)
     * @return boolean (true if exits, false if not exits)
     */
    public boolean cardExists(String cardID) {


        // Returns true if at least one row has this cardId.
        Cursor cursor = database.query(CardEntry.TABLE_NAME,
                allColumns, CardEntry.COLUMN_NAME_CARD_ID + " = ?" , new String[]{String.valueOf(cardID)} , null , null , null);

        if (cursor.moveToFirst()) {

            cursor.close();
            return true;

        } else {
            // make sure to close the cursor
            cursor.close();
            return false;
        }

    }

    /**
     * deleteCards - delete cards from local model
     *
     * @return Boolean : true in case of Success and false in case of deletion error
     */
    public boolean deleteCards() {

        // Deletes every card row. Returns false also when the table was already empty, not only on
        // error.
        int i = database.delete(CardEntry.TABLE_NAME, null, null);

        if (i == 0) {
            return false;
        } else {
            return true;
        }


    }

    /**
     * buildContentValues - build database entry ContentValues from Card object
     * @param mcard Card object (Card)
     * @return ContentValues
     */
    private ContentValues buildContentValues(Card mcard){

        ContentValues values = new ContentValues();

        values.put(CardEntry.COLUMN_NAME_CARD_ID, mcard.getId());
        values.put(CardEntry.COLUMN_NAME_CARD_NUMBER, mcard.getCardNumber());
        values.put(CardEntry.COLUMN_NAME_END_DATE, mcard.getEndDate());
        // getCardBarCodeImage must not be null, or these two lines throw NullPointerException.
        values.put(CardEntry.COLUMN_NAME_BAR_CODE_URL, mcard.getCardBarCodeImage().getImageUrl());
        values.put(CardEntry.COLUMN_NAME_BAR_CODE_PATH, mcard.getCardBarCodeImage().getPathImage());

        return values;
    }


    /**
     * cursorToCard - translate data from cursor into a card object
     *
     * @param cursor (Cursor)
     * @return Card ,card object
     */
    private Card cursorToCard(Cursor cursor) {

        Card mCard = new Card();

        mCard.setId(cursor.getString(CursorPosition.CARD_ID));
        mCard.setCardNumber(cursor.getString(CursorPosition.CARD_NUMBER));
        mCard.setEndDate(cursor.getString(CursorPosition.END_DATE));

        // The bar code URL and device path are stored as two flat columns and rebuilt here into a
        // new Images object.
        Images barCodeImage = new Images();
        barCodeImage.setImageUrl(cursor.getString(CursorPosition.BAR_CODE_URL));
        barCodeImage.setPathImage(cursor.getString(CursorPosition.BAR_CODE_PATH));

        mCard.setCardBarCodeImage(barCodeImage);

        return mCard;

    }

}
