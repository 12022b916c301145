/*
 * Stores equipment records in the Equipo table: name, description, chip number, key text, and the
 * ids of a color, an operator and an AvisadorGSM. Entities go in through loadParameters and come
 * back through loadObject; get and SelectAll read rows. getNewId, getNextId and getPrevId derive
 * ids from the order in which the unsorted query returns rows. The key is passed up as colIDLocal,
 * but the create script, loadParameters, getNewId and loadObject use the inherited colID.
 */
package Data;

import Entity.Equipo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class EquipoHelper extends BaseHelper {

	private Context context;

	static final String colIDLocal = "IdEquipo";
	static final String colNombre = "Nombre";
	static final String colDescripcion = "Descripcion";
	static final String colNroChip = "NroChip";
	static final String colClave = "Clave";
	static final String colIdColor = "IdColor";
	static final String colIdOperador = "IdOperador";
	static final String colIdAvisadorGSM = "IdAvisadorGSM";



	static final String view = "ViewEquipo";

	/**
	 * Queried column list; loadObject finds columns by name, so the order can differ from the
	 * create script.
	 */
	static final String[] fieldNames = { colIDLocal, colNombre, colDescripcion, colNroChip,colClave,
			colIdColor,
			colIdOperador, colIdAvisadorGSM
	};

	public EquipoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Passes colIDLocal up as the key column; this constructor leaves context unset.
		super(context, name, factory, version, "Equipo", colIDLocal);
	}

	public EquipoHelper(Context context) {
		super(context, "TechnoApp8.db", null, 1, "Equipo", colIDLocal);
		this.context = context;

	}

	@Override
	protected void runCreateSqlScripts() {
		db = this.getWritableDatabase();

		// Dropping first makes this script wipe all Equipo rows whenever it runs.
		db.execSQL("DROP table  IF EXISTS " + table);

		String DATABASE_CREATE = "CREATE TABLE " + table + " (" + colID
				+ " INTEGER PRIMARY KEY , Nombre TEXT, NroChip TEXT,  Clave TEXT,IdColor INT,IdAvisadorGSM INT,Descripcion TEXT,  IdOperador INT);";
		db.execSQL(DATABASE_CREATE);

	}

	@Override
	protected ContentValues loadParameters(Object object) {

		Equipo c = (Equipo) object;

		ContentValues cv = new ContentValues();

		// Every value goes in as text, including the caller's IdEquipo as the key, and a null text as
		// empty.
		cv.put(colID, c.IdEquipo + "");
		cv.put(colNombre, c.Nombre == null ? "" : c.Nombre);
		cv.put(colDescripcion, c.Descripcion == null ? "" : c.Descripcion);
		cv.put(colNroChip, c.NroChip == null ? "" : c.NroChip);
		cv.put(colClave, c.Clave == null ? "" : c.Clave);
		cv.put(colIdColor, c.IdColor + "");
		cv.put(colIdOperador, c.IdOperador + "");

		cv.put(colIdAvisadorGSM, c.IdAvisadorGSM + "");

		return cv;
	}

	/**
	 * Last row's id in query order plus one, or 1 when empty; with ids 3, 4, 8 it returns 9.
	 */
	public int getNewId() {
		int newId = 0;

		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, null, null, null, null, null);

		if (c.getCount() > 0) {
			c.moveToLast();
			newId = Integer.parseInt(c.getString(c.getColumnIndex(colID)));
			newId++;

		} else
			newId = 1;

		db.close();
		c.close();
		return newId;

	}

	/**
	 * Returns null when no row has this id.
	 */
	public Equipo get(Integer IdEquipo) {

		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, colIDLocal + "=?", new String[] { String.valueOf(IdEquipo) }, null, null,
				null);

		c.moveToFirst();
		Equipo entity = null;

		if (c.getCount() > 0)
			entity = loadObject(c);

		db.close();
		c.close();

		return entity;

	}

	/**
	 * Every row in query order; an empty table gives an empty list because the loop runs zero
	 * times.
	 */
	public ArrayList<Equipo> SelectAll() {

		db = this.getReadableDatabase();

		ArrayList<Equipo> lista = new ArrayList<Equipo>();
		Equipo entity;

		Cursor c = db.query(table, fieldNames, null, null, null, null, null);

		c.moveToFirst();

		for (int n = 0; n < c.getCount(); n++) {

			entity = loadObject(c);
			lista.add(entity);
			c.moveToNext();

		}

		db.close();
		c.close();

		return lista;

	}

	/**
	 * The three linked ids are stored as text and parsed back with Integer.parseInt.
	 */
	private Equipo loadObject(Cursor c) {
		Equipo entry = new Equipo();

		entry.IdEquipo = Integer.parseInt(c.getString(c.getColumnIndex(colID)));

		entry.Nombre = c.getString(c.getColumnIndex(colNombre));

		entry.NroChip = c.getString(c.getColumnIndex(colNroChip));

		entry.Clave = c.getString(c.getColumnIndex(colClave));

		entry.IdColor = Integer.parseInt(c.getString(c.getColumnIndex(colIdColor)));

		entry.IdOperador = Integer.parseInt(c.getString(c.getColumnIndex(colIdOperador)));

		entry.IdAvisadorGSM = Integer.parseInt(c.getString(c.getColumnIndex(colIdAvisadorGSM)));

		entry.Descripcion = c.getString(c.getColumnIndex(colDescripcion));

		return entry;
	}

	/**
	 * Id of the row after the matching one in query order; with ids 1, 2, 3, passing 2 gives 3,
	 * and 3 or an unknown id gives 0.
	 */
	public int getNextId(int IdEquipo) {
		int nextId = 0;
		boolean loadNext = false;

		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, null, null, null, null, null);
		c.moveToFirst();

		for (int n = 0; n < c.getCount(); n++) {
			if (loadNext) {
				nextId = c.getInt(c.getColumnIndex(colIDLocal));
				break;
			}

			if (c.getInt(c.getColumnIndex(colIDLocal)) == IdEquipo)
				loadNext = true;
			c.moveToNext();
		}

		db.close();
		c.close();
		return nextId;

	}

	/**
	 * Visits row 0, then the last row down to row 1, and returns the id seen after the match. With
	 * ids 1, 2, 3, 4: 3 gives 2, 1 gives 4, and 2 gives 1.
	 */
	public int getPrevId(Integer IdEquipo) {
		// Stays 0 when no row has IdEquipo.
		int prevId = 0;
		boolean loadPrev = false;

		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, null, null, null, null, null);
		c.moveToFirst();

		// walks the rows backwards: first row, then from the last one down, and back to the first
		// row when the match is the last one visited
		for (int n = 0; n < c.getCount() || loadPrev; n++) {
			if (loadPrev) {
				prevId = c.getInt(c.getColumnIndex(colIDLocal));
				break;
			}

			if (c.getInt(c.getColumnIndex(colIDLocal)) == IdEquipo)
				loadPrev = true;
			if (n == 0)
				c.moveToLast();
			else
				c.moveToPrevious();
		}

		db.close();
		c.close();
		return prevId;

	}

	/**
	 * The entity's own IdEquipo wins when e is not null; the argument is used only when e is null.
	 */
	public void Delete(Equipo e, int IdEquipo) {
		int i =-1;
		
		if (e == null)
			i=IdEquipo;
		else
			i =e.IdEquipo;
		
		db = this.getWritableDatabase();

		// SQLite matches column names without regard to case, so idEquipo here is the IdEquipo
		// column.
		db.execSQL("Delete from " + table + " where idEquipo=" + i);

		db.close();
	}

	public void Drop() {

		db = this.getWritableDatabase();

		// No IF EXISTS, so this throws SQLiteException once the table is gone.
		db.execSQL("drop table " + table);

		db.close();

	}

	/**
	 * Counts by loading every row and reading the cursor size.
	 */
	public int count() {

		int count = 0;
		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, null, null, null, null, null);

		if (c != null)
			count = c.getCount();

		db.close();
		c.close();
		return count;

	}

}
