/*
 * Tests FotaProviderState against the system settings, the preferences and the register, polling
 * and accessory tables. It also tests Debug.H, which logs the caller's file, line and method,
 * followed by the message encrypted and Base64-encoded. Each test writes state straight into
 * storage, then reads it back through the code under test.
 */
package com.sec.android.fotaprovider.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.welveza.db.file.XDBAccessory;
import com.welveza.db.file.XDBPollingAdp;
import com.welveza.db.sql.XDMRegisterDbSqlQuery;

import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The provider's stored state, and the encrypted log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class FotaProviderStateTest {
	private Context m_context;
	private ContentResolver m_resolver;

	@Before
	public void setUp() {
		shadowOf(Looper.getMainLooper()).idle();
		m_context = FotaProviderApplication.getContext();
		m_resolver = m_context.getContentResolver();
	}

	@Test
	public void settingsAreOnOnlyAtOneAndDefaultsFillOnlyUnsetKeys() {
		String settings = "";
		// EULA agreement is tried with 0, 2 and 1, and only 1 reads as true.
		for (int value : new int[] { 0, 2, 1 }) {
			Settings.System.putInt(m_resolver, "wmanager_eula_agree", value);
			settings += FotaProviderState.isEulaAgreeSettings(m_context) + " ";
		}
		// Before the defaults are applied, both keys are unset and both read as off.
		settings += FotaProviderState.isAutoUpdateSettings(m_context) + " "
				+ FotaProviderState.isWifiOnlySettings(m_context) + " ";
		Settings.System.putInt(m_resolver, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 0);
		// Auto update was already set to 0, so setDefaultSettings leaves it off. Wi-Fi only was
		// unset and becomes on.
		FotaProviderState.setDefaultSettings(m_context);
		settings += FotaProviderState.isAutoUpdateSettings(m_context) + " "
				+ FotaProviderState.isWifiOnlySettings(m_context);
		assertEquals("false false true false false false true", settings);

		assertFalse(FotaProviderState.isRegisteredPrefs(m_context));
		FotaProviderState.setRegisteredPrefs(m_context, 1);
		assertTrue(FotaProviderState.isRegisteredPrefs(m_context));
		// A value of 2 reads as not registered, the same as the unset state.
		FotaProviderState.setRegisteredPrefs(m_context, 2);
		assertFalse(FotaProviderState.isRegisteredPrefs(m_context));
	}

	@Test
	public void registrationInTheDbAndPushStatusByPushType() {
		set("register", "registerstatus", 1);
		assertTrue(FotaProviderState.isDeviceRegisteredDB());
		set("register", "registerstatus", 2);
		assertFalse(FotaProviderState.isDeviceRegisteredDB());

		ConsumerInfo watch = new ConsumerInfo();
		String registered = "";
		// Which push status counts depends on the watch's push type: SPP is registered at 1 and
		// GCM at 2, giving true false false true.
		for (String pushType : new String[] { "SPP", "GCM" }) {
			watch.setPushType(pushType);
			for (int status = 1; status <= 2; status++) {
				set("register", "pushstatus", status);
				registered += FotaProviderState.isPushRegisteredDB() + " ";
			}
		}
		assertEquals("true false false true ", registered);
	}

	@Test
	public void resetDataTurnsThePrefsOffAndPutsTheDbBackToDefaults() {
		FotaProviderState.setRegisteredPrefs(m_context, 1);
		set("register", "registerstatus", 1);
		set("register", "pushstatus", 2);
		set("polling", "nextpollingtime", 5);
		// Stores a watch device id before the reset, so a null accessory info afterwards comes
		// from resetData.
		new ConsumerInfo().setDeviceID("W1");
		FotaProviderState.resetData(m_context);
		assertFalse(FotaProviderState.isRegisteredPrefs(m_context));
		assertEquals(0, XDMRegisterDbSqlQuery.xdmregisterDbSqlGetRegisterStatus());
		assertEquals(0, XDMRegisterDbSqlQuery.xdmregisterDbSqlGetPushStatus());
		assertEquals(0, XDBPollingAdp.xdbGetPollingNextPollingTime());
		assertNull(XDBAccessory.xdbAccessoryGetInfo());
	}

	@Test
	public void debugHLogsTheCallerAndTheMessageEncrypted() {
		String plain = "device id:W1 model name:M1";
		// The line number is taken on the same source line as the Debug.H calls, so it matches the
		// one in the log header. The second call logs an empty message, which should give the
		// header alone.
		int line = new Throwable().getStackTrace()[0].getLineNumber(); Debug.H(plain); Debug.H("");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FotaProvider");
		String header = "[FotaProviderStateTest.java(Line:" + line + "/Method:debugHLogsTheCallerAndTheMessageEncrypted)] ";
		ShadowLog.LogItem coded = logs.get(logs.size() - 2);
		assertEquals(Log.DEBUG, coded.type);
		assertTrue(coded.msg, coded.msg.startsWith(header));
		byte[] encrypted = Base64.getDecoder().decode(coded.msg.substring(header.length()));
		// The decoded bytes form whole 16-byte blocks and are longer than the plain text, as block
		// padding gives; they are not decrypted here.
		assertEquals(0, encrypted.length % 16);
		assertTrue(encrypted.length > plain.length());
		assertEquals(header, logs.get(logs.size() - 1).msg);
		// No log line of the run may contain the device id in plain text.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg, log.msg.contains("id:W1"));
	}

	/**
	 * Writes one column of row _id 1 straight through the writable database, bypassing the code
	 * under test.
	 */
	private static void set(String table, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		FotaProviderApplication.xdmDbGetWritableDatabase().update(table, values, "_id=?", new String[] { "1" });
	}
}
