/*
 * Stores phone-number entries in the Agenda table, each tied to a group code and an equipment id.
 * Writes go through loadParameters, which turns an Agenda into text column values. Reads query the
 * table, walk a cursor and build Agenda objects with loadObject. Each query method sets the
 * inherited db field afresh and closes the database and the cursor before returning, so no handle
 * stays open between calls.
 */
package Data;

import Entity.Agenda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AgendaHelper extends BaseHelper {
	
	
	
	private Context context;
	
	static final String colID ="IdAgenda";
	static final String colNroTelefono ="NroTelefono";
	static final String colIdEquipo ="IdEquipo";
	static final String colCodigoGrupo ="CodigoGrupo";
	
	
	
	static final String  view ="ViewAgenda";
	
	/**
	 * Column list for every query here; loadObject finds columns by name, so this order need not
	 * match the table's.
	 */
	static final String []  fieldNames={ colID,colNroTelefono,
		colIdEquipo ,colCodigoGrupo};
	
	
	
	public AgendaHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version,"Agenda",colID);
	}
	
	public AgendaHelper(Context context) {
		super(context,"TechnoApp8.db",null,
				1,"Agenda",colID);
		this.context = context;
		

	}

	@Override
	protected void runCreateSqlScripts() {
		 
		db = this.getWritableDatabase();		
		
		 // Dropping first means running the script again wipes every Agenda row before the table
		 // is rebuilt.
		 db.execSQL("DROP table  IF EXISTS " + table);

		
		String DATABASE_CREATE = "CREATE TABLE " + table
				+ " (IdAgenda INTEGER PRIMARY KEY , NroTelefono TEXT, CodigoGrupo TEXT, IdEquipo INT);";
		db.execSQL(DATABASE_CREATE);
		
		

		
	}

	@Override
	protected ContentValues loadParameters(Object object) {
		
		Agenda c = (Agenda)object;
		
		ContentValues cv = new ContentValues();

		// Each value is stored as text, the key included; a null NroTelefono or CodigoGrupo
		// becomes the text "null".
		cv.put(colID, c.IdAgenda+ "");
		cv.put(colNroTelefono, c.NroTelefono+ "");
		cv.put(colIdEquipo, c.IdEquipo + "");
		cv.put(colCodigoGrupo, c.CodigoGrupo + ""); 
		
		
		return cv;
	}
	
	/**
	 * Returns the id of the row right after the one whose id equals IdAgenda, in query order; with
	 * ids 4, 7, 9, passing 7 gives 9, while 9 or an absent id gives 0.
	 */
	public int getNextId(int IdAgenda) 
	{
		int nextId=0;
		boolean loadNext=false;
		
		db= this.getReadableDatabase();

		Cursor c= db.query(table, fieldNames, null, null, null, null, null);
		c.moveToFirst();
		
		for(int n=0;n<c.getCount();n++)
		{
			if (loadNext){
				nextId =  c.getInt(c.getColumnIndex(colID));
				break;
			}
			
			if (c.getInt(c.getColumnIndex(colID)) ==IdAgenda )
			loadNext=true;
			c.moveToNext();
		}

		db.close();
		c.close();
		return nextId;
		
		
	}
	
	/**
	 * Takes the id of the last row in query order and adds one, so rows 1, 2, 5 give 6; an empty
	 * table gives 1.
	 */
	public int getNewId()	
	{
		int  newId=0;
		
	
		db= this.getReadableDatabase();
		
		Cursor c= db.query(table, fieldNames, null, null, null, null, null);
 
		
		if (c.getCount() > 0) {
			c.moveToLast();
			newId= Integer.parseInt(c.getString(c.getColumnIndex(colID)));
			newId++;
	
		}
		else 
			newId = 1;
		 
		

		db.close();
		c.close();
		return newId;
		
	}
	
	public Agenda get(Integer IdAgenda)
	{
		
		
		db = this.getReadableDatabase();
		
		Cursor c = db.query(table, fieldNames, colID + "=?",new String[] { String
						.valueOf(IdAgenda) }, null, null, null);
		
		
		c.moveToFirst();
		
		Agenda entity = loadObject(c);
		

		db.close();
		c.close();
		
		return entity;
		
		
	}
	
	/**
	 * Returns every row with both the given group code and equipment id, in query order; the list
	 * is empty when none match.
	 */
	public ArrayList<Agenda> SelectByGroup(String  CodigoGrupo,int IdEquipo) 
	{
		
		
		db = this.getReadableDatabase();
		
		ArrayList	<Agenda> lista= new ArrayList<Agenda>();
		Agenda  entity ;
		
		
		Cursor c = db.query(table, fieldNames, colCodigoGrupo + "=? and "  + colIdEquipo + "=?",new String[] { String
						.valueOf(CodigoGrupo) , String
						.valueOf(IdEquipo) }, null, null, null);
		 
		
		
		if (c!=null && c.getCount() > 0) {
			c.moveToFirst();
			for(int n=0;n<c.getCount();n++)
			{
				entity = loadObject(c);
				lista.add(entity);
				c.moveToNext();
			
			}
		}

		db.close();
		c.close();
		
		return lista;
		
		
	}
		
	
	
	/**
	 * Same filter as SelectByGroup, but builds only the first row and returns null when nothing
	 * matches.
	 */
	public Agenda GetFirstByGroup(String  CodigoGrupo,int IdEquipo) 
	{
		
		
		db = this.getReadableDatabase();
		
	 
		Agenda  entity=null ;
		
		
		Cursor c = db.query(table, fieldNames, colCodigoGrupo + "=? and "  + colIdEquipo + "=?",new String[] { String
						.valueOf(CodigoGrupo) , String
						.valueOf(IdEquipo) }, null, null, null);
		 
		
		
		if (c!=null && c.getCount() > 0) {
			c.moveToFirst();
			
				entity = loadObject(c);
			
		}

		db.close();
		c.close();
		
		return entity;
		
		
	}

		
	
	 
		
		/**
		 * Reads the row under the cursor by column name; both ids go through Integer.parseInt, so
		 * a non-numeric stored value throws NumberFormatException.
		 */
		private Agenda loadObject(Cursor c) {
			Agenda entry = new Agenda();

			 
			
			entry.IdAgenda = Integer.parseInt(c.getString(c
					.getColumnIndex(colID)));

			
			entry.NroTelefono = c.getString(c
					.getColumnIndex(colNroTelefono));


			
			
			entry.IdEquipo =Integer.parseInt(c.getString(c
					.getColumnIndex(colIdEquipo)));


			entry.CodigoGrupo= c.getString(c
					.getColumnIndex(colCodigoGrupo));
			
			
			return entry;
		}
			
	
		
		public void deleteGroup(String  CodigoGrupo,int IdEquipo) 
		{
			db = this.getWritableDatabase();			

			// The group code is bound as a parameter, while IdEquipo, an int, is written straight
			// into the SQL text.
			db.execSQL("Delete from " + table + " where " + colCodigoGrupo  + "=?" +  " and " + colIdEquipo + "=" + IdEquipo,
					new Object[] { String.valueOf(CodigoGrupo) });
			
			db.close();
			
		}	 

}
