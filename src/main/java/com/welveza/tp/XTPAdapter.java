package com.welveza.tp;

/**
 * Stand-in for the DM engine's transport, which is not part of this app: no session runs, so it is
 * never connected.
 */
public class XTPAdapter {
	public static boolean XDM_SSL_CHECK = true;

	public static boolean xtpAdpGetIsConnected() {
		return false;
	}
}
