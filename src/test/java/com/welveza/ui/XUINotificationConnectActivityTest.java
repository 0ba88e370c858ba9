/*
 * Launches XUINotificationConnectActivity with a bare action string, as a notification tap would,
 * and reads back what it did. tap() clears notifications and logs, then queues DM handler message
 * 999 and builds the activity. After running the main looper it returns the marked DBG_WSS_DM log
 * lines in order. Results are also read from fumoinitiatedtype in dm row 1 and from the action of
 * the notification the tap left.
 */
package com.welveza.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.welveza.XDMService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Notification taps: the number in the intent's action picks what is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class XUINotificationConnectActivityTest {
	/**
	 * Prefix of a DM handler log line; the message number follows.
	 */
	private static final String H = "DM handler (stand-in) message: ";
	/**
	 * The memory-check log line as tap() returns it, with its free amount cut off.
	 */
	private static final String MEM = "xfotaDownloadMemoryCheck (stand-in) area 1";
	private final Application m_App = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Drains work posted while the test application started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachTapDoesWhatItsCaseSays() {
		// 999 is a UI event still queued for the DM handler: most cases drop it first
		String[][] table = {
			{ "7", H + "602", H + "220" }, { "9", H + "137" }, { "13", H + "148" }, { "21", H + "148" },
			{ "29", H + "139" }, { "31", H + "138" }, { "35", H + "312" },
			{ "3", "XDMSetEvent (stand-in): 215", H + "999" },
			{ "5", "xuiAdpUserInitiate (stand-in) type 1", H + "999" },
			{ "4", H + "999" }, { "99", H + "999" }, { "17", H + "999", H + "145" } };
		for (String[] row : table) {
			// Action 35 moves fumoinitiatedtype from 0 to 1 as well as sending 312.
			if ("35".equals(row[0]))
				assertEquals(0, fumoInitiatedType());
			// The action is used as the assertion message, so a failure names the row.
			assertEquals(row[0], asList(row).subList(1, row.length), tap(row[0]));
			if ("35".equals(row[0]))
				assertEquals(1, fumoInitiatedType());
		}
		// The last tap, "17", leaves a notification whose tap intent has action "18".
		assertEquals("18", indicator());
	}

	@Test
	public void downloadFollowsSalesCodeWifiAndTheWifiOnlySetting() {
		// With Wi-Fi up and no sales code set, action 15 sends 206.
		wifi(true);
		assertEquals(asList(H + "206"), tap("15"));
		// Under each of these sales codes, 15 on mobile sends 206; on Wi-Fi it runs the memory
		// check and posts a notification with action 16.
		for (String code : new String[] { "USC", "CRI", "CSP", "LRA" }) {
			ShadowSystemProperties.override("ro.csc.sales_code", code);
			wifi(false);
			assertEquals(asList(H + "206"), tap("15"));
			wifi(true);
			assertEquals(asList(MEM), tap("15"));
			assertEquals("16", indicator());
		}

		// For action 23, Wi-Fi only 1 on mobile sends 233, while 0 runs the memory check on either
		// network; Wi-Fi always leaves action 24.
		for (int nWifiOnly : new int[] { 1, 0 }) {
			Settings.System.putInt(m_App.getContentResolver(), "FOTAPROVIDER_UPDATE_WIFI_ONLY", nWifiOnly);
			wifi(false);
			assertEquals(asList(nWifiOnly == 1 ? H + "233" : MEM), tap("23"));
			wifi(true);
			assertEquals(asList(MEM), tap("23"));
			assertEquals("24", indicator());
		}
	}

	/**
	 * The activity must finish during setup. The looper then runs queued messages, so 999 shows up
	 * only if the tap left it in the queue.
	 */
	private List<String> tap(String action) {
		nm().cancelAll();
		ShadowLog.clear();
		XDMService.xdmSendMessageDmHandler(999);
		Intent i = new Intent(action);
		assertTrue(Robolectric.buildActivity(XUINotificationConnectActivity.class, i).setup().get().isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("DBG_WSS_DM"))
			if (l.msg.contains("(stand-in)"))
				logs.add(l.msg.replaceAll(" free: .*", ""));
		return logs;
	}

	/**
	 * Reads row 1; assumes it exists.
	 */
	private static int fumoInitiatedType() {
		try (Cursor c = FotaProviderApplication.xdmDbGetReadableDatabase().query("dm",
				new String[] { "fumoinitiatedtype" }, "_id=?", new String[] { "1" }, null, null, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/**
	 * Action of the first notification's tap intent; throws if no notification was posted.
	 */
	private String indicator() {
		return shadowOf(shadowOf(nm()).getAllNotifications().get(0).contentIntent).getSavedIntent().getAction();
	}

	private NotificationManager nm() {
		return (NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	private void wifi(boolean bOn) {
		ConnectivityManager cm = (ConnectivityManager) m_App.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				bOn ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED));
	}
}
