package com.welveza.agent;

import com.welveza.db.file.XDB;

/**
 * DM start-up: loads XDB's static caches from the DB.
 */
public class XDMTask {
	public static boolean g_IsDMInitialized = false;

	/**
	 * False, with g_IsDMInitialized left false, when the DB cannot be read or has no profile.
	 */
	public static boolean xdmAgentTaskDBInit() {
		try {
			XDB.XDMNvmClass.NVMSyncMLDMInfo = XDB.xdbGetProfileInfo();
			XDB.NetProfileClass = XDB.xdbGetNetworkProfileList();
		} catch (Exception e) {
			XDMDebug.XDM_DEBUG_EXCEPTION(e.toString());
			return false;
		}
		if (XDB.XDMNvmClass.NVMSyncMLDMInfo == null) {
			XDMDebug.XDM_DEBUG("no DM profile");
			return false;
		}
		g_IsDMInitialized = true;
		return true;
	}
}
