package com.welveza.eng.core;

import android.util.Base64;

public class XDMBase64 {
	/**
	 * Null in gives null out.
	 */
	public static byte[] xdmBase64Encode(byte[] data) {
		if (data == null)
			return null;
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
