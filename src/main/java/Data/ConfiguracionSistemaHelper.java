/*
 * Keeps system settings, an entry key text and a default equipment id, in the ConfiguracionSistema
 * table. Each time the short constructor runs, it tries to add a ReproducirSonido column to that
 * table. Reads look for the row whose IdEquipoDefault is 1, and isTableEmpty builds on that
 * lookup.
 */
package Data;

import Entity.ConfiguracionSistema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConfiguracionSistemaHelper extends BaseHelper {



	private Context context;

	static final String colID = "IdConfiguracionSistema";
	static final String colClaveIngreso = "ClaveIngreso";
	static final String colIdEquipoDefault = "IdEquipoDefault";


	static final String view = "ViewConfiguracionSistema";

	/**
	 * ReproducirSonido is not in this list, so get never reads it.
	 */
	static final String[] fieldNames = { colID,  colIdEquipoDefault,colClaveIngreso };

	public ConfiguracionSistemaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version, "ConfiguracionSistema", colID);
		 table = "ConfiguracionSistema";
	}

	public ConfiguracionSistemaHelper(Context context) {
		super(context, "TechnoApp8.db", null, 1, "ConfiguracionSistema", colID);
		this.context = context;
  	
		// adds the ReproducirSonido column; fails and is ignored once it exists
		try {
			db = this.getWritableDatabase();
			db.execSQL("Alter  table   "+  table + " add  ReproducirSonido int ");
		}
		
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	protected void runCreateSqlScripts() {
		db = this.getWritableDatabase();
			db.execSQL("DROP table  IF EXISTS " + table);

			String DATABASE_CREATE = "CREATE TABLE " + table
					+ " (IdConfiguracionSistema INTEGER PRIMARY KEY , ClaveIngreso TEXT, IdEquipoDefault INT);";
			db.execSQL(DATABASE_CREATE);

		 

	}

	@Override
	protected ContentValues loadParameters(Object object) {

		ConfiguracionSistema c = (ConfiguracionSistema) object;

		ContentValues cv = new ContentValues();

		// The key is left out; IdEquipoDefault is written as text.
		cv.put(colClaveIngreso, c.ClaveIngreso + "");
		cv.put(colIdEquipoDefault, c.IdEquipoDefault + "");

		return cv;
	}
 
	 

	/**
	 * Finds the row whose IdEquipoDefault is 1, not a row by its id, and returns null when there
	 * is none.
	 */
	public ConfiguracionSistema get() 
	{
		
		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, colIdEquipoDefault + "=?", new String[] { String.valueOf(1) }, null, null, null);
		
		c.moveToFirst();
		
		ConfiguracionSistema entity = null;

		if (c.getCount() > 0)
			entity = loadObject(c);

		db.close();
		c.close();

		return entity;

	}

	/**
	 * The key column is queried but not copied into the entity.
	 */
	private ConfiguracionSistema loadObject(Cursor c) {
		ConfiguracionSistema entry = new ConfiguracionSistema();
	
		entry.ClaveIngreso = c.getString(c.getColumnIndex(colClaveIngreso));

		entry.IdEquipoDefault = Integer.parseInt(c.getString(c.getColumnIndex(colIdEquipoDefault)));

		return entry;
	}
	
	 
	
	
	
	/**
	 * True whenever get() finds no row, so a table whose rows have no IdEquipoDefault of 1 also
	 * counts as empty.
	 */
	public boolean isTableEmpty()
	{
		
		try {
			// A null result from get makes this dereference throw, and any error while opening or
			// querying also lands in the catch and counts as empty.
			int IdEquipoDefault = this.get().IdEquipoDefault;
			
		}catch(Exception  e)
		{
			return true;
		}
		
		
		return false;
		
		
	}
	
	
	
	 
	/**
	 * Throws SQLiteException when the table does not exist, since there is no IF EXISTS.
	 */
	public void Drop() {

		db = this.getWritableDatabase();			

		db.execSQL("drop table "+ table);

		db.close();

	}
	
	
	
	
	 

}
