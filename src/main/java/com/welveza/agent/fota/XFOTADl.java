package com.welveza.agent.fota;

import com.welveza.adapter.XDMTargetAdapter;
import com.welveza.agent.XDMDebug;

/**
 * Stand-in for the DM engine's download, which is not part of this app: it logs the free memory of
 * the area it would download to.
 */
public class XFOTADl {
	public static void xfotaDownloadMemoryCheck(int nArea) {
		XDMDebug.XDM_DEBUG("xfotaDownloadMemoryCheck (stand-in) area " + nArea + " free: "
				+ XDMTargetAdapter.xdmGetAvailableMemorySize(nArea));
	}
}
