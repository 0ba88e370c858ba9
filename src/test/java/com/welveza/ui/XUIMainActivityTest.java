/*
 * Drives the DM test screen under Robolectric. Each test builds XUIMainActivity, then clicks a
 * list entry or types a command into the dialog that menu item 0 opens. It then checks toasts,
 * notifications, started activities, log lines under tag DBG_WSS_DM, and columns of row 1 of the
 * dm table. The helpers share m_Activity and run the main looper to idle after each action, so
 * posted work has finished before any assertion. Files made for the log tests are recorded in
 * m_Created and removed after each test.
 */
package com.welveza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.sec.android.fotaprovider.R;
import com.sec.android.fotaprovider.ui.FotaProviderAdminActivity;
import com.welveza.XDMService;
import com.welveza.agent.XDMDebug;
import com.welveza.agent.XDMTask;
import com.welveza.db.file.XDB;
import com.welveza.tp.XTPAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The DM test screen: its three entries, and the commands of its "Input MasterKey" dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class XUIMainActivityTest {
	private final Application m_App = RuntimeEnvironment.getApplication();
	/**
	 * Holds every file and directory that create() made, so tearDown removes only those;
	 * directories that already existed are never added and stay.
	 */
	private final List<File> m_Created = new ArrayList<>();
	/**
	 * Set by open(), or directly in the admin test; click, command and shown act on it, so one of
	 * those must run first.
	 */
	private Activity m_Activity;

	@Before
	public void setUp() {
		// Drains work the test application posted while starting, so it cannot run in the middle
		// of a test's first action.
		idle();
	}

	@After
	public void tearDown() {
		// Deleting longest paths first removes each file before its parent directory, since
		// File.delete fails on a non-empty directory; e.g. /data/log/dmtest_recovery.log (29
		// chars) goes before /data/log (9).
		m_Created.sort(Comparator.comparing(f -> -f.getPath().length()));
		for (File f : m_Created)
			f.delete();
	}

	@Test
	public void entriesOnlyToastUntilInitialised() {
		open();
		// Cleared after the screen is built, so the flag is false when the clicks read it.
		XDMTask.g_IsDMInitialized = false;
		for (int i = 0; i < 3; i++) {
			click(i);
			// The toast count rises by exactly one per click, so each of the three entries shows
			// this one toast and nothing more.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(m_App.getString(R.string.WSS_RSR_STR_DM_UnableNetwork), ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(m_Activity).getNextStartedActivity());
		assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());
		assertEquals(0, dbGet("fumoinitiatedtype"));
	}

	@Test
	public void startSettingsAndResultFromTheAdminCommand() {
		// Menu item 220 of the admin screen opens an input dialog; OK with this text starts
		// XUIMainActivity, and started() takes that intent so the screen is built exactly as the
		// admin screen launches it.
		FotaProviderAdminActivity admin = Robolectric.buildActivity(FotaProviderAdminActivity.class).setup().get();
		shadowOf(admin).clickMenuItem(220);
		idle();
		ok(input(ShadowAlertDialog.getLatestAlertDialog(), "geardm8736364"));
		m_Activity = Robolectric.buildActivity(XUIMainActivity.class, started(admin, XUIMainActivity.class)).setup().get();
		idle();

		Intent tap = null;
		// In each of these fumostatus states the first entry only posts a notification whose tap
		// intent has action "4"; cancelAll first makes get(0) the one from this click.
		for (int nStatus : new int[] { 220, 50, 251 }) {
			nm().cancelAll();
			dbSet("fumostatus", nStatus);
			click(0);
			tap = shadowOf(shadowOf(nm()).getAllNotifications().get(0).contentIntent).getSavedIntent();
			assertEquals("4", tap.getAction());
			assertEquals(XUINotificationConnectActivity.class.getName(), tap.getComponent().getClassName());
		}
		assertEquals(0, dbGet("fumoinitiatedtype"));
		assertFalse(logged("xuiAdpUserInitiate"));
		// Launching that tap intent finishes the activity during setup.
		assertTrue(Robolectric.buildActivity(XUINotificationConnectActivity.class, tap).setup().get().isFinishing());

		nm().cancelAll();
		dbSet("fumostatus", 0);
		// With fumostatus 0 and profile index 2, the first entry stores fumoinitiatedtype 1, logs
		// the user-initiate call with type 1 and profile 2, and posts no notification.
		dbSet("profileindex", 2);
		click(0);
		assertEquals(1, dbGet("fumoinitiatedtype"));
		assertTrue(logged("xuiAdpUserInitiate (stand-in) type 1 profile 2"));
		assertTrue(shadowOf(nm()).getAllNotifications().isEmpty());

		// Wi-Fi only 1 and SSL preference 1 appear in the settings text as "Wi-Fi only: On" and
		// "SSL check: Off"; the other two lines come from state this test leaves untouched.
		Settings.System.putInt(m_App.getContentResolver(), "FOTAPROVIDER_UPDATE_WIFI_ONLY", 1);
		XDMService.xdmSetSSLPrefValue(1);
		click(1);
		assertEquals("Auto update: Off\nWi-Fi only: On\nRoaming check: On\nSSL check: Off", shown(XUISettingActivity.class));
		// The result screen shows fumostatus as read when it opens, here 65.
		dbSet("fumostatus", 65);
		click(2);
		assertEquals("FUMO status: 65", shown(XUIResultActivity.class));
	}

	@Test
	public void resetRestoresTheDefaults() {
		open();
		// Non-default values in the dm row and network row 1, plus the current profile object, so
		// the reset can be seen to replace it.
		dbSet("fumostatus", 7);
		dbSet("fumoinitiatedtype", 1);
		ContentValues cv = new ContentValues();
		cv.put("name", "Net");
		cv.put("proxyaddr", "proxy.test");
		db().update("network", cv, "_id=?", new String[] { "1" });
		XDB.XDBProfileInfo old = XDB.XDMNvmClass.NVMSyncMLDMInfo;
		command("Reset");
		assertEquals(0, dbGet("fumostatus"));
		assertEquals(0, dbGet("fumoinitiatedtype"));
		assertNotSame(old, XDB.XDMNvmClass.NVMSyncMLDMInfo);
		assertEquals("", XDB.XDMNvmClass.NVMSyncMLDMInfo.ConRef.NAP.NetworkProfileName);
		assertEquals("0.0.0.0", XDB.XDMNvmClass.NVMSyncMLDMInfo.ConRef.PX.Addr);
		assertEquals("Reset FFS Complete", ShadowToast.getTextOfLatestToast());

		// OK without typing does not run the last command again.
		dbSet("fumostatus", 7);
		shadowOf(m_Activity).clickMenuItem(0);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(7, dbGet("fumostatus"));
		// The only toast is the one from Reset.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void devLogsThePlatformsValues() {
		// Set before the screen is built; the model check reads Build.MODEL when the assertion
		// runs.
		ShadowBuild.setModel("Model-T");
		ShadowBuild.setManufacturer("Maker-T");
		open();
		command("dev");
		assertTrue(logged("xdmDevAdpGetModel :" + Build.MODEL));
		assertTrue(logged("xdmDevAdpGetManufacturer :Maker-T"));
	}

	@Test
	public void debugTogglesFlipAndOtherTextDoesNothing() {
		open();
		// Three digits, in the order WBXML file log, dump log, private log.
		String before = flags();
		// Near misses of the toggle commands and an empty text: none changes a flag, shows a toast
		// or sends a broadcast.
		for (String s : new String[] { "wbxm", "dumps", "polling", "" })
			command(s);
		assertEquals(before, flags());
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(shadowOf(m_App).getBroadcastIntents().isEmpty());
		// The latest dialog still has the input field, so these commands opened no other dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wssdmUicInput_edit) != null);
		char[] c = before.toCharArray();
		String[] cmds = { "WBXML", "dump", "privatelog" };
		// Each exact command flips only its own digit; e.g. from "000", WBXML gives "100", dump
		// "110", privatelog "111".
		for (int i = 0; i < 3; i++) {
			command(cmds[i]);
			c[i] = c[i] == '1' ? '0' : '1';
			assertEquals(new String(c), flags());
		}
	}

	@Test
	public void getlogListsAndCopiesTheLogs() throws Exception {
		open();
		command("getlog");
		// With no log files present, getlog shows only this message, ending in a newline.
		assertEquals("Fota Log File Not Found\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The listing holds the first two files; dmtest_other.log is left out of it and is not
		// copied.
		create("/cache/fota/dmtest.log", "a");
		create("/data/log/dmtest_recovery.log", "b");
		create("/data/log/dmtest_other.log", "c");
		// Removed state first: OK fails with a toast. Then mounted: OK copies the two listed files
		// into fota_log on external storage.
		for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			command("getlog");
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Arrays.asList("/cache/fota/dmtest.log", "/data/log/dmtest_recovery.log"),
					Arrays.asList(shadowOf(d).getItems()));
			ok(d);
		}
		// One toast per OK: the failure, then the success.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("not available internalSD and externalSD, Copy Failed"));
		File dir = new File(Environment.getExternalStorageDirectory(), "fota_log");
		assertEquals("a", Files.readString(new File(dir, "dmtest.log").toPath()));
		assertEquals("b", Files.readString(new File(dir, "dmtest_recovery.log").toPath()));
		assertFalse(new File(dir, "dmtest_other.log").exists());
		assertEquals("Copy Successed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roamingAndSslChoicesAreStoredAndFollowed() {
		open();
		// Choices 1 then 0 make each run change the stored value.
		for (String cmd : new String[] { "roaming", "changessl" }) {
			boolean bRoaming = "roaming".equals(cmd);
			for (int nChoice : new int[] { 1, 0 }) {
				command(cmd);
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The list opens checked at the stored value: 0 before the first choice, 1 after
				// it.
				assertEquals(1 - nChoice, d.getListView().getCheckedItemPosition());
				d.getListView().performItemClick(null, nChoice, nChoice);
				ok(d);
				assertEquals(nChoice, bRoaming ? XDMService.xdmGetRoamingPrefValue() : XDMService.xdmGetSSLPrefValue());
				// Choice 0 turns the matching check flag on; choice 1 turns it off.
				assertEquals(nChoice == 0, bRoaming ? XDMService.XDM_ROAMING_CHECK : XTPAdapter.XDM_SSL_CHECK);
			}
		}
	}

	@Test
	public void pushSendsTheTestBroadcast() {
		open();
		// Each list position sends one broadcast whose msg extra contains the string at the same
		// index.
		String[] msgs = { "qAe9NJRk8XwJLfpQqh6Wig", "6qG40aVLmg6Lf20c5nchbA" };
		for (int i = 0; i < 2; i++) {
			command("push");
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i, i);
			idle();
			List<Intent> sent = shadowOf(m_App).getBroadcastIntents();
			// Each pick adds exactly one broadcast, so opening the list sends none.
			assertEquals(i + 1, sent.size());
			Intent push = sent.get(i);
			assertEquals("YOUR_PUSH_APP_ID", push.getAction());
			assertEquals("YOUR_PUSH_APP_ID", push.getStringExtra("appId"));
			assertEquals("true", push.getStringExtra("test"));
			assertTrue(push.getStringExtra("msg").contains(msgs[i]));
		}
	}

	/**
	 * Builds the screen through create, start and resume, then drains posted work.
	 */
	private void open() {
		m_Activity = Robolectric.buildActivity(XUIMainActivity.class).setup().get();
		idle();
	}

	private void click(int nPos) {
		((XUIMainActivity) m_Activity).getListView().performItemClick(null, nPos, 0);
		idle();
	}

	/**
	 * Menu item 0 opens the input dialog; typing the text and pressing OK runs it as a command.
	 */
	private void command(String text) {
		shadowOf(m_Activity).clickMenuItem(0);
		ok(input(ShadowAlertDialog.getLatestAlertDialog(), text));
	}

	/**
	 * Returns the dialog so the call can be passed straight to ok().
	 */
	private static AlertDialog input(AlertDialog d, String text) {
		((EditText) d.findViewById(R.id.wssdmUicInput_edit)).setText(text);
		return d;
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Pops the next intent the activity started; throws if there is none and fails if it targets
	 * another class.
	 */
	private static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Builds the activity m_Activity started and returns the text of the first child of its
	 * content view, which must be a TextView.
	 */
	private String shown(Class<? extends Activity> cls) {
		Activity a = Robolectric.buildActivity(cls, started(m_Activity, cls)).setup().get();
		return ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	private static String flags() {
		return (XDMDebug.g_bWbxmlFileLog ? "1" : "0") + (XDMDebug.g_bWbxmlDumpLog ? "1" : "0")
				+ (XDMDebug.g_bPrivateLog ? "1" : "0");
	}

	/**
	 * Walks up from the parent and records each missing directory before mkdirs, so tearDown
	 * removes only what this call made; e.g. if /data exists but /data/log does not, only
	 * /data/log is added.
	 */
	private void create(String path, String text) throws Exception {
		File f = new File(path);
		for (File d = f.getParentFile(); !d.exists(); d = d.getParentFile())
			m_Created.add(d);
		f.getParentFile().mkdirs();
		m_Created.add(f);
		Files.writeString(f.toPath(), text);
	}

	private NotificationManager nm() {
		return (NotificationManager) m_App.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Prefix match, so trailing details of a log message do not matter.
	 */
	private static boolean logged(String msg) {
		return ShadowLog.getLogsForTag("DBG_WSS_DM").stream().anyMatch(l -> l.msg.startsWith(msg));
	}

	private static android.database.sqlite.SQLiteDatabase db() {
		return FotaProviderApplication.xdmDbGetWritableDatabase();
	}

	/**
	 * Changes only row 1 of dm; if that row is absent, nothing is written.
	 */
	private static void dbSet(String column, int value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		db().update("dm", cv, "_id=?", new String[] { "1" });
	}

	/**
	 * Assumes row 1 exists; otherwise moveToFirst fails and getInt throws.
	 */
	private static int dbGet(String column) {
		try (Cursor c = db().query("dm", new String[] { column }, "_id=?", new String[] { "1" }, null, null, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
