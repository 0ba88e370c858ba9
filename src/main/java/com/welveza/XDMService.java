package com.welveza;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.welveza.agent.XDMAppProtoNetInfo;
import com.welveza.agent.XDMDebug;

/**
 * Statics of the DM client: the network info of the process, the roaming and SSL choices, toasts
 * and Wi-Fi state. The DM handler here is a stand-in for the DM protocol engine, which is not part
 * of this app: it only logs each message number it is handed.
 */
public class XDMService {
	private static final String XDM_PREFS = "XDM_PREFERENCE";
	private static final String XDM_PREF_ROAMING = "roaming";
	private static final String XDM_PREF_SSL = "ssl";

	/**
	 * Index 0 of the stored choice means check on, the default.
	 */
	public static boolean XDM_ROAMING_CHECK = true;

	private static XDMAppProtoNetInfo g_ProxyData = null;

	private static final Handler g_hDmHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			XDMDebug.XDM_DEBUG("DM handler (stand-in) message: " + msg.what);
		}
	};

	public static XDMAppProtoNetInfo xdmGetProxyData() {
		if (g_ProxyData == null)
			g_ProxyData = new XDMAppProtoNetInfo(FotaProviderApplication.getContext());
		return g_ProxyData;
	}

	public static void xdmShowToast(Context context, String szMsg, int nDuration) {
		Toast.makeText(context, szMsg, nDuration).show();
	}

	private static SharedPreferences xdmGetPrefs() {
		return FotaProviderApplication.getContext().getSharedPreferences(XDM_PREFS, Context.MODE_PRIVATE);
	}

	public static int xdmGetRoamingPrefValue() {
		return xdmGetPrefs().getInt(XDM_PREF_ROAMING, 0);
	}

	public static void xdmSetRoamingPrefValue(int nValue) {
		xdmGetPrefs().edit().putInt(XDM_PREF_ROAMING, nValue).commit();
	}

	public static int xdmGetSSLPrefValue() {
		return xdmGetPrefs().getInt(XDM_PREF_SSL, 0);
	}

	public static void xdmSetSSLPrefValue(int nValue) {
		xdmGetPrefs().edit().putInt(XDM_PREF_SSL, nValue).commit();
	}

	@SuppressWarnings("deprecation")
	public static boolean xdmProtoIsWIFIConnected() {
		ConnectivityManager cm = (ConnectivityManager) FotaProviderApplication.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	public static void xdmSendMessageDmHandler(int nMsg) {
		g_hDmHandler.sendEmptyMessage(nMsg);
	}

	/**
	 * Drops every message still queued for the DM handler.
	 */
	public static void xdmStopPendingUIEvent() {
		g_hDmHandler.removeCallbacksAndMessages(null);
	}
}
