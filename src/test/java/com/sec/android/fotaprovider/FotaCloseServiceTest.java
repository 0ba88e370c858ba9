/*
 * Tests FotaCloseService. callKiller starts the service with a wait, and the service's AsyncTask
 * waits on the real clock before stopping the service. The task also stops the backend, and kills
 * the app's background package when this process has importance 400 but not 399. A start without a
 * true closed extra must stop at once and queue no task.
 */
package com.sec.android.fotaprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.accessory.fotaprovider.backend.FotaSAAgentService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The delayed close. Its AsyncTask runs on a paused executor, so the test decides when the wait is over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class FotaCloseServiceTest {
	private final PausedExecutorService m_executor = new PausedExecutorService();
	private Application m_app;
	private FotaSAAgentService m_backend;
	private ShadowActivityManager m_am;

	@Before
	public void setUp() {
		// Lets the app start's posted main-thread work finish before the AsyncTask executor is
		// swapped.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.overrideExecutor(m_executor);
		m_app = RuntimeEnvironment.getApplication();
		m_backend = FotaProviderApplication.getBackendService();
		m_am = shadowOf(m_app.getSystemService(ActivityManager.class));
		// Clears services the app start launched, so getNextStartedService in close sees only the
		// one that callKiller starts.
		shadowOf(m_app).clearStartedServices();
	}

	@Test
	public void callKillerStopsBothServicesAfterTheWaitAndKillsTheBackgroundPackage() {
		// Importance 399 kills nothing but still stops the backend. At 400, the value of
		// IMPORTANCE_CACHED, the app's own package is killed.
		assertNull(close(399));
		assertTrue(shadowOf(m_backend).isStoppedBySelf());
		assertEquals(m_app.getPackageName(), close(400));
	}

	@Test
	public void aStartWithoutTheClosedExtraStopsAtOnce() {
		// Three starts without a true closed extra: a null intent, a waiting time alone, and
		// closed set to false.
		for (Intent intent : new Intent[] { null, new Intent(m_app, FotaCloseService.class).putExtra("waitingTime", 1L),
				new Intent(m_app, FotaCloseService.class).putExtra("closed", false) }) {
			FotaCloseService service = Robolectric.setupService(FotaCloseService.class);
			service.onStartCommand(intent, 0, 1);
			assertTrue(shadowOf(service).isStoppedBySelf());
			assertFalse(m_executor.hasQueuedTasks());
		}
		// None of these starts stops the backend.
		assertFalse(shadowOf(m_backend).isStoppedBySelf());
	}

	/** Closes with this process at that importance; gives the package killed, or null. */
	private String close(int importance) {
		RunningAppProcessInfo self = new RunningAppProcessInfo(m_app.getApplicationInfo().processName, 1, null);
		self.importance = importance;
		// A process at importance 400 is listed first, so the decision has to come from the
		// process whose name matches the app.
		RunningAppProcessInfo other = new RunningAppProcessInfo("other", 2, null);
		other.importance = 400;
		m_am.setProcesses(Arrays.asList(other, self));

		FotaCloseService.callKiller(m_app, "test", 200);
		Intent intent = shadowOf(m_app).getNextStartedService();
		assertEquals(FotaCloseService.class.getName(), intent.getComponent().getClassName());
		FotaCloseService service = Robolectric.buildService(FotaCloseService.class, intent).create().startCommand(0, 1)
				.get();
		// After the main looper idles the service must still be running, because the stop waits
		// for the paused task.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(service).isStoppedBySelf());
		long start = System.nanoTime();
		// Runs the single queued task on this thread. The elapsed time shows it waited at least
		// the 200 ms passed to callKiller, with 5000 ms as a bound.
		assertEquals(1, m_executor.runAll());
		long waited = (System.nanoTime() - start) / 1000000;
		assertTrue(waited + " ms", waited >= 200 && waited < 5000);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Idles again so anything the task posted to the main thread runs before the killed
		// package is read.
		shadowOf(Looper.getMainLooper()).idle();
		return m_am.getBackgroundPackage();
	}
}
