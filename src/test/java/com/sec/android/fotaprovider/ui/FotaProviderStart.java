/*
 * A runnable entry point rather than a check. It idles the main looper before and after building
 * the activity, so the app start and the fragment's posted work are done. It then prints the title
 * and each top-level preference as title and summary. It asserts nothing, so it fails only if
 * something throws.
 */
package com.sec.android.fotaprovider.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.sec.android.fotaprovider.FotaProviderTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: `mvn -Dtest=FotaProviderStart test`. Starts the app under Robolectric, opens the
 * launcher screen and prints each entry it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class FotaProviderStart {
	@Test
	public void start() {
		shadowOf(Looper.getMainLooper()).idle();
		FotaProviderAdminActivity activity = Robolectric.buildActivity(FotaProviderAdminActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen screen = activity.mAdminPreferenceFragment.getPreferenceScreen();
		System.out.println("== " + activity.getTitle());
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference pref = screen.getPreference(i);
			System.out.println(pref.getTitle() + ": " + pref.getSummary());
		}
	}
}
