/*
 * Writes DM debug and error lines to the Android log under one tag. It also holds three flags that
 * are switched on and off at run time; this class only flips them and logs their new state.
 */
package com.welveza.agent;

import android.util.Log;

public class XDMDebug {
	private static final String XDM_LOG_TAG = "DBG_WSS_DM";
	/**
	 * The three flags start off; each toggle below flips one, so two calls restore the earlier
	 * state.
	 */
	public static boolean g_bWbxmlFileLog = false;
	public static boolean g_bWbxmlDumpLog = false;
	public static boolean g_bPrivateLog = false;

	public static void XDM_DEBUG(String szMsg) {
		Log.d(XDM_LOG_TAG, szMsg);
	}

	/**
	 * Logged at error level under the same tag, so both kinds can be filtered together.
	 */
	public static void XDM_DEBUG_EXCEPTION(String szMsg) {
		Log.e(XDM_LOG_TAG, szMsg);
	}

	public static void xdmSetWbxmlFileLogOnOff() {
		g_bWbxmlFileLog = !g_bWbxmlFileLog;
		XDM_DEBUG("Wbxml file log: " + (g_bWbxmlFileLog ? "On" : "Off"));
	}

	public static void xdmSetWbxmlDumpLogOnOff() {
		g_bWbxmlDumpLog = !g_bWbxmlDumpLog;
		XDM_DEBUG("Wbxml dump log: " + (g_bWbxmlDumpLog ? "On" : "Off"));
	}

	public static void xdmSetPrivateLogOnOff() {
		g_bPrivateLog = !g_bPrivateLog;
		XDM_DEBUG("Private log: " + (g_bPrivateLog ? "On" : "Off"));
	}
}
