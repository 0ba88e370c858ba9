package com.welveza.db.file;

import com.welveza.db.sql.XDMDbHelper;
import com.welveza.db.sql.XDMDbSqlQuery;

/**
 * Polling store: the time of the next polling, in milliseconds.
 */
public class XDBPollingAdp {
	public static long xdbGetPollingNextPollingTime() {
		return XDMDbSqlQuery.xdmDbGetValue(XDMDbHelper.XDM_TABLE_POLLING, "nextpollingtime");
	}
}
