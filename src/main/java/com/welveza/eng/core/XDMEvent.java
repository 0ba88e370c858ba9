package com.welveza.eng.core;

import com.welveza.agent.XDMDebug;

/**
 * Stand-in for the DM engine's event dispatch, which is not part of this app: it logs the event.
 */
public class XDMEvent {
	public static void XDMSetEvent(Object pData, int nEvent) {
		XDMDebug.XDM_DEBUG("XDMSetEvent (stand-in): " + nEvent);
	}
}
