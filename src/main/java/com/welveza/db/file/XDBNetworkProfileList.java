package com.welveza.db.file;

/**
 * A network profile: the connection reference edited by XUINetProfileActivity and the tab that
 * activated it.
 */
public class XDBNetworkProfileList {
	public XDBConRef ConRef = new XDBConRef();
	public int ActivateID = 0;

	public static class XDBConRef {
		public XDBConRefNAP NAP = new XDBConRefNAP();
		public XDBConRefPX PX = new XDBConRefPX();
		public boolean bProxyUse = false;
	}

	public static class XDBConRefNAP {
		public String NetworkProfileName = "";
		public XDBConRefAuth Auth = new XDBConRefAuth();
	}

	public static class XDBConRefAuth {
		public String PAP_ID = "";
		public String PAP_Secret = "";
	}

	public static class XDBConRefPX {
		public String Addr = "0.0.0.0";
		public int nPortNbr = 0;
	}
}
