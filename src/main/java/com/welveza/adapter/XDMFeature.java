/*
 * Turns the stored roaming and SSL choices into on/off flags. A stored 0, which is also the
 * default when nothing is stored, means the check is on.
 */
package com.welveza.adapter;

import com.welveza.XDMService;

public class XDMFeature {
	/**
	 * The stored choice 0 means check on.
	 */
	public static boolean xdmGetRoamingCheckFeature() {
		return XDMService.xdmGetRoamingPrefValue() == 0;
	}

	public static boolean xdmGetSSLCheckFeature() {
		return XDMService.xdmGetSSLPrefValue() == 0;
	}
}
