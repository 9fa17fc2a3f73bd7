/*
 * Stores images in a local SQLite table and turns rows back into Images objects. Writes go through
 * getImageContentValues, which maps each field to a column. Reads query allColumns and pass each
 * row to cursorToImages, which reads the columns back by position, so the two orders must match.
 * Lookups, update and delete match the app-level imagesId column, not the _ID row key that SQLite
 * fills. createImage asks getNextId for an id when the image has none. The sent flag splits images
 * into those still to send and those already sent.
 */
package pt.vodafone.circuitoscienciaviva.PersistenceData.PersistenceModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.circuitoscienciaviva.PersistenceData.BasePersistence;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Images;

public class ImagesPersistence extends BasePersistence
{

	/**
	 * Column names for the Images table; _ID comes from BaseColumns.
	 */
	public static abstract class ImagesEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "Images";
		public static final String COLUMN_NAME_IMAGES_ID = "imagesId";
		public static final String COLUMN_NAME_PATHIMAGE = "pathImage";
		public static final String COLUMN_NAME_URLIMAGE = "urlImage";
		public static final String COLUMN_NAME_EXTERNAL_URL = "externalUrl";
		public static final String COLUMN_NAME_LEGEND = "legend";
		/**
		 * The six owner columns from routeId down link an image to a route, circuit, event, step,
		 * partner or center; getImageContentValues writes an owner id of 0 as NULL in each.
		 */
		public static final String COLUMN_NAME_ROUTE_ID = "routeId";
		public static final String COLUMN_NAME_CIRCUIT_ID = "images_circuitId";
		public static final String COLUMN_NAME_EVENT_ID = "images_eventId";
		public static final String COLUMN_NAME_STEP_ID = "images_stepId";
		public static final String COLUMN_NAME_PARTNER_ID = "images_partnerId";
		public static final String COLUMN_NAME_CENTER_ID = "images_centerId";
		/**
		 * to_share and sent hold booleans as 1 or 0.
		 */
		public static final String COLUMN_NAME_TO_SHARE = "to_share";
		public static final String COLUMN_NAME_SENT = "sent";
		

	}
	/**
	 * _ID is the INTEGER PRIMARY KEY, so SQLite fills it on insert. imagesId carries the app's own
	 * id and has no UNIQUE constraint, so the schema accepts two rows with the same imagesId. Each
	 * owner column is declared as a foreign key into its owner's table.
	 */
	public static final String SQL_CREATE_IMAGESENTRIES = "CREATE TABLE "
			+ ImagesEntry.TABLE_NAME + " (" 
			+ ImagesEntry._ID + " INTEGER  PRIMARY KEY" + " ,"
			+ ImagesEntry.COLUMN_NAME_IMAGES_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_PATHIMAGE + " TEXT" + " ,"
			+ ImagesEntry.COLUMN_NAME_URLIMAGE + " TEXT" + " ,"
			+ ImagesEntry.COLUMN_NAME_EXTERNAL_URL + " TEXT" + " ,"
			+ ImagesEntry.COLUMN_NAME_LEGEND + " TEXT" + " ,"
			+ ImagesEntry.COLUMN_NAME_ROUTE_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_CIRCUIT_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_EVENT_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_STEP_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_PARTNER_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_CENTER_ID + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_TO_SHARE + " INTEGER" + " ,"
			+ ImagesEntry.COLUMN_NAME_SENT + " INTEGER" + " , FOREIGN KEY ("
			+ ImagesEntry.COLUMN_NAME_CENTER_ID + ") REFERENCES "
			+ "Center" + "("
			+ "centerId" + ")"
			+ ", FOREIGN KEY (" + ImagesEntry.COLUMN_NAME_ROUTE_ID + ") REFERENCES "
			+ "tbl_route" + "("
			+ "routeId" + ")" 
			+ ", FOREIGN KEY (" + ImagesEntry.COLUMN_NAME_CIRCUIT_ID + ") REFERENCES "
			+ "Circuit" + "("
			+ "circuitId" + ")" 
			+ ", FOREIGN KEY (" + ImagesEntry.COLUMN_NAME_EVENT_ID + ") REFERENCES "
			+ "Event" + "("
			+ "eventId" + ")" 
			+ ", FOREIGN KEY (" + ImagesEntry.COLUMN_NAME_STEP_ID + ") REFERENCES "
			+ "tbl_step" + "("
			+ "Step_stepId" + ")" 
			+ ", FOREIGN KEY (" + ImagesEntry.COLUMN_NAME_PARTNER_ID + ") REFERENCES "
			+ "Partner" + "("
			+ "partnerId" + ")" + " )"
			;

	/**
	 * IF EXISTS lets this run on a database that has no Images table without failing.
	 */
	public static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS "
			+ ImagesEntry.TABLE_NAME;

	/**
	 * Query projection whose order fixes the indexes cursorToImages reads: 0 for imagesId through
	 * 12 for sent. A column added here must be read at the same index there. _ID is not fetched.
	 */
	private String[] allColumns = {ImagesEntry.COLUMN_NAME_IMAGES_ID,
			ImagesEntry.COLUMN_NAME_PATHIMAGE,
			ImagesEntry.COLUMN_NAME_URLIMAGE,
			ImagesEntry.COLUMN_NAME_EXTERNAL_URL,
			ImagesEntry.COLUMN_NAME_LEGEND, ImagesEntry.COLUMN_NAME_ROUTE_ID, 
			ImagesEntry.COLUMN_NAME_CIRCUIT_ID, 
			ImagesEntry.COLUMN_NAME_EVENT_ID, 
			ImagesEntry.COLUMN_NAME_STEP_ID, 
			ImagesEntry.COLUMN_NAME_PARTNER_ID, 
			ImagesEntry.COLUMN_NAME_CENTER_ID,
			ImagesEntry.COLUMN_NAME_TO_SHARE,
			ImagesEntry.COLUMN_NAME_SENT
			};

	public ImagesPersistence(Context context)
	{
		super(context);
	}

	/**
	 * An id of 0 means no id yet and is replaced by getNextId before the insert, which also
	 * changes the object passed in. Any other id is inserted as it is, even if a row already has
	 * it. Example: with stored ids 0 and 1, an image with id 0 gets id 2.
	 */
	public void createImage(Images image)
	{
		if (image.getId() == 0)
		{
			image.setId(getNextId());
		}
		ContentValues values = getImageContentValues(image);
		

		database.insert(ImagesEntry.TABLE_NAME, null, values);

	}

	public Images getImage(int id_image)
	{

		// Matches imagesId, not _ID. When several rows share the id, only the first one returned
		// is mapped, and when none match the result is null; the cursor is closed on both
		// branches.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_IMAGES_ID + " = " + id_image, null,
				null, null, null);

		Images image = null;
		if (cursor.moveToFirst())
		{
			image = cursorToImages(cursor);
			cursor.close();
		}
		else
		{
			cursor.close();
		}

		return image;
	}
	
	/**
	 * Retorna todas as imagens de um roteiro
	 * @param routeId id do roteiro
	 */
	public List<Images> getAllRouteImages(int routeId){
		List<Images> images = new ArrayList<Images>();

		// The owner lookups share one pattern: filter on one owner column, map each row from first
		// to last, close the cursor and return the list, which is empty when nothing matches.
		// Passing 0 returns nothing, because an owner id of 0 is stored as NULL and NULL never
		// equals 0 in SQL.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_ROUTE_ID + " = " + routeId,
				null, null, null, null);

		// moveToFirst returns false on an empty result, which skips the loop.
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	
	/**
	 * Retorna todas as imagens de um circuito
	 * @param circuitId id do circuito
	 */
	public List<Images> getAllCircuitImages(int circuitId){
		List<Images> images = new ArrayList<Images>();

		// Same pattern as getAllRouteImages, filtered on the circuit column.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_CIRCUIT_ID + " = " + circuitId,
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	
	
	/**
	 * Retorna todas as imagens de um evento
	 * @param eventId id do evento
	 */
	public List<Images> getAllEventImages(int eventId){
		List<Images> images = new ArrayList<Images>();

		// Same pattern, filtered on the event column.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_EVENT_ID + " = " + eventId,
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	
	
	/**
	 * Retorna as imagens ja enviadas de um passo
	 * @param stepId id do passo
	 */
	public List<Images> getAllStepImages(int stepId){
		List<Images> images = new ArrayList<Images>();

		// Unlike the other owner lookups, this also requires sent = 1, so images of the step that
		// are still waiting to be sent are left out.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_STEP_ID + " = " + stepId + " AND " + ImagesEntry.COLUMN_NAME_SENT + " = 1",
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	
	
	/**
	 * Retorna todas as imagens de um parceiro
	 * @param partnerId id do parceiro
	 */
	public List<Images> getAllPartnerImages(int partnerId){
		List<Images> images = new ArrayList<Images>();

		// Same pattern, filtered on the partner column.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_PARTNER_ID + " = " + partnerId,
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	
	
	/**
	 * Retorna todas as imagens de um centro
	 * @param centerId id do centro
	 */
	public List<Images> getAllCenterImages(int centerId){
		List<Images> images = new ArrayList<Images>();

		// Same pattern, filtered on the center column.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_CENTER_ID + " = " + centerId,
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	
	public List<Images> getAllImages()
	{
		List<Images> images = new ArrayList<Images>();

		// No selection, so every row is returned, in the order SQLite yields them.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				null, null, null, null, null);

		// With no rows the cursor reports isAfterLast at once, so the loop does not run and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Images image = cursorToImages(cursor);
			images.add(image);
			cursor.moveToNext();
		}
		cursor.close();

		return images;
	}
	
	/**
	 * Este metodo e utilizado para seleccionar as imagens ainda por enviar
	 * @return As imagens que tem o campo 'sent' a zero.
	 */
	public List<Images> selectImagesToSend(){
		List<Images> images = new ArrayList<Images>();

		// 0 is the value getImageContentValues stores when isSent() is false.
		Cursor cursor = database.query(ImagesEntry.TABLE_NAME, allColumns,
				ImagesEntry.COLUMN_NAME_SENT + " = 0",
				null, null, null, null);

		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				Images image = cursorToImages(cursor);
				images.add(image);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return images;
	}
	

	public void deleteImage(Images image)
	{
		// Removes every row whose imagesId equals the image's id and ignores its other fields;
		// nothing happens when no row matches.
		database.delete(ImagesEntry.TABLE_NAME, ImagesEntry.COLUMN_NAME_IMAGES_ID + " = " + image.getId(), null);
	}
	
	
	public boolean deleteImagesSent()
	{	
		// Only rows whose sent flag is 1 are removed; images still waiting to be sent stay. The
		// result is true when at least one row was removed and false when none matched.
		return database.delete(ImagesEntry.TABLE_NAME, ImagesEntry.COLUMN_NAME_SENT + " = 1"	, null) != 0 ? true: false ;
	}
	


	public void updateImage(Images image)
	{
		ContentValues values = getImageContentValues(image);

		// Rewrites every column of the rows with this imagesId, so owner ids left at 0 on the
		// object become NULL. When no row matches, nothing is inserted.
		database.update(ImagesEntry.TABLE_NAME, values, ImagesEntry.COLUMN_NAME_IMAGES_ID + " = " + image.getId(), null);

	}

	
	/**
	 * Este metodo devolve o id a ser utilizado na criacao de uma imagem
	 * Cria un id sequencial
	 */
	public int getNextId()
	{
		int id = 0;
		// The new id is the largest id of all rows plus one, whatever order getAllImages returns
		// them in. For rows returned with ids 3, 7, 4 the result is 8, and an empty table gives 0.
		// Every row is loaded just to read this one value.
		List<Images> allImages = getAllImages();

		if (allImages.size() == 0)
		{
			id = 0;
		}
		else
		{
			for (Images image : allImages)
			{
				id = Math.max(id, image.getId() + 1);
			}
		}
		
		return id;
	}

	// ContentValues sao utilizados para escrever e actualizar imagens
	// Mapeiam aspectos dos Imagens para a estrutura da BD
	private ContentValues getImageContentValues(Images image)
	{
		ContentValues values = new ContentValues();

		values.put(ImagesEntry.COLUMN_NAME_IMAGES_ID, image.getId());


		values.put(ImagesEntry.COLUMN_NAME_PATHIMAGE, image.getPathImage());
		
		values.put(ImagesEntry.COLUMN_NAME_URLIMAGE, image.getImageUrl());
		
		values.put(ImagesEntry.COLUMN_NAME_EXTERNAL_URL, image.getExternalUrl());
		
		values.put(ImagesEntry.COLUMN_NAME_LEGEND, image.getLegend());
		
		
		// Each owner id of 0 is stored as NULL instead of 0. Reading it back with getInt gives 0
		// again, so the value survives the round trip. Example: routeId 0 and circuitId 5 are
		// written as NULL and 5.
		if (image.getRouteId() == 0) 
		{
			values.putNull(ImagesEntry.COLUMN_NAME_ROUTE_ID);
		} 
		else
		{
			values.put(ImagesEntry.COLUMN_NAME_ROUTE_ID, image.getRouteId());
		}
		
		if (image.getCircuitId() == 0) 
		{
			values.putNull(ImagesEntry.COLUMN_NAME_CIRCUIT_ID);
		} 
		else
		{
			values.put(ImagesEntry.COLUMN_NAME_CIRCUIT_ID, image.getCircuitId());
		}

		
		if (image.getEventId() == 0) 
		{
			values.putNull(ImagesEntry.COLUMN_NAME_EVENT_ID);
		} 
		else
		{
			values.put(ImagesEntry.COLUMN_NAME_EVENT_ID, image.getEventId());
		}
		
		if (image.getStepId() == 0) 
		{
			values.putNull(ImagesEntry.COLUMN_NAME_STEP_ID);
		} 
		else
		{
			values.put(ImagesEntry.COLUMN_NAME_STEP_ID, image.getStepId());
		}
		
		if (image.getPartnerId() == 0) 
		{
			values.putNull(ImagesEntry.COLUMN_NAME_PARTNER_ID);
		} 
		else
		{
			values.put(ImagesEntry.COLUMN_NAME_PARTNER_ID, image.getPartnerId());
		}
		
		
		if (image.getCenterId() == 0) 
		{
			values.putNull(ImagesEntry.COLUMN_NAME_CENTER_ID);
		} 
		else
		{
			values.put(ImagesEntry.COLUMN_NAME_CENTER_ID, image.getCenterId());
		}
		
		// Booleans become 1 or 0, the values that selectImagesToSend and getAllStepImages filter
		// on.
		values.put(ImagesEntry.COLUMN_NAME_TO_SHARE, image.isToShare() ? 1 : 0);
		
		values.put(ImagesEntry.COLUMN_NAME_SENT, image.isSent() ? 1 : 0);
		
		
		
		return values;
	}

	/**
	 * Builds an Images from the cursor's current row, reading by position in allColumns order, so
	 * the cursor must be on a valid row. _ID is not read.
	 */
	private Images cursorToImages(Cursor cursor)
	{
		Images image = new Images();

		image.setId(cursor.getInt(0));
		image.setPathImage(cursor.getString(1));
		image.setImageUrl(cursor.getString(2));
		image.setExternalUrl(cursor.getString(3));
		image.setLegend(cursor.getString(4));
		image.setRouteId(cursor.getInt(5));
		image.setCircuitId(cursor.getInt(6));
		image.setEventId(cursor.getInt(7));
		image.setStepId(cursor.getInt(8));
		image.setPartnerId(cursor.getInt(9));
		image.setCenterId(cursor.getInt(10));
		// Any stored value above zero counts as true.
		image.setToShare(cursor.getInt(11) > 0 ? true: false);
		image.setSent(cursor.getInt(12) > 0 ? true: false);


		return image;
	}
}
