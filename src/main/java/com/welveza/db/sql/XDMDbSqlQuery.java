/*
 * Runs row-level SQLite reads and writes for the DM tables through the application's shared
 * readable and writable databases. Single-value stores use row 1. Defaults are inserted with
 * conflicts ignored, and later changes only update existing rows. So row 1 must first be created,
 * by XDB.xdbInit or an insert, before xdmDbSetValue or an update has any effect.
 */
package com.welveza.db.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.welveza.db.file.XDBNetworkProfileList;

/**
 * Row access for the DM tables. Single-row stores keep their values in row 1.
 */
public class XDMDbSqlQuery {
	/**
	 * The row ID is bound as a string argument for this placeholder in each query below.
	 */
	private static final String XDM_SQL_WHERE_ID = "_id=?";

	public static boolean xdmDbExistsNetworkRow(long rowId) {
		return xdmDbExistsRow(XDMDbHelper.XDM_TABLE_NETWORK, rowId);
	}

	public static boolean xdmDbExistsRow(String table, long rowId) {
		Cursor cursor = FotaProviderApplication.xdmDbGetReadableDatabase().query(table, null, XDM_SQL_WHERE_ID,
				new String[] { String.valueOf(rowId) }, null, null, null);
		try {
			// True as soon as any row matches the ID; the row's contents are not read.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Null when the row does not exist.
	 */
	public static XDBNetworkProfileList.XDBConRef xdmDbFetchNetworkRow(long rowId) {
		Cursor cursor = FotaProviderApplication.xdmDbGetReadableDatabase().query(XDMDbHelper.XDM_TABLE_NETWORK, null,
				XDM_SQL_WHERE_ID, new String[] { String.valueOf(rowId) }, null, null, null);
		try {
			if (!cursor.moveToFirst())
				return null;
			XDBNetworkProfileList.XDBConRef conRef = new XDBNetworkProfileList.XDBConRef();
			conRef.NAP.NetworkProfileName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			conRef.PX.Addr = cursor.getString(cursor.getColumnIndexOrThrow("proxyaddr"));
			conRef.PX.nPortNbr = cursor.getInt(cursor.getColumnIndexOrThrow("proxyport"));
			// Any non-zero stored value counts as proxy on, matching the 1 or 0 that
			// xdmDbUpdateNetworkRow writes.
			conRef.bProxyUse = cursor.getInt(cursor.getColumnIndexOrThrow("proxyuse")) != 0;
			conRef.NAP.Auth.PAP_ID = cursor.getString(cursor.getColumnIndexOrThrow("papid"));
			conRef.NAP.Auth.PAP_Secret = cursor.getString(cursor.getColumnIndexOrThrow("papsecret"));
			return conRef;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Maps the connection reference back to the same columns that xdmDbFetchNetworkRow reads. A
	 * missing row is not created, so nothing is stored.
	 */
	public static void xdmDbUpdateNetworkRow(long rowId, XDBNetworkProfileList.XDBConRef conRef) {
		ContentValues values = new ContentValues();
		values.put("name", conRef.NAP.NetworkProfileName);
		values.put("proxyaddr", conRef.PX.Addr);
		values.put("proxyport", conRef.PX.nPortNbr);
		values.put("proxyuse", conRef.bProxyUse ? 1 : 0);
		values.put("papid", conRef.NAP.Auth.PAP_ID);
		values.put("papsecret", conRef.NAP.Auth.PAP_Secret);
		xdmDbUpdateRow(XDMDbHelper.XDM_TABLE_NETWORK, rowId, values);
	}

	/**
	 * The count of changed rows is dropped, so an update of an absent row fails silently.
	 */
	public static void xdmDbUpdateRow(String table, long rowId, ContentValues values) {
		FotaProviderApplication.xdmDbGetWritableDatabase().update(table, values, XDM_SQL_WHERE_ID,
				new String[] { String.valueOf(rowId) });
	}

	/**
	 * Row 1 is written only when absent, so stored values are kept.
	 */
	public static void xdmDbInsertDefaultRow(String table, ContentValues values) {
		// Changes the caller's ContentValues by adding _id. Called twice, as when xdbInit runs
		// again, the second insert hits row 1 and is ignored.
		values.put("_id", 1);
		FotaProviderApplication.xdmDbGetWritableDatabase().insertWithOnConflict(table, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 0 when row 1 is absent.
	 */
	public static long xdmDbGetValue(String table, String column) {
		Cursor cursor = FotaProviderApplication.xdmDbGetReadableDatabase().query(table, new String[] { column },
				XDM_SQL_WHERE_ID, new String[] { "1" }, null, null, null);
		try {
			// Reads the single requested column. A stored NULL also comes back as 0 from getLong,
			// so an unset fumostatus reads as 0, the same as a missing row.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Only updates row 1; if that row is absent the value is lost, which is why xdbInit writes
	 * default rows first.
	 */
	public static void xdmDbSetValue(String table, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		xdmDbUpdateRow(table, 1, values);
	}

	/**
	 * Empties every listed table but keeps the tables. xdbFullRestAll calls xdbInit right after
	 * this, so the default rows exist again.
	 */
	public static void xdmDbDeleteAll() {
		SQLiteDatabase db = FotaProviderApplication.xdmDbGetWritableDatabase();
		for (String table : XDMDbHelper.XDM_TABLES) {
			db.delete(table, null, null);
		}
	}
}
