package com.welveza.db.sql;

/**
 * Registration store: the device register status and the push status.
 */
public class XDMRegisterDbSqlQuery {
	public static int xdmregisterDbSqlGetRegisterStatus() {
		return (int) XDMDbSqlQuery.xdmDbGetValue(XDMDbHelper.XDM_TABLE_REGISTER, "registerstatus");
	}

	public static int xdmregisterDbSqlGetPushStatus() {
		return (int) XDMDbSqlQuery.xdmDbGetValue(XDMDbHelper.XDM_TABLE_REGISTER, "pushstatus");
	}
}
