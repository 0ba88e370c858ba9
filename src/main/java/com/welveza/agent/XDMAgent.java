package com.welveza.agent;

/**
 * Stand-in for the DM engine's agent, which is not part of this app: no session runs, so the sync
 * mode is always 0.
 */
public class XDMAgent {
	public static int xdmAgentGetSyncMode() {
		return 0;
	}
}
