package com.welveza.adapter;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.welveza.agent.XDMDebug;

/**
 * The storage paths and their state, the SIM state and the free memory, all read from the
 * platform.
 */
public class XDMTargetAdapter {
	public static final String CACHE_DIR_PATH 		= "cache";
	public static final String FOTA_DIR_PATH 		= "fota";
	public static final String DATA_DIR_PATH 		= "data";

	public static String FOTA_EXTERNAL_DIR_PATH 	= "";
	public static String EXTERNAL_SD_DIR_PATH 		= "";
	public static boolean g_bExternalStorageAvailable;
	public static boolean g_bExternalSDStorageAvailable;

	// Reads the primary external storage and the removable SD card (the second external files
	// dir, cut before "/Android/"); each flag is true only while its storage is mounted.
	public static void xdmInitExternalStorageState() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			FOTA_EXTERNAL_DIR_PATH = Environment.getExternalStorageDirectory().getPath();
			g_bExternalStorageAvailable = true;
		} else {
			g_bExternalStorageAvailable = false;
		}

		File[] dirs = FotaProviderApplication.getContext().getExternalFilesDirs(null);
		if (dirs != null && dirs.length > 1 && dirs[1] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[1]))) {
			String szPath = dirs[1].getPath();
			int nIdx = szPath.indexOf("/Android/");
			EXTERNAL_SD_DIR_PATH = nIdx > 0 ? szPath.substring(0, nIdx) : szPath;
			g_bExternalSDStorageAvailable = true;
		} else {
			g_bExternalSDStorageAvailable = false;
		}
		XDMDebug.XDM_DEBUG("external: " + g_bExternalStorageAvailable + ", sd: " + g_bExternalSDStorageAvailable);
	}

	// One of the TelephonyManager.SIM_STATE_ values.
	public static int xdmGetTargetSIMState() {
		TelephonyManager tm = (TelephonyManager) FotaProviderApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState();
	}

	// Free bytes of the storage the area names: 0 data, 1 download cache, 2 external storage.
	// An unknown area or an unreadable path gives 0.
	public static long xdmGetAvailableMemorySize(int area) {
		File dir;
		switch (area) {
			case 0:
				dir = Environment.getDataDirectory();
				break;
			case 1:
				dir = Environment.getDownloadCacheDirectory();
				break;
			case 2:
				dir = Environment.getExternalStorageDirectory();
				break;
			default:
				return 0;
		}
		try {
			return new StatFs(dir.getPath()).getAvailableBytes();
		} catch (IllegalArgumentException e) {
			XDMDebug.XDM_DEBUG_EXCEPTION(e.toString());
			return 0;
		}
	}
}
