package com.welveza.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.common.FotaProviderState;
import com.welveza.XDMService;
import com.welveza.agent.XDMDebug;

/**
 * Device information: every value is read from the platform's own APIs (Build, Locale,
 * TelephonyManager, the battery broadcast, system properties) of this device.
 */
public class XDMDevinfAdapter {

	// True unless the sticky battery broadcast reports the battery as low.
	public static boolean xdmDevAdpBatteryLifeCheck() {
		Intent intent = FotaProviderApplication.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (intent != null && intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false))
			return false;
		return true;
	}

	// The brand the device is sold under.
	public static String xdmDevAdpGetOEMName() {
		return Build.BRAND;
	}

	// The Settings.Secure.ANDROID_ID of the app.
	public static String xdmDevAdpGetFullDeviceID() {
		Context ctx = FotaProviderApplication.getContext();
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String xdmDevAdpGetManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String xdmDevAdpGetModel() {
		return Build.MODEL;
	}

	// The language code of the default locale, e.g. "en".
	public static String xdmDevAdpGetLanguage() {
		return Locale.getDefault().getLanguage();
	}

	// The first 3 digits of the network operator, "" when it is shorter.
	public static String xdmDevAdpGetTelephonyMcc() {
		String szOperator = xdmDevAdpGetTelephonyManager().getNetworkOperator();
		if (szOperator == null || szOperator.length() < 3)
			return "";
		return szOperator.substring(0, 3);
	}

	public static String xdmDevAdpGetFirmwareVersion() {
		return Build.VERSION.INCREMENTAL;
	}

	public static String xdmDevAdpGetSoftwareVersion() {
		return Build.DISPLAY;
	}

	public static String xdmDevAdpGetHardwareVersion() {
		return Build.HARDWARE;
	}

	// The subscriber id of the SIM; "" when the app may not read it.
	public static String xdmDevAdpGetIMSIFromSIM() {
		try {
			return xdmDevAdpGetTelephonyManager().getSubscriberId();
		} catch (SecurityException e) {
			XDMDebug.XDM_DEBUG_EXCEPTION(e.toString());
			return "";
		}
	}

	// The sales code system property, "" when it is not set.
	public static String xdmDevAdpGetSalesCode() {
		return SystemProperties.get("ro.csc.sales_code");
	}

	// True when a download must wait for Wi-Fi: the Wi-Fi-only setting is on and Wi-Fi is not connected.
	public static boolean xdmWifiDownloadSizeCheck() {
		return FotaProviderState.isWifiOnlySettings(FotaProviderApplication.getContext()) && !XDMService.xdmProtoIsWIFIConnected();
	}

	private static TelephonyManager xdmDevAdpGetTelephonyManager() {
		return (TelephonyManager) FotaProviderApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}
}
