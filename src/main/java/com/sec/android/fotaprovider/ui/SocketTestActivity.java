/*
 * Test screen whose five preference items each send one socket request to the accessory: init,
 * reset, get device info, send a package file or install. A click prepares a new SocketConnect
 * with the backend service. If that succeeds, it sends the matching request with a fresh
 * TestSocketReceiver and shows a progress dialog; otherwise it logs that an earlier request is
 * still running. The receiver writes the transfer percentage into the progress message. On the
 * response it dismisses the progress dialog and shows a Success or Fail message. The progress and
 * message dialogs live in activity fields shared by these callbacks.
 */
package com.sec.android.fotaprovider.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;

import com.samsung.accessory.fotaprovider.socket.request.SocketActionGetDeviceInfo;
import com.samsung.accessory.fotaprovider.socket.request.SocketActionInitDevice;
import com.samsung.accessory.fotaprovider.socket.request.SocketActionInstallPackage;
import com.samsung.accessory.fotaprovider.socket.request.SocketActionResetDevice;
import com.samsung.accessory.fotaprovider.socket.request.SocketActionSendDelta;
import com.samsung.accessory.fotaprovider.socket.request.SocketConnect;
import com.samsung.accessory.fotaprovider.socket.request.SocketError;
import com.samsung.accessory.fotaprovider.socket.request.SocketReceiver;
import com.samsung.accessory.fotaprovider.socket.request.SocketResult;
import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.R;
import com.sec.android.fotaprovider.common.Debug;

import java.io.File;
import java.util.List;

public class SocketTestActivity extends PreferenceActivity {
	private SocketPreferenceFragment mSocketPreferenceFragment = null;
	/**
	 * Created lazily by showProgress and cleared by dismissProgress; onFileProgress rewrites its
	 * message between the two.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * Set by MyAlertDialogFragment when it builds the result dialog.
	 */
	private AlertDialog mAlertDialog = null;

	@Override
	public void onBuildHeaders(List<Header> target) {
		try {
			// Loads headers only when an admin_header XML resource exists; getIdentifier returns 0
			// otherwise.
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
			// The fragment is an inner, non-static class, so its click listener calls this
			// activity's dialog helpers directly.
			mSocketPreferenceFragment = new SocketPreferenceFragment();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			if (transaction != null) {
				transaction.replace(android.R.id.content,
						mSocketPreferenceFragment);
				transaction.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while installing the fragment closes the screen.
			finish();
		}
	}

	private void showProgress(int msgId) {
		try {
			// Reuses an open dialog, so a second request rewrites its message instead of stacking
			// another dialog.
			if (mProgress == null) {
				mProgress = new ProgressDialog(this);
			}
			mProgress.setTitle(R.string.WSS_RSR_STR_ACCESSORY_SWUpdate_Title);
			mProgress.setMessage(getString(msgId));
			mProgress.setCanceledOnTouchOutside(false);
			// Cancelling the progress dialog, for example with Back, closes the whole test screen;
			// touches outside it do not cancel it.
			mProgress
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							SocketTestActivity.this.finish();
						}
					});
			mProgress.show();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private void dismissProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				// Cleared so the next showProgress builds a fresh dialog.
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMsg(String msg) {
		try {
			// Removes any fragment tagged "dialog" so only the latest result is shown.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			MyAlertDialogFragment.newInstance(msg).show(ft, "dialog");
		} catch (Exception e) {
			// Failures here are only logged and the screen stays open, unlike showProgress, which
			// finishes the activity.
			e.printStackTrace();
		}
	}

	public static class MyAlertDialogFragment extends DialogFragment {

		public static MyAlertDialogFragment newInstance(String msg) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putString("msg", msg);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Falls back to an empty message when the "msg" argument is missing.
			String msg = getArguments().getString("msg", "");

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.WSS_STR_Req_Socket);
			builder.setMessage(msg);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming Back and Menu presses leaves the OK button as the way to close the
					// result.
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

