/*
 * Drives FotaProviderAdminActivity. State is written straight into the settings and the database,
 * and the summaries of eight preferences are compared as one list string. Menu item 200 makes the
 * screen re-read the state. Item 220 opens the master key dialog, and the text typed there chooses
 * a command.
 */
package com.sec.android.fotaprovider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.sec.android.fotaagent.polling.Polling;
import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.sec.android.fotaprovider.R;
import com.sec.android.fotaprovider.common.ConsumerInfo;
import com.sec.android.fotaprovider.common.FotaProviderState;
import com.welveza.db.file.XDBAccessory;
import com.welveza.db.sql.XDMRegisterDbSqlQuery;
import com.welveza.ui.XUIMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The admin screen: what it shows from the stored state, Refresh, and the master key commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class FotaProviderAdminActivityTest {
	/**
	 * Preference keys, spelled as the screen defines them, in the order the summary list is built.
	 */
	private static final String[] KEYS = { "EulaAgreed", "DeviceRegisterd", "PushRegisterd", "PollingTime",
			"AccessoryID", "AccessorySalesCode", "AccessoryVersion", "AccessoryStatus" };

	@Before
	public void setUp() {
		idle();
		// EULA 1, register status 1, and push status 2 with the GCM push type inserted below, so
		// all three read as agreed or registered.
		Settings.System.putInt(FotaProviderApplication.getContext().getContentResolver(), "wmanager_eula_agree", 1);
		set("register", "registerstatus", 1);
		set("register", "pushstatus", 2);
		set("polling", "nextpollingtime", 1700000000000L);
		ContentValues watch = new ContentValues();
		watch.put("_id", 1);
		watch.put("deviceid", "W1");
		watch.put("customercode", "XAR");
		watch.put("fwversion", "FW1");
		watch.put("status", 3);
		watch.put("pushtype", "GCM");
		// Inserts accessory row _id 1, which the screen reads for its four accessory lines.
		FotaProviderApplication.xdmDbGetWritableDatabase().insert("accessory", null, watch);
	}

	@Test
	public void showsTheStoredStateAndRefreshReReadsIt() {
		FotaProviderAdminActivity activity = Robolectric.buildActivity(FotaProviderAdminActivity.class).setup().get();
		// The time and status texts come from the same formatters the screen uses, so only which
		// value is shown is checked, not the wording.
		assertEquals("[Agree, Registered, Registered, " + Polling.displayTime(1700000000000L) + ", W1, XAR, FW1, "
				+ ConsumerInfo.displayConsumerStatus(3) + "]", summaries(activity));

		Settings.System.putInt(activity.getContentResolver(), "wmanager_eula_agree", 2);
		set("register", "registerstatus", 2);
		set("polling", "nextpollingtime", 1800000000000L);
		set("accessory", "status", 4);
		ContentValues watch = new ContentValues();
		watch.put("fwversion", "FW2");
		watch.put("pushtype", "SPP");
		FotaProviderApplication.xdmDbGetWritableDatabase().update("accessory", watch, "_id=?", new String[] { "1" });
		// Menu item 200 is expected to re-read all eight values.
		menu(activity, 200);
		// With push type SPP, push status 2 now reads as not registered.
		assertEquals("[Not agree, Not registered, Not registered, " + Polling.displayTime(1800000000000L)
				+ ", W1, XAR, FW2, " + ConsumerInfo.displayConsumerStatus(4) + "]", summaries(activity));

		// With SPP push, push status 1 is the registered one.
		set("register", "pushstatus", 1);
		menu(activity, 200);
		assertTrue(summaries(activity).startsWith("[Not agree, Not registered, Registered, "));
	}

	@Test
	public void masterKeyCommands() {
		FotaProviderAdminActivity activity = Robolectric.buildActivity(FotaProviderAdminActivity.class).setup().get();
		FotaProviderState.setRegisteredPrefs(activity, 1);
		// The first key opens XUIMainActivity and the second opens SocketTestActivity; each is
		// checked through the next started activity.
		command(activity, "geardm8736364");
		assertEquals(XUIMainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		command(activity, "GearSA1234");
		assertEquals(SocketTestActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		String before = summaries(activity);
		// A partial key and an empty one must do nothing: no activity starts, the prefs and
		// summaries are unchanged, and the screen stays open.
		command(activity, "gear");
		command(activity, "");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(FotaProviderState.isRegisteredPrefs(activity));
		assertEquals(before, summaries(activity));
		assertFalse(activity.isFinishing());

		// The clear command resets the prefs, the push status and the accessory info, and
		// refreshes the screen. The EULA setting is kept, so "Agree" remains, and the polling time
		// now shows 0.
		command(activity, "GEARFOTACLEAR");
		assertFalse(FotaProviderState.isRegisteredPrefs(activity));
		assertEquals(0, XDMRegisterDbSqlQuery.xdmregisterDbSqlGetPushStatus());
		assertNull(XDBAccessory.xdbAccessoryGetInfo());
		assertTrue(summaries(activity).startsWith("[Agree, Not registered, Not registered, " + Polling.displayTime(0)));

		command(activity, "Finish");
		assertTrue(activity.isFinishing());
	}

	/** Opens the "Input MasterKey" dialog from the menu, types the text and presses OK. */
	private static void command(FotaProviderAdminActivity activity, String text) {
		menu(activity, 220);
		// Idling after the menu lets the dialog show before ShadowDialog is asked for it. Idling
		// after OK lets the command's posted work run.
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wssdmUicInput_edit)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Selects the options menu item the screen created with that id. */
	private static void menu(FotaProviderAdminActivity activity, int id) {
		// Calls onOptionsItemSelected directly with the item from the created menu, without
		// opening the menu.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
	}

	private static String summaries(FotaProviderAdminActivity activity) {
		List<CharSequence> shown = new ArrayList<>();
		for (String key : KEYS)
			shown.add(activity.mAdminPreferenceFragment.findPreference(key).getSummary());
		return shown.toString();
	}

	private static void set(String table, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		FotaProviderApplication.xdmDbGetWritableDatabase().update(table, values, "_id=?", new String[] { "1" });
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
