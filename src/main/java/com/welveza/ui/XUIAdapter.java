package com.welveza.ui;

import com.welveza.agent.XDMAgent;
import com.welveza.agent.XDMDebug;
import com.welveza.tp.XTPAdapter;

/**
 * Stand-in for the DM engine's session entry points, which are not part of this app: requests are
 * logged, no session is started.
 */
public class XUIAdapter {
	public static int g_nUiMode = 0;

	public static void xuiAdpUserInitiate(int nType, int nProfile) {
		XDMDebug.XDM_DEBUG("xuiAdpUserInitiate (stand-in) type " + nType + " profile " + nProfile);
	}

	public static void xuiAdpUserInitiate(int nType) {
		XDMDebug.XDM_DEBUG("xuiAdpUserInitiate (stand-in) type " + nType);
	}

	public static boolean xuiAdpStartSession() {
		return XDMAgent.xdmAgentGetSyncMode() == 0 && !XTPAdapter.xtpAdpGetIsConnected();
	}

	public static void xuiAdpSetUiMode(int nMode) {
		g_nUiMode = nMode;
	}
}
