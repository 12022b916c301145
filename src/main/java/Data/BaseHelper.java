package Data;

import Entity.Entidad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Common base of the helpers on TechnoApp8.db. Each helper makes its own table: the constructor
 * runs its create script once, when the table is not there yet.
 */
public abstract class BaseHelper extends SQLiteOpenHelper {

	protected SQLiteDatabase db;
	protected String table;
	protected String colID;

	public BaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String table, String colID) {
		super(context, name, factory, version);
		this.table = table;
		this.colID = colID;

		if (!isTableExists()) {
			db = this.getWritableDatabase();
			runCreateSqlScripts();
			db.close();
		}
	}

	protected abstract void runCreateSqlScripts();

	protected abstract ContentValues loadParameters(Object object);

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isTableExists() {
		db = this.getReadableDatabase();

		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { table });
		boolean exists = c.getCount() > 0;

		c.close();
		db.close();
		return exists;
	}

	public void insert(Object object) {
		db = this.getWritableDatabase();
		db.insert(table, null, loadParameters(object));
		db.close();
	}

	/**
	 * Rewrites the row whose colID equals the entity's id.
	 */
	public void update(Object object) {
		db = this.getWritableDatabase();
		db.update(table, loadParameters(object), colID + "=?",
				new String[] { String.valueOf(((Entidad) object).getId()) });
		db.close();
	}

	/**
	 * This is the last row's id plus one in query order. An empty table gives 1.
	 */
	public int getNewId() {
		int newId = 1;

		db = this.getReadableDatabase();

		Cursor c = db.query(table, new String[] { colID }, null, null, null, null, null);

		if (c.moveToLast())
			newId = c.getInt(0) + 1;

		db.close();
		c.close();
		return newId;
	}

	public void DeleteAll() {
		db = this.getWritableDatabase();
		db.delete(table, null, null);
		db.close();
	}
}
