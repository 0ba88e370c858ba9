/*
 * Reads and writes the paired accessory's record, which is row 1 of the accessory table. The read
 * maps each column into an XDBAccessoryInfo, or gives null when the row is missing. The write
 * stores every field, updating row 1 when it exists and inserting it otherwise. ConsumerInfo and
 * FotaFeature go through these two methods.
 */
package com.welveza.db.file;

import android.content.ContentValues;
import android.database.Cursor;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.welveza.db.sql.XDMDbHelper;
import com.welveza.db.sql.XDMDbSqlQuery;

/**
 * Accessory store: row 1 holds the paired accessory, absent until one is stored.
 */
public class XDBAccessory {
	/**
	 * Null when no accessory is stored.
	 */
	public static XDBAccessoryInfo xdbAccessoryGetInfo() {
		// Row 1 is the only row ever read; any other row in the table is ignored.
		Cursor cursor = FotaProviderApplication.xdmDbGetReadableDatabase().query(XDMDbHelper.XDM_TABLE_ACCESSORY, null,
				"_id=?", new String[] { "1" }, null, null, null);
		try {
			if (!cursor.moveToFirst())
				return null;
			XDBAccessoryInfo info = new XDBAccessoryInfo();
			// The column names must match the schema in XDMDbHelper, or getColumnIndexOrThrow
			// throws IllegalArgumentException. A NULL text column reads back as null, which
			// replaces the empty default of the info object.
			info.m_deviceid = cursor.getString(cursor.getColumnIndexOrThrow("deviceid"));
			info.m_modelname = cursor.getString(cursor.getColumnIndexOrThrow("modelname"));
			info.m_cc = cursor.getString(cursor.getColumnIndexOrThrow("customercode"));
			info.m_fwv = cursor.getString(cursor.getColumnIndexOrThrow("fwversion"));
			info.m_hwv = cursor.getString(cursor.getColumnIndexOrThrow("hwversion"));
			info.m_sn = cursor.getString(cursor.getColumnIndexOrThrow("sn"));
			info.m_un = cursor.getString(cursor.getColumnIndexOrThrow("un"));
			info.m_status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
			info.m_mcc = cursor.getString(cursor.getColumnIndexOrThrow("mcc"));
			info.m_pushtype = cursor.getString(cursor.getColumnIndexOrThrow("pushtype"));
			info.m_memorysize = cursor.getLong(cursor.getColumnIndexOrThrow("memorysize"));
			info.m_cachesize = cursor.getLong(cursor.getColumnIndexOrThrow("cachesize"));
			info.m_batterylevel = cursor.getInt(cursor.getColumnIndexOrThrow("batterylevel"));
			return info;
		} finally {
			// Runs on both the early null return and the full read, so the cursor never stays
			// open.
			cursor.close();
		}
	}

	/**
	 * Every column is written from the object, so a partly filled object overwrites stored values
	 * with its defaults.
	 */
	public static void xdbAccessorySetInfo(XDBAccessoryInfo info) {
		ContentValues values = new ContentValues();
		values.put("deviceid", info.m_deviceid);
		values.put("modelname", info.m_modelname);
		values.put("customercode", info.m_cc);
		values.put("fwversion", info.m_fwv);
		values.put("hwversion", info.m_hwv);
		values.put("sn", info.m_sn);
		values.put("un", info.m_un);
		values.put("status", info.m_status);
		values.put("mcc", info.m_mcc);
		values.put("pushtype", info.m_pushtype);
		values.put("memorysize", info.m_memorysize);
		values.put("cachesize", info.m_cachesize);
		values.put("batterylevel", info.m_batterylevel);
		// The insert path sets _id to 1 and ignores a conflict. Checking for the row first is what
		// makes the update happen; an insert alone would leave a stored row unchanged.
		if (XDMDbSqlQuery.xdmDbExistsRow(XDMDbHelper.XDM_TABLE_ACCESSORY, 1))
			XDMDbSqlQuery.xdmDbUpdateRow(XDMDbHelper.XDM_TABLE_ACCESSORY, 1, values);
		else
			XDMDbSqlQuery.xdmDbInsertDefaultRow(XDMDbHelper.XDM_TABLE_ACCESSORY, values);
	}
}