						// The listener is empty; the button closes the dialog by itself.
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			SocketTestActivity activity = (SocketTestActivity) getActivity();
			activity.mAlertDialog = builder.create();
			return activity.mAlertDialog;
		}

	}

	/**
	 * A new receiver is made for each request; its callbacks use the activity's progress and
	 * message dialogs.
	 */
	private class TestSocketReceiver implements SocketReceiver {
		@Override
		public void onFileTransferStart() {
		}

		@Override
		public void onResponse(SocketResult result, SocketError error) {
			// The progress dialog goes first so the result is shown alone; when the result is not
			// a success and error is null, no message appears.
			dismissProgress();
			if (result != null && result.isSuccess()) {
				showMsg("Success");
			} else if (error != null) {
				showMsg("Fail: " + error.displayError());
			}
		}

		@Override
		public void onFileProgress(long progress) {
			// The long percentage is cast to int; for example, progress 42 appends ": 42%" to the
			// send-package text.
			mProgress.setMessage(getString(R.string.WSS_STR_Req_Send_Package)
					+ ": " + Integer.toString((int) progress) + "%");
		}
	}

	public class SocketPreferenceFragment extends PreferenceFragment {
		private static final String DEVICE_INIT = "InitDevice";
		private static final String DEVICE_RESET = "ResetDevice";
		private static final String DEVICEINFO_GET = "GetDeviceInfo";
		private static final String PKG_SEND = "SendPkg";
		private static final String PKG_INSTALL = "InstallPkg";

		private Preference mDeviceInitPref = null;
		private Preference mDeviceResetPref = null;
		private Preference mDeviceInfoGetPref = null;
		private Preference mPackageSendPref = null;
		private Preference mPackageInstallPref = null;

		/**
		 * Shared by all five preferences; the clicked key picks the request, and true is returned
		 * only when a request was sent.
		 */
		private Preference.OnPreferenceClickListener mPreferenceClickListener = new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				String key = preference.getKey();
				SocketConnect sc = new SocketConnect();
				// When onPrepare returns false, nothing is sent and no progress dialog is shown.
				if (sc.onPrepare(FotaProviderApplication.getBackendService())) {
					if (DEVICE_INIT.equals(key)) { // Init
						SocketActionInitDevice cmd = new SocketActionInitDevice();
						cmd.setSocketReceiver(new TestSocketReceiver());
						sc.onRequest(cmd);
						showProgress(R.string.WSS_STR_Req_Init_Device);
					} else if (DEVICE_RESET.equals(key)) { // Reset
						SocketActionResetDevice cmd = new SocketActionResetDevice();
						cmd.setSocketReceiver(new TestSocketReceiver());
						sc.onRequest(cmd);
						showProgress(R.string.WSS_STR_Req_Reset_Device);
					} else if (DEVICEINFO_GET.equals(key)) { // Getinfo
						SocketActionGetDeviceInfo cmd = new SocketActionGetDeviceInfo();
						cmd.setSocketReceiver(new TestSocketReceiver());
						sc.onRequest(cmd);
						showProgress(R.string.WSS_STR_Req_Get_DevInfo);
					} else if (PKG_SEND.equals(key)) { // SendFile
						SocketActionSendDelta cmd = new SocketActionSendDelta();
						// Fixed package path, the same one shown as this item's summary.
						File file = new File("/data/log/update.zip");
						cmd.setFilePath(file.getPath());
						cmd.setSocketReceiver(new TestSocketReceiver());
						sc.onRequest(cmd);
						showProgress(R.string.WSS_STR_Req_Send_Package);
					} else if (PKG_INSTALL.equals(key)) { // Install
						SocketActionInstallPackage cmd = new SocketActionInstallPackage();
						cmd.setSocketReceiver(new TestSocketReceiver());
						sc.onRequest(cmd);
						showProgress(R.string.WSS_STR_Req_Install_Package);
					} else {
						// Key matches none of the five items: nothing is sent and the click is
						// reported as not handled.
						return false;
					}
					return true;
				} else {
					Debug.W("Previous Progress is not finished..");
				}
				return false;
			}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ActionBar actionbar = getActivity().getActionBar();
			if (actionbar != null) {
				actionbar.setTitle(R.string.WSS_STR_Socket);
			}
			// The key constants above must match this XML, or findPreference returns null.
			addPreferencesFromResource(R.xml.test_socketpref);

			initSocketComponent();
		}

		private void initSocketComponent() {
			mDeviceInitPref = findPreference(DEVICE_INIT);
			mDeviceResetPref = findPreference(DEVICE_RESET);
			mDeviceInfoGetPref = findPreference(DEVICEINFO_GET);
			mPackageSendPref = findPreference(PKG_SEND);
			mPackageInstallPref = findPreference(PKG_INSTALL);

			mDeviceInitPref
					.setOnPreferenceClickListener(mPreferenceClickListener);
			mDeviceResetPref
					.setOnPreferenceClickListener(mPreferenceClickListener);
			mDeviceInfoGetPref
					.setOnPreferenceClickListener(mPreferenceClickListener);
			mPackageSendPref
					.setOnPreferenceClickListener(mPreferenceClickListener);
			mPackageInstallPref
					.setOnPreferenceClickListener(mPreferenceClickListener);

			// Shows the fixed path that the send request reads the package from.
			mPackageSendPref.setSummary("/data/log/update.zip");
		}
	}
}
