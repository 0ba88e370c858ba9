/*
 * Shows an admin screen with the provider's stored FOTA state (EULA agreement, device and push
 * registration, next polling time) and the connected accessory's details. It also takes a typed
 * command that opens a test screen, clears provider state or closes the activity. onCreate
 * installs an AdminPreferenceFragment that holds this activity as its context. onResume, the
 * Refresh menu item and the clear command all call its refreshInfo, which re-reads the stores into
 * the preference summaries. The Input MasterKey item shows a CommandDialogFragment, which saves
 * the dialog it builds in the activity's mAlertDialog so that a later showCommand can dismiss it
 * first.
 */
package com.sec.android.fotaprovider.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welveza.db.file.XDBAccessory;
import com.welveza.db.file.XDBAccessoryInfo;
import com.welveza.db.file.XDBPollingAdp;
import com.welveza.db.sql.XDMRegisterDbSqlQuery;
import com.welveza.ui.XUIMainActivity;
import com.sec.android.fota.feature.FotaFeature;
import com.sec.android.fotaagent.polling.Polling;
import com.sec.android.fotaprovider.R;
import com.sec.android.fotaprovider.common.ConsumerInfo;
import com.sec.android.fotaprovider.common.Debug;
import com.sec.android.fotaprovider.common.FotaProviderState;

import java.util.List;

public class FotaProviderAdminActivity extends PreferenceActivity {
	/**
	 * Package-visible so the command dialog can reach it through the activity and refresh it after
	 * the clear command.
	 */
	AdminPreferenceFragment mAdminPreferenceFragment = null;
	/**
	 * Set by CommandDialogFragment.onCreateDialog and cleared again by showCommand before a new
	 * dialog is shown.
	 */
	private AlertDialog mAlertDialog = null;

	private static final int MENU_REFRESH = 200;
	private static final int MENU_COMMAND = 220;
	/**
	 * The typed command is matched against these four strings with equalsIgnoreCase, so letter
	 * case does not matter, and any other text does nothing.
	 */
	private static final String FOTA_DM_COMMAND = "geardm8736364";
	private static final String FOTA_SOCKET_COMMAND = "gearsa1234";
	private static final String FOTA_INIT = "gearfotaclear";
	private static final String FOTA_FINISH = "finish";

