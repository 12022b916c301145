/*
 * Maps Color entities to a table holding an id, a name and a CodigoHex value, and looks rows up by
 * id, by CodigoHex text or by name. Each lookup opens the database, takes the first matching row
 * or null, and closes the database and cursor. Drop, DeleteAll and count act on the whole table.
 */
package Data;

import Entity.Color;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ColorHelper extends BaseHelper {

	private Context context;

	static final String colID = "IdColor";
	static final String colNombre = "Nombre";
	static final String colCodigoHex = "CodigoHex";
	

	static final String view = "ViewColor";

	static final String[] fieldNames = { colID, colNombre, colCodigoHex };

	public ColorHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version, "Color", colID);
	}

	public ColorHelper(Context context) {
		super(context, "TechnoApp8.db", null, 1, "Color", colID);
		this.context = context;

	}

	@Override
	protected void runCreateSqlScripts() {
		db = this.getWritableDatabase();

		db.execSQL("DROP table  IF EXISTS " + table);

		String DATABASE_CREATE = "CREATE TABLE " + table
				+ " (IdColor INTEGER PRIMARY KEY , CodigoHex TEXT, Nombre TEXT);";
		db.execSQL(DATABASE_CREATE);

	}

	@Override
	protected ContentValues loadParameters(Object object) {

		Color c = (Color) object;

		ContentValues cv = new ContentValues();

		// The key is left out; only name and CodigoHex are written, both as text.
		cv.put(colNombre, c.Nombre + "");
		cv.put(colCodigoHex, c.CodigoHex + "");
		

		return cv;
	}
 
	 

	/**
	 * Returns null when no row has this id.
	 */
	public Color get(int IdColor) {
		
		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, colID + "=?", new String[] { String.valueOf(IdColor) }, null, null, null);
		
		c.moveToFirst();
		
		Color entity = null;

		if (c.getCount() > 0)
			entity = loadObject(c);

		db.close();
		c.close();

		return entity;
		
		
	}

	private Color loadObject(Cursor c) {
		Color entry = new Color();
 		
		entry.IdColor = Integer.parseInt(c.getString(c.getColumnIndex(colID)));
		
		entry.Nombre = c.getString(c
					.getColumnIndex(colNombre));
 	
		// Integer.parseInt reads base 10, so a stored CodigoHex with non-digit characters throws
		// NumberFormatException.
		entry.CodigoHex = Integer.parseInt(c.getString(c
				.getColumnIndex(colCodigoHex)));

		

		return entry;
	}
	
	
	/**
	 * Matches the stored text exactly; returns null when no row matches.
	 */
	public Color getByCode(String 	CodigoHex) {
		
		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, colCodigoHex + "=?", new String[] { String.valueOf(CodigoHex) }, null, null, null);
		
		c.moveToFirst();
		
		Color entity = null;

		if (c.getCount() > 0)
			entity = loadObject(c);

		db.close();
		c.close();

		return entity;
		
		
	}
	
	/**
	 * Exact match on the name; the first matching row wins, and null means none.
	 */
	public Color getByNombre(String Nombre) {
		
		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, colNombre + "=?", new String[] { String.valueOf(Nombre) }, null, null, null);
		
		c.moveToFirst();
		
		Color entity = null;

		if (c.getCount() > 0)
			entity = loadObject(c);

		db.close();
		c.close();

		return entity;
		
		
	}
	
	/**
	 * Without IF EXISTS this throws SQLiteException when the table is already gone.
	 */
	public void Drop() {

		db = this.getWritableDatabase();			

		db.execSQL("drop table "+ table);

		db.close();

	}
	/**
	 * Removes every row but keeps the table and its columns.
	 */
	@Override
	public void DeleteAll ()
	{
		db = this.getWritableDatabase();
		db.execSQL("Delete from " + table );
		db.close();
	}
	
	
	/**
	 * Fetches every row and returns the cursor's size, 0 for an empty table.
	 */
	public int count()
	{
	     
		int count=0;		
		db= this.getReadableDatabase();

		Cursor c= db.query(table, fieldNames, null, null, null, null, null);

		
		if (c!= null)
			count =c.getCount();

		db.close();
		c.close();
		return count;
		

		
	}

}
