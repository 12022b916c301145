/*
 * Stores and reads each equipo's emergency contacts in the LlamadaEmergencia table of
 * TechnoApp8.db, on top of BaseHelper's insert, update and getNewId. The base constructor calls
 * runCreateSqlScripts only when the table is missing. loadParameters turns an entity into row
 * values for insert and update, and loadObject turns a cursor row back into an entity. Each query
 * method opens the database, reads, and closes both cursor and database before returning. The
 * schema puts no uniqueness on IdEquipo with Posicion, so replacing a contact takes
 * DeleteByPosicion followed by insert.
 */
package Data;

import Entity.LlamadaEmergencia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Data access for the LlamadaEmergencia table: the emergency contacts of each equipo, one row per
 * position (0 and 1).
 */
public class LlamadaEmergenciaHelper extends BaseHelper {

	/**
	 * Passed to the base constructor, which keeps it as the key column for update and getNewId.
	 */
	static final String colID = "IdLlamadaEmergencia";
	static final String colIdEquipo = "IdEquipo";
	static final String colNombre = "Nombre";
	static final String colNroTelefono = "NroTelefono";
	static final String colPosicion = "Posicion";

	/**
	 * These are the columns read by SelectByEquipo and get. loadObject finds each one by name, so
	 * their order here does not matter.
	 */
	static final String[] fieldNames = { colID, colIdEquipo, colNombre, colNroTelefono, colPosicion };

	public LlamadaEmergenciaHelper(Context context) {
		super(context, "TechnoApp8.db", null, 1, "LlamadaEmergencia", colID);
	}

	@Override
	protected void runCreateSqlScripts() {
		db = this.getWritableDatabase();

		db.execSQL("DROP table  IF EXISTS " + table);

		// IdLlamadaEmergencia is an INTEGER PRIMARY KEY, so an insert with an id already present
		// is rejected. Callers set the id from getNewId first, as the tests do.
		String DATABASE_CREATE = "CREATE TABLE " + table
				+ " (IdLlamadaEmergencia INTEGER PRIMARY KEY , IdEquipo INT, Nombre TEXT, NroTelefono TEXT, Posicion INT);";
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	protected ContentValues loadParameters(Object object) {

		LlamadaEmergencia c = (LlamadaEmergencia) object;

		ContentValues cv = new ContentValues();

		// Every value goes in as text, and column affinity stores the INT ones as integers. A null
		// Nombre or NroTelefono is stored as the text "null" because of the concatenation.
		cv.put(colID, c.IdLlamadaEmergencia + "");
		cv.put(colIdEquipo, c.IdEquipo + "");
		cv.put(colNombre, c.Nombre + "");
		cv.put(colNroTelefono, c.NroTelefono + "");
		cv.put(colPosicion, c.Posicion + "");

		return cv;
	}

	/**
	 * The equipo's contacts in position order.
	 */
	public ArrayList<LlamadaEmergencia> SelectByEquipo(int IdEquipo) {

		db = this.getReadableDatabase();

		ArrayList<LlamadaEmergencia> lista = new ArrayList<LlamadaEmergencia>();

		// Rows are sorted by Posicion, not by insertion order. In the tests Beto (position 1) is
		// inserted before Ana (position 0), yet Ana comes back first.
		Cursor c = db.query(table, fieldNames, colIdEquipo + "=?", new String[] { String.valueOf(IdEquipo) },
				null, null, colPosicion);

		c.moveToFirst();

		// The loop is driven by the row count, so an equipo with no contacts gives an empty list,
		// not null.
		for (int n = 0; n < c.getCount(); n++) {
			lista.add(loadObject(c));
			c.moveToNext();
		}

		db.close();
		c.close();

		return lista;
	}

	/**
	 * Returns null when the equipo has no contact at that position.
	 */
	public LlamadaEmergencia get(Integer IdEquipo, int Posicion) {

		db = this.getReadableDatabase();

		Cursor c = db.query(table, fieldNames, colIdEquipo + "=? and " + colPosicion + "=?",
				new String[] { String.valueOf(IdEquipo), String.valueOf(Posicion) }, null, null, null);

		LlamadaEmergencia entity = null;

		// If several rows share the equipo and position, only the first one found is returned.
		if (c.moveToFirst())
			entity = loadObject(c);

		db.close();
		c.close();

		return entity;
	}

	private LlamadaEmergencia loadObject(Cursor c) {
		LlamadaEmergencia entry = new LlamadaEmergencia();

		// Numeric columns are read as text and parsed back to int.
		entry.IdLlamadaEmergencia = Integer.parseInt(c.getString(c.getColumnIndex(colID)));

		entry.IdEquipo = Integer.parseInt(c.getString(c.getColumnIndex(colIdEquipo)));

		entry.Nombre = c.getString(c.getColumnIndex(colNombre));

		entry.NroTelefono = c.getString(c.getColumnIndex(colNroTelefono));

		entry.Posicion = Integer.parseInt(c.getString(c.getColumnIndex(colPosicion)));

		return entry;
	}

	/**
	 * Removes the equipo's contact at the position that the given one holds.
	 */
	public void DeleteByPosicion(LlamadaEmergencia le) {
		db = this.getWritableDatabase();

		// Every row of that equipo and position is removed, whatever its IdLlamadaEmergencia. This
		// lets a new entry that has no id yet clear the slot it will take.
		db.delete(table, colIdEquipo + "=? and " + colPosicion + "=?",
				new String[] { String.valueOf(le.IdEquipo), String.valueOf(le.Posicion) });

		db.close();
	}
}
