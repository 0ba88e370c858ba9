package com.sec.android.fotaprovider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.TextView;

import com.samsung.accessory.fotaprovider.backend.FotaSASocket;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.sec.android.fotaprovider.common.ConsumerInfo;
import com.welveza.db.file.XDBAccessory;
import com.welveza.db.file.XDBAccessoryInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The socket test screen against the paired watch stand-in: one preference click a request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class SocketTestActivityTest {
	/**
	 * An init answer with every accessory field set; each field is checked separately after
	 * InitDevice.
	 */
	private static final String INIT = "{'msgId':'fota-initdevice-rsp','resultCode':200,'from':'W1','modelName':'M1',"
			+ "'customerCode':'XAR','firmwareVersion':'FW1','HWRevision':'HW1','sn':'SN1','un':'UN1','status':3,"
			+ "'mcc':'310','pushType':'SPP'}";

	/** What the phone sent to the watch, and the watch's answer by request msgId. */
	private final List<String> m_sent = new ArrayList<>();
	private final Map<String, String> m_answers = new HashMap<>();
	/**
	 * Kept so a test can detach the peer and attach it again.
	 */
	private SAPeerAgent m_watch;
	private SocketTestActivity m_activity;

	@Before
	public void setUp() {
		idle();
		m_watch = new SAPeerAgent((channel, data) -> {
			String request = new String(data);
			m_sent.add(request);
			for (Map.Entry<String, String> answer : m_answers.entrySet()) {
				if (request.contains("\"" + answer.getKey() + "\""))
					return answer.getValue().getBytes();
			}
			return null;
		});
		SAAgent.setPeerAgent(m_watch);
		m_activity = Robolectric.buildActivity(SocketTestActivity.class).setup().get();
	}

	@Test
	public void initDeviceAndGetDeviceInfoStoreTheAnswersTheAdminScreenShows() {
		m_answers.put("fota-initdevice-req", INIT);
		assertTrue(click("InitDevice"));
		assertEquals("Success", message());
		XDBAccessoryInfo info = XDBAccessory.xdbAccessoryGetInfo();
		// Every field of the init answer ends up in the stored info, including mcc and push type.
		assertEquals("W1 M1 XAR FW1 HW1 SN1 UN1 3 310 SPP", info.m_deviceid + " " + info.m_modelname + " " + info.m_cc
				+ " " + info.m_fwv + " " + info.m_hwv + " " + info.m_sn + " " + info.m_un + " " + info.m_status + " "
				+ info.m_mcc + " " + info.m_pushtype);
		// A fresh admin screen shows the stored id, sales code, version and status.
		assertEquals("[W1, XAR, FW1, " + ConsumerInfo.displayConsumerStatus(3) + "]", adminAccessory());

		m_answers.put("fota-deviceinfo-req", "{'msgId':'fota-deviceinfo-rsp','resultCode':200,'from':'W1',"
				+ "'modelName':'M1','customerCode':'XAR','firmwareVersion':'FW2','status':4,"
				+ "'remainedInternalMemory':5000000000,'remainedCacheMemory':7,'batterylevel':80}");
		assertTrue(click("GetDeviceInfo"));
		assertEquals("Success", message());
		info = XDBAccessory.xdbAccessoryGetInfo();
		// The device info answer updates version, status, memory, cache and battery, and keeps the
		// customer code. The memory value 5000000000 exceeds the int range and must be stored
		// without overflowing.
		assertEquals("FW2 4 5000000000 7 80 XAR", info.m_fwv + " " + info.m_status + " " + info.m_memorysize + " "
				+ info.m_cachesize + " " + info.m_batterylevel + " " + info.m_cc);
		assertEquals("[W1, XAR, FW2, " + ConsumerInfo.displayConsumerStatus(4) + "]", adminAccessory());
	}

	@Test
	public void resetDeviceAndInstallPackageStoreTheStatus() {
		m_answers.put("fota-resetstatus-req", "{'msgId':'fota-resetstatus-rsp','resultCode':200,'from':'W1','status':5}");
		assertTrue(click("ResetDevice"));
		assertEquals("Success", message());
		assertEquals(5, XDBAccessory.xdbAccessoryGetInfo().m_status);

		m_answers.put("fota-installpackage-req", "{'msgId':'fota-installpackage-rsp','resultCode':200,'status':6}");
		assertTrue(click("InstallPkg"));
		assertEquals("Success", message());
		assertEquals(6, XDBAccessory.xdbAccessoryGetInfo().m_status);
		// The install answer has no from field, yet the stored device id stays W1.
		assertEquals("W1", XDBAccessory.xdbAccessoryGetInfo().m_deviceid);
	}

	@Test
	public void sendPackageSendsTheFileWithProgressAndFailsWithoutIt() throws Exception {
		File file = new File("/data/log/update.zip");
		// The path is absolute and shared, and the test deletes what it creates, so it refuses to
		// run if the file already exists.
		assertFalse("the test creates " + file, file.exists());
		// A failed command result ends the request with its error, not the time-out.
		m_answers.put("fota-sendpackage-req", "{'msgId':'fota-sendpackage-rsp','resultCode':500}");
		assertTrue(click("SendPkg"));
		assertTrue(message().startsWith("Fail: 240"));
		m_answers.put("fota-sendpackage-req", "{'msgId':'fota-sendpackage-rsp','resultCode':200}");
		assertTrue(click("SendPkg"));
		// With a good answer but no file at the path, the request fails with 130.
		assertTrue(message().startsWith("Fail: 130"));

		// Create the file and the folders that are missing; delete them all afterwards.
		List<File> created = new ArrayList<>();
		// Walks up from the file's folder to the first folder that exists, putting each missing
		// folder at the front of the list so mkdir runs from the top down.
		for (File dir = file.getParentFile(); !dir.exists(); dir = dir.getParentFile())
			created.add(0, dir);
		try {
			for (File dir : created)
				assertTrue(dir.mkdir());
			// The file goes in last, so the finally loop, which deletes from the end, removes it
			// before its folders.
			created.add(file);
			Files.write(file.toPath(), new byte[4096]);

			m_sent.clear();
			assertTrue(click("SendPkg"));
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			List<String> shown = new ArrayList<>();
			TextView text = (TextView) shadowOf(progress).getView().findViewById(android.R.id.message);
			// Runs the main looper one task at a time and samples the progress text after each
			// task, so in-between values a full idle would skip are seen.
			while (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
				shown.add(text.getText().toString());
			}
			assertTrue(shown.toString(), shown.contains("Send package: 25%") && shown.contains("Send package: 100%"));
			assertEquals("Success", message());
			assertEquals(1, m_sent.size());
			assertTrue(m_sent.get(0).contains("\"fota-sendpackage-req\""));
		} finally {
			for (int i = created.size() - 1; i >= 0; i--)
				created.get(i).delete();
		}
	}

	@Test
	public void failuresEndTheRequest() {
		SAAgent.setPeerAgent(null);
		assertTrue(click("InitDevice"));
		// With no peer attached, the request fails at once with 110.
		assertTrue(message().startsWith("Fail: 110"));

		// The watch answers nothing: a second click while the request runs sends nothing.
		SAAgent.setPeerAgent(m_watch);
		assertTrue(click("ResetDevice"));
		idle();
		// The reset request is still waiting for an answer, so a second click returns false and
		// sends nothing.
		assertFalse(click("InitDevice"));
		idle();
		assertEquals(1, m_sent.size());
		// Losing the service connection ends the waiting request with 150.
		FotaProviderApplication.getBackendService().getSocket().onServiceConnectionLost(512);
		assertTrue(message().startsWith("Fail: 150"));
	}

	@Test
	public void aRequestFromTheWatchIsAnsweredOnTheSocket() throws Exception {
		Settings.Secure.putString(m_activity.getContentResolver(), Settings.Secure.ANDROID_ID, "phone1");
		m_answers.put("fota-initdevice-req", INIT);
		click("InitDevice");
		assertEquals("Success", message());
		FotaSASocket socket = FotaProviderApplication.getBackendService().getSocket();
		m_sent.clear();
		// The watch's devicestatus request is answered with the phone's ANDROID_ID as sender and
		// resultCode 200. The text that is not JSON gets no reply, so exactly one message is sent.
		socket.onReceive(125, "{\"msgId\":\"fota-devicestatus-req\",\"from\":\"W1\"}".getBytes());
		socket.onReceive(125, "no req".getBytes());
		idle();
		assertEquals(1, m_sent.size());
		JSONObject answer = new JSONObject(m_sent.get(0));
		assertEquals("fota-devicestatus-rsp phone1 200",
				answer.getString("msgId") + " " + answer.getString("from") + " " + answer.getInt("resultCode"));
	}

	private boolean click(String key) {
		PreferenceFragment fragment = (PreferenceFragment) m_activity.getFragmentManager()
				.findFragmentById(android.R.id.content);
		Preference pref = fragment.findPreference(key);
		// Calls the click listener directly and returns its result, which tells whether a request
		// was started.
		return pref.getOnPreferenceClickListener().onPreferenceClick(pref);
	}

	/** Runs the request to its end and reads the message dialog. */
	private String message() {
		idle();
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static String adminAccessory() {
		// Builds a new admin activity, so the summaries come from the database as it is stored
		// now.
		FotaProviderAdminActivity admin = Robolectric.buildActivity(FotaProviderAdminActivity.class).setup().get();
		PreferenceScreen screen = admin.mAdminPreferenceFragment.getPreferenceScreen();
		List<CharSequence> shown = new ArrayList<>();
		for (String key : new String[] { "AccessoryID", "AccessorySalesCode", "AccessoryVersion", "AccessoryStatus" })
			shown.add(screen.findPreference(key).getSummary());
		return shown.toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
