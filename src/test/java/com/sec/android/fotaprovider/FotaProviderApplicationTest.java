/*
 * Starts the app through FotaProviderTestApplication and checks the result. The database file
 * exists, row 1 of each table holds its defaults, the DM side is flagged initialised, and the
 * backend service is bound.
 */
package com.sec.android.fotaprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.welveza.agent.XDMTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class FotaProviderApplicationTest {
	@Test
	public void startCreatesTheDatabaseWithDefaultsInitialisesTheDmSideAndBindsTheBackend() {
		// Runs the start's posted main-thread work before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FotaProviderApplication.getContext().getDatabasePath("xdmdb.db").exists());
		SQLiteDatabase db = FotaProviderApplication.xdmDbGetReadableDatabase();
		assertEquals("0.0.0.0,0,0", row(db, "proxyaddr||','||proxyport||','||proxyuse FROM network"));
		assertEquals("0,0,0", row(db, "profileindex||','||fumostatus||','||fumoinitiatedtype FROM dm"));
		assertEquals("0,0", row(db, "registerstatus||','||pushstatus FROM register"));
		assertEquals("0", row(db, "nextpollingtime FROM polling"));
		assertTrue(XDMTask.g_IsDMInitialized);
		assertNotNull(FotaProviderApplication.getBackendService());
		assertTrue(FotaProviderApplication.getIsBind());
	}

	private static String row(SQLiteDatabase db, String select) {
		// Reads one text value from row _id 1. Callers join columns with SQLite's || operator, so
		// a whole row compares as one string such as 0,0.
		return DatabaseUtils.stringForQuery(db, "SELECT " + select + " WHERE _id=?", new String[] { "1" });
	}
}
