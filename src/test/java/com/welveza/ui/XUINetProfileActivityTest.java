/*
 * Exercises XUINetProfileActivity, the editor for network row 1, opened with a profileIndex extra.
 * setUp writes known values to that row, loads them into XDB.NetProfileClass through
 * XDMTask.xdmAgentTaskDBInit and builds the DM screen once. Tests compare the five edit fields,
 * the six stored columns and the in-memory profile name after menu item 0, menu item 1, menu item
 * 2 or the back key.
 */
package com.welveza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.sec.android.fotaprovider.R;
import com.welveza.agent.XDMTask;
import com.welveza.db.file.XDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

/**
 * The network profile editor, opened after the DM screen has run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class, shadows = XUINetProfileActivityTest.RealTabs.class)
public class XUINetProfileActivityTest {
	/**
	 * Robolectric's TabActivity shadow hands out a TabHost outside the window; here the real one
	 * is built, as on a device.
	 */
	@Implements(TabActivity.class)
	public static class RealTabs extends ShadowTabActivity {
		/**
		 * The TabActivity this shadow is attached to.
		 */
		@RealObject
		private TabActivity m_Real;

		@Implementation
		@Override
		protected TabHost getTabHost() {
			// Runs TabActivity's own getTabHost instead of the shadow's, so the host is found in
			// the activity's content view.
			return reflector(Direct.class, m_Real).getTabHost();
		}

		/**
		 * Calls through this interface skip the shadow and run the framework method, so the
		 * override does not call itself.
		 */
		@ForType(TabActivity.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct
			TabHost getTabHost();
		}
	}

	/**
	 * Edit fields for name, proxy address, proxy port, PAP id and PAP secret; stored() reads the
	 * same columns, with proxyuse placed after the port.
	 */
	private static final int[] FIELDS = { R.id.NProfileEdit1, R.id.NProfileEdit2, R.id.NProfileEdit3,
			R.id.NProfileEdit4, R.id.NProfileEdit5 };
	/**
	 * Selection argument for row 1 of the network table.
	 */
	private static final String[] ID = { "1" };

	@Before
	public void setUp() {
		idle();
		// Row 1 values every test starts from; proxyuse is not set here and reads back as 0.
		ContentValues cv = new ContentValues();
		cv.put("name", "Net");
		cv.put("proxyaddr", "proxy.test");
		cv.put("proxyport", 8080);
		cv.put("papid", "id");
		cv.put("papsecret", "pw");
		db().update("network", cv, "_id=?", ID);
		// the profile as the start loads it, then the DM screen
		XDMTask.xdmAgentTaskDBInit();
		Robolectric.buildActivity(XUIMainActivity.class).setup();
	}

	@Test
	public void fieldsShowTheProfileAndSaveOrBackStoreEdits() {
		Activity a = open(0);
		String[] shown = new String[5];
		for (int i = 0; i < 5; i++)
			shown[i] = field(a, i).getText().toString();
		assertEquals("Net|proxy.test|8080|id|pw", String.join("|", shown));

		// Edits stay in the fields: neither the table nor the in-memory name changes until an
		// action.
		edit(a, "Net2", "0.0.0.0", "", "id2", "pw2");
		assertEquals("Net", XDB.NetProfileClass.ConRef.NAP.NetworkProfileName);
		assertEquals("Net|proxy.test|8080|0|id|pw", stored());
		shadowOf(a).clickMenuItem(0);
		assertEquals("Net2|0.0.0.0|0|0|id2|pw2", stored());
		assertEquals("Net2", XDB.NetProfileClass.ConRef.NAP.NetworkProfileName);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		a = open(0);
		// Null keeps the field as loaded (Net2, id2, pw2); back stores the new proxy with proxyuse
		// 1 and adds a second toast.
		edit(a, null, "proxy2.test", "81", null, null);
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Net2|proxy2.test|81|1|id2|pw2", stored());
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(a.isFinishing());
	}

	@Test
	public void revertAndAMissingRowStoreNothing() {
		// Preset so the revert has a value to restore; choosing spinner position 2 changes apntype
		// at once.
		XUIMainActivity.g_UiNetInfo.apntype = "default";
		Activity a = open(0);
		edit(a, "Other", null, null, null, null);
		((Spinner) a.findViewById(R.id.Spinner01)).setSelection(2);
		idle();
		assertEquals("mms", XUIMainActivity.g_UiNetInfo.apntype);
		// Menu item 1 finishes without writing; the table, the in-memory name and apntype keep
		// their earlier values, and no toast appears.
		shadowOf(a).clickMenuItem(1);
		assertTrue(a.isFinishing());
		assertEquals("Net|proxy.test|8080|0|id|pw", stored());
		assertEquals("Net", XDB.NetProfileClass.ConRef.NAP.NetworkProfileName);
		assertEquals("default", XUIMainActivity.g_UiNetInfo.apntype);
		assertEquals(0, ShadowToast.shownToastCount());

		// With row 1 deleted, the editor toasts and finishes during setup.
		db().delete("network", "_id=?", ID);
		assertTrue(open(0).isFinishing());
		assertEquals("Please Setting APN", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editProfileInfoStoresOnYesAndOpensTheProfile() {
		// Preset to 5 so the change is visible: the positive answer sets it to the opened profile
		// index, 0.
		XDB.NetProfileClass.ActivateID = 5;
		Activity a = open(0);
		edit(a, "Net3", null, null, null, null);
		assertEquals("Profile 0\nName: Net3\nProxy: proxy.test:8080 (on)\nPAP ID: id", profile(a, 0, DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, XDB.NetProfileClass.ActivateID);

		a = open(3);
		edit(a, "Net4", null, null, null, null);
		assertEquals("Profile 3: none", profile(a, 3, DialogInterface.BUTTON_NEGATIVE));
		// The negative answer left Net4 unsaved; the row still holds the first answer's edits, now
		// with proxyuse 1.
		assertEquals("Net3|proxy.test|8080|1|id|pw", stored());
	}

	/**
	 * Menu item 2 opens a dialog; whichever button is pressed, the editor must finish and start
	 * XUIProfileActivity with the same index, whose first content view text is returned.
	 */
	private String profile(Activity a, int nProfile, int nButton) {
		shadowOf(a).clickMenuItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(nButton).performClick();
		idle();
		assertTrue(a.isFinishing());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(XUIProfileActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(nProfile, i.getIntExtra("profileIndex", -1));
		Activity p = Robolectric.buildActivity(XUIProfileActivity.class, i).setup().get();
		return ((TextView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	private static Activity open(int nProfile) {
		Intent i = new Intent().putExtra("profileIndex", nProfile);
		Activity a = Robolectric.buildActivity(XUINetProfileActivity.class, i).setup().get();
		idle();
		return a;
	}

	private static EditText field(Activity a, int n) {
		return (EditText) a.findViewById(FIELDS[n]);
	}

	/**
	 * Needs five entries; a null entry leaves that field unchanged.
	 */
	private static void edit(Activity a, String... texts) {
		for (int i = 0; i < 5; i++)
			if (texts[i] != null)
				field(a, i).setText(texts[i]);
	}

	/**
	 * Returns the six columns of row 1 joined by "|"; assumes the row exists.
	 */
	private static String stored() {
		try (Cursor c = db().query("network", new String[] { "name", "proxyaddr", "proxyport", "proxyuse", "papid",
				"papsecret" }, "_id=?", ID, null, null, null)) {
			c.moveToFirst();
			String[] v = new String[6];
			for (int i = 0; i < 6; i++)
				v[i] = c.getString(i);
			return String.join("|", v);
		}
	}

	private static SQLiteDatabase db() {
		return FotaProviderApplication.xdmDbGetWritableDatabase();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
