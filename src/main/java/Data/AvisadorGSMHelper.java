/*
 * Keeps named AvisadorGSM rows and loads one by its id. The class declares its own table field,
 * which hides BaseHelper's, so the create script names super.table while get queries this class's
 * field; both hold "AvisadorGSM".
 */
package Data;

import Entity.AvisadorGSM;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AvisadorGSMHelper extends BaseHelper {

	protected  String table =  "AvisadorGSM";

	private Context context;

	static final String colID = "IdAvisadorGSM";
	static final String colNombre = "Nombre";
	

	static final String view = "ViewAvisadorGSM";

	static final String[] fieldNames = { colID, colNombre
	 };

	public AvisadorGSMHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version, "AvisadorGSM", colID);
	}

	public AvisadorGSMHelper(Context context) {
		super(context, "TechnoApp8.db", null, 1, "AvisadorGSM", colID);
		this.context = context;
		table =  "AvisadorGSM";

	}

	@Override
	protected void runCreateSqlScripts() {
 
			db.execSQL("DROP table  IF EXISTS " + super.table );
			
		        String DATABASE_CREATE = "CREATE TABLE " + super.table
						+ " (IdAvisadorGSM INTEGER PRIMARY KEY , Nombre TEXT);";
				db.execSQL(DATABASE_CREATE);
				
		 

	}

	@Override
	protected ContentValues loadParameters(Object object) {

		AvisadorGSM c = (AvisadorGSM) object;

		ContentValues cv = new ContentValues();

		// Only the name is written; the key column is left out.
		cv.put(colNombre, c.Nombre + "");
		
		return cv;
	}
 
	 

	public AvisadorGSM get(Integer IdAvisadorGSM) 
	{
		
		db = this.getReadableDatabase();

		// Binds the id as text and loads the first matching row into an entity.
		Cursor c = db.query(table, fieldNames, colID + "=?", new String[] { String.valueOf(IdAvisadorGSM) }, null, null, null);
		
		c.moveToFirst();
		
		AvisadorGSM entity = loadObject(c);

		db.close();
		c.close();

		return entity;

	}

	private AvisadorGSM loadObject(Cursor c) {
		AvisadorGSM entry = new AvisadorGSM();
 		
		// The key comes back as text and is parsed into an int.
		entry.IdAvisadorGSM = Integer.parseInt(c.getString(c.getColumnIndex(colID)));
		
		entry.Nombre =  c.getString(c.getColumnIndex(colNombre)); 
		

		return entry;
	}

}
