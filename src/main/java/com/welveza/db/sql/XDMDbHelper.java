/*
 * Creates the SQLite file that holds the DM stores, one table each. SQLiteOpenHelper calls
 * onCreate once, when the file does not yet exist. The column names here must match the keys used
 * by XDB, XDBAccessory and XDMDbSqlQuery, which read and write these tables by name.
 */
package com.welveza.db.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the DM database: one table a store, each holding row 1 (the network table may hold
 * more profiles).
 */
public class XDMDbHelper extends SQLiteOpenHelper {
	public static final String XDM_DB_NAME = "xdmdb.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on existing files, not onCreate.
	 */
	public static final int XDM_DB_VERSION = 1;

	public static final String XDM_TABLE_NETWORK = "network";
	public static final String XDM_TABLE_DM = "dm";
	public static final String XDM_TABLE_REGISTER = "register";
	public static final String XDM_TABLE_POLLING = "polling";
	public static final String XDM_TABLE_ACCESSORY = "accessory";

	/**
	 * xdmDbDeleteAll clears exactly the tables listed here; a new table left out of this list
	 * keeps its rows on a full reset.
	 */
	public static final String[] XDM_TABLES = { XDM_TABLE_NETWORK, XDM_TABLE_DM, XDM_TABLE_REGISTER, XDM_TABLE_POLLING,
			XDM_TABLE_ACCESSORY };

	public XDMDbHelper(Context context) {
		super(context, XDM_DB_NAME, null, XDM_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An _id INTEGER PRIMARY KEY column aliases the SQLite rowid. So a second insert with _id
		// 1 conflicts, and the CONFLICT_IGNORE insert in XDMDbSqlQuery keeps the existing row.
		db.execSQL("CREATE TABLE network (_id INTEGER PRIMARY KEY, name TEXT, proxyaddr TEXT, proxyport INTEGER, "
				+ "proxyuse INTEGER, papid TEXT, papsecret TEXT)");
		db.execSQL("CREATE TABLE dm (_id INTEGER PRIMARY KEY, profileindex INTEGER, fumostatus INTEGER, "
				+ "fumoinitiatedtype INTEGER)");
		db.execSQL("CREATE TABLE register (_id INTEGER PRIMARY KEY, registerstatus INTEGER, pushstatus INTEGER)");
		db.execSQL("CREATE TABLE polling (_id INTEGER PRIMARY KEY, nextpollingtime INTEGER)");
		db.execSQL("CREATE TABLE accessory (_id INTEGER PRIMARY KEY, deviceid TEXT, modelname TEXT, customercode TEXT, "
				+ "fwversion TEXT, hwversion TEXT, sn TEXT, un TEXT, status INTEGER, mcc TEXT, pushtype TEXT, "
				+ "memorysize INTEGER, cachesize INTEGER, batterylevel INTEGER)");
	}

	/**
	 * With an empty body, a version increase leaves the old tables as they are, and any new column
	 * would be missing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
