package com.welveza.agent;

import android.content.Context;

import com.welveza.db.file.XDB;

/**
 * Network info of the DM connection. The account name is the stored network profile name.
 */
public class XDMAppProtoNetInfo {
	public XDMAppConnectSetting napAddr = null;
	public XDMAuthInfo authInfo = null;
	public String apntype = null;
	public String auth = null;
	public String szAccountName = null;

	public static class XDMAuthInfo {
	}

	public XDMAppProtoNetInfo(Context context) {
		if (XDB.NetProfileClass != null)
			szAccountName = XDB.NetProfileClass.ConRef.NAP.NetworkProfileName;
	}
}
