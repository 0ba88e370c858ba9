package com.welveza.db.file;

import android.content.ContentValues;

import com.welveza.db.sql.XDMDbHelper;
import com.welveza.db.sql.XDMDbSqlQuery;

/**
 * DM store: default rows, the FUMO state, the profile index and the network profile, with the
 * static caches loaded by XDMTask.
 */
public class XDB {
	public static XDBNetworkProfileList NetProfileClass = null;

	public static class XDMNvmClass {
		public static XDBProfileInfo NVMSyncMLDMInfo = null;
	}

	/**
	 * The DM profile in use, holding the network connection reference.
	 */
	public static class XDBProfileInfo {
		public XDBNetworkProfileList.XDBConRef ConRef = null;
	}

	/**
	 * Writes each store's row 1 where it is absent: the network row with proxy "0.0.0.0" and
	 * port 0, every other value 0.
	 */
	public static void xdbInit() {
		ContentValues network = new ContentValues();
		network.put("name", "");
		network.put("proxyaddr", "0.0.0.0");
		network.put("proxyport", 0);
		network.put("proxyuse", 0);
		network.put("papid", "");
		network.put("papsecret", "");
		XDMDbSqlQuery.xdmDbInsertDefaultRow(XDMDbHelper.XDM_TABLE_NETWORK, network);

		ContentValues dm = new ContentValues();
		dm.put("profileindex", 0);
		dm.put("fumostatus", 0);
		dm.put("fumoinitiatedtype", 0);
		XDMDbSqlQuery.xdmDbInsertDefaultRow(XDMDbHelper.XDM_TABLE_DM, dm);

		ContentValues register = new ContentValues();
		register.put("registerstatus", 0);
		register.put("pushstatus", 0);
		XDMDbSqlQuery.xdmDbInsertDefaultRow(XDMDbHelper.XDM_TABLE_REGISTER, register);

		ContentValues polling = new ContentValues();
		polling.put("nextpollingtime", 0);
		XDMDbSqlQuery.xdmDbInsertDefaultRow(XDMDbHelper.XDM_TABLE_POLLING, polling);
	}

	/**
	 * Clears every store, the accessory included, and writes the defaults again. The network
	 * profile cache follows the reset store.
	 */
	public static void xdbFullRestAll() {
		XDMDbSqlQuery.xdmDbDeleteAll();
		xdbInit();
		NetProfileClass = xdbGetNetworkProfileList();
	}

	public static int xdbGetFUMOStatus() {
		return (int) XDMDbSqlQuery.xdmDbGetValue(XDMDbHelper.XDM_TABLE_DM, "fumostatus");
	}

	public static void xdbSetFUMOStatus(int nStatus) {
		XDMDbSqlQuery.xdmDbSetValue(XDMDbHelper.XDM_TABLE_DM, "fumostatus", nStatus);
	}

	public static void xdbSetFUMOInitiatedType(int nType) {
		XDMDbSqlQuery.xdmDbSetValue(XDMDbHelper.XDM_TABLE_DM, "fumoinitiatedtype", nType);
	}

	public static int xdbGetProfileIndex() {
		return (int) XDMDbSqlQuery.xdmDbGetValue(XDMDbHelper.XDM_TABLE_DM, "profileindex");
	}

	/**
	 * Profile index n is network row n + 1. Null when that row does not exist.
	 */
	public static XDBProfileInfo xdbGetProfileInfo() {
		XDBNetworkProfileList.XDBConRef conRef = XDMDbSqlQuery.xdmDbFetchNetworkRow(xdbGetProfileIndex() + 1);
		if (conRef == null)
			return null;
		XDBProfileInfo info = new XDBProfileInfo();
		info.ConRef = conRef;
		return info;
	}

	public static XDBNetworkProfileList xdbGetNetworkProfileList() {
		XDBNetworkProfileList list = new XDBNetworkProfileList();
		XDBNetworkProfileList.XDBConRef conRef = XDMDbSqlQuery.xdmDbFetchNetworkRow(xdbGetProfileIndex() + 1);
		if (conRef != null)
			list.ConRef = conRef;
		return list;
	}

	public static void xdbSetConRef(XDBNetworkProfileList.XDBConRef conRef) {
		XDMDbSqlQuery.xdmDbUpdateNetworkRow(xdbGetProfileIndex() + 1, conRef);
	}
}