	@Override
	public void onBuildHeaders(List<Header> target) {
		try {
			// Looks up the header XML by name at run time; getIdentifier returns 0 when no such
			// resource exists, so loading is skipped and only the fragment set in onCreate is
			// shown.
			int res = getResources().getIdentifier("admin_header", "xml",
					getPackageName());
			if (res > 0) {
				loadHeadersFromResource(res, target);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// This constructor keeps the activity as the fragment's context, which
			// updateProviderComponent passes to FotaProviderState.
			mAdminPreferenceFragment = new AdminPreferenceFragment(this);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			if (transaction != null) {
				transaction.replace(android.R.id.content,
						mAdminPreferenceFragment);
				transaction.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while installing the fragment closes the screen rather than leaving it
			// empty.
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Null when onCreate failed before the fragment was created.
		if (mAdminPreferenceFragment != null) {
			// Runs on every return to the screen, so values changed by a test activity opened from
			// here are shown on coming back.
			mAdminPreferenceFragment.refreshInfo();
		}
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_REFRESH, 0, "Refresh").setIcon(
				android.R.drawable.ic_menu_rotate);
		menu.add(0, MENU_COMMAND, 0, "Input MasterKey").setIcon(
				android.R.drawable.ic_menu_manage);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_REFRESH:
			if (mAdminPreferenceFragment != null) {
				mAdminPreferenceFragment.refreshInfo();
			}
			break;
		case MENU_COMMAND:
			showCommand();
			break;
		default:
			break;
		}
		// Both handled items still go on to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	private void showCommand() {
		try {
			// Dismissing the old dialog and removing any fragment tagged "dialog" leaves at most
			// one command dialog on screen.
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
				mAlertDialog = null;
			}
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			CommandDialogFragment.newInstance().show(ft, "dialog");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Dialog with a single text field; on OK the text picks an action on the host, reached by
	 * casting getActivity(), so it only works when shown from FotaProviderAdminActivity.
	 */
	public static class CommandDialogFragment extends DialogFragment {
		public static CommandDialogFragment newInstance() {
			CommandDialogFragment frag = new CommandDialogFragment();
			Bundle args = new Bundle();
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			View commandView = LayoutInflater.from(getActivity()).inflate(
					R.layout.xdmui_uic_alert_dialog, null);
			TextView commandTextView = (TextView) commandView
					.findViewById(R.id.wssdmUicInput_message);
			final EditText commandEditText = (EditText) commandView
					.findViewById(R.id.wssdmUicInput_edit);
			commandTextView.setText("Input command key string");

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.WSS_RSR_STR_ACCESSORY_SWUpdate_Title);
			builder.setView(commandView);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming the down press of Back and Menu keeps those keys from cancelling
					// the dialog, so it closes through the OK button.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
						case KeyEvent.KEYCODE_MENU:
							return true;
						}
					}
					return false;
				}

			});
			builder.setPositiveButton(R.string.WSS_RSR_STR_COMMON_OK,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (commandEditText.getText() == null) {
								Debug.E("Edit Texi is null!!");
							} else {
								String cmd = commandEditText.getText()
										.toString();
								// For example, the DM command typed in capitals still matches;
								// unmatched text dismisses the dialog with no action.
								if (FOTA_DM_COMMAND.equalsIgnoreCase(cmd)) {
									FotaProviderAdminActivity activity = (FotaProviderAdminActivity) getActivity();
									activity.runDMTestActivity();
								} else if (FOTA_SOCKET_COMMAND
										.equalsIgnoreCase(cmd)) {
									FotaProviderAdminActivity activity = (FotaProviderAdminActivity) getActivity();
									activity.runSocketTestActivity();
								} else if (FOTA_INIT.equalsIgnoreCase(cmd)) {
									// Clears stored provider state first, then refreshes the
									// summaries so the screen shows the cleared values at once.
									FotaProviderState.resetData(getActivity());
									FotaProviderAdminActivity activity = (FotaProviderAdminActivity) getActivity();
									if (activity.mAdminPreferenceFragment != null) {
										activity.mAdminPreferenceFragment
												.refreshInfo();
									}
								} else if (FOTA_FINISH.equalsIgnoreCase(cmd)) {
									getActivity().finish();
								}
							}
						}
					});
			FotaProviderAdminActivity activity = (FotaProviderAdminActivity) getActivity();
			// Kept on the activity so showCommand can dismiss it before building the next one.
			activity.mAlertDialog = builder.create();
			return activity.mAlertDialog;
		}
	}

	/**
	 * Opens XUIMainActivity in a new task; CLEAR_TOP closes activities above an instance that is
	 * already running.
	 */
	final void runDMTestActivity() {
		Intent intent = new Intent(this, XUIMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		startActivity(intent);
	}

	/**
	 * Opens the socket test screen with the same flags as runDMTestActivity.
	 */
	final void runSocketTestActivity() {
		Intent intent = new Intent(this, SocketTestActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		startActivity(intent);
	}

	/**
	 * Read-only list built from R.xml.test_adminpref; its key constants must match that XML, since
	 * findPreference returns null for an unknown key.
	 */
	public static class AdminPreferenceFragment extends PreferenceFragment {
		private static final String EULA_AGREED = "EulaAgreed";
		private static final String DEVICE_REGISTERD = "DeviceRegisterd";
		private static final String PUSH_REGISTERD = "PushRegisterd";
		private static final String POLLING_TIME = "PollingTime";
		private static final String ACCESSORY_ID = "AccessoryID";
		private static final String ACCESSORY_SALESCODE = "AccessorySalesCode";
		private static final String ACCESSORY_VERSION = "AccessoryVersion";
		private static final String ACCESSORY_STATUS = "AccessoryStatus";

		private Context mContext = null;

		private Preference mEulaAgreePref = null;
		private Preference mDeviceRegisterPref = null;
		private Preference mPushRegisterPref = null;
		private Preference mPollingTimePref = null;

		private Preference mAccessoryIDPref = null;
		private Preference mAccessorySalesCodePref = null;
		private Preference mAccessoryVersionPref = null;
		private Preference mAccessoryStatusPref = null;

		/**
		 * No-argument constructor the framework uses when it recreates the fragment; it leaves
		 * mContext null.
		 */
		public AdminPreferenceFragment() {
			super();
		}

		/**
		 * Stores the hosting activity as the context used to read the EULA setting.
		 */
		public AdminPreferenceFragment(Context context) {
			super();
			mContext = context;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			ActionBar actionbar = getActivity().getActionBar();
			if (actionbar != null) {
				actionbar.setTitle(R.string.WSS_STR_Admin);
			}

			// Must run before the init methods, because findPreference only finds preferences that
			// are already loaded.
			addPreferencesFromResource(R.xml.test_adminpref);

			// Lookups come before updates, because the updates write summaries into the
			// preferences found here.
			initProviderComponent();
			initConsumerComponent();
			updateProviderComponent();
			updateConsumerComponent();
		}

		final void refreshInfo() {
			updateProviderComponent();
			updateConsumerComponent();
		}

		private void initProviderComponent() {
			mEulaAgreePref = findPreference(EULA_AGREED);
			mDeviceRegisterPref = findPreference(DEVICE_REGISTERD);
			mPushRegisterPref = findPreference(PUSH_REGISTERD);
			mPollingTimePref = findPreference(POLLING_TIME);
		}

		private void initConsumerComponent() {
			mAccessoryIDPref = findPreference(ACCESSORY_ID);
			mAccessorySalesCodePref = findPreference(ACCESSORY_SALESCODE);
			mAccessoryVersionPref = findPreference(ACCESSORY_VERSION);
			mAccessoryStatusPref = findPreference(ACCESSORY_STATUS);
		}

		public void updateProviderComponent() {
			mEulaAgreePref
					.setSummary(FotaProviderState.isEulaAgreeSettings(mContext) ? "Agree"
							: "Not agree");

			// A register status of 1 shows as registered; any other value shows as not registered.
			mDeviceRegisterPref
					.setSummary(XDMRegisterDbSqlQuery
							.xdmregisterDbSqlGetRegisterStatus() == 1 ? "Registered"
							: "Not registered");

			// SPP push and other push types store different "registered" status values
			if (FotaFeature.isSPPPushType()) {
				// For example, a push status of 2 reads Registered for non-SPP push but Not
				// registered for SPP push.
				mPushRegisterPref.setSummary(XDMRegisterDbSqlQuery
						.xdmregisterDbSqlGetPushStatus() == 1 ? "Registered"
						: "Not registered");
			} else {
				mPushRegisterPref
						.setSummary(XDMRegisterDbSqlQuery
								.xdmregisterDbSqlGetPushStatus() == 2 ? "Registered"
								: "Not registered");
			}
			// The stored next polling time is turned into text by Polling.displayTime.
			mPollingTimePref.setSummary(Polling.displayTime(XDBPollingAdp
					.xdbGetPollingNextPollingTime()));
		}

		public void updateConsumerComponent() {
			// When no accessory info is stored, the four summaries keep whatever they showed
			// before, the XML defaults or the last refresh.
			XDBAccessoryInfo aInfo = XDBAccessory.xdbAccessoryGetInfo();
			if (aInfo != null) {
				mAccessoryIDPref.setSummary(aInfo.m_deviceid);
				mAccessorySalesCodePref.setSummary(aInfo.m_cc);
				mAccessoryVersionPref.setSummary(aInfo.m_fwv);
				mAccessoryStatusPref
						.setSummary(ConsumerInfo
								.displayConsumerStatus(aInfo.m_status));
			}
		}
	}
}
