/*
 * Shows a preference screen with three entries that open the update flow, the setting screen and
 * the result screen. Each entry first checks that the DM engine is initialized and that no sync or
 * transport connection is active; if either check fails, only a toast is shown. A hidden
 * options-menu item opens a text dialog, and the keyword typed into it picks a maintenance action:
 * a stored-data reset, device-info logging, debug-log switches, listing FOTA log files and copying
 * them to storage, roaming or SSL check preferences, or a sample push broadcast. The log list is
 * built by xuiFotaLogList and kept in m_szFotaLogList, and xuiGetFotaLog reads it later, so a copy
 * can only follow a listing.
 */
package com.welveza.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welveza.XDMService;
import com.welveza.adapter.XDMDevinfAdapter;
import com.welveza.adapter.XDMFeature;
import com.welveza.adapter.XDMTargetAdapter;
import com.welveza.agent.XDMAgent;
import com.welveza.agent.XDMAppConnectSetting;
import com.welveza.agent.XDMAppProtoNetInfo;
import com.welveza.agent.XDMDebug;
import com.welveza.agent.XDMTask;
import com.welveza.db.file.XDB;
import com.welveza.interfaces.XDBInterface;
import com.welveza.interfaces.XDMDefInterface;
import com.welveza.interfaces.XDMInterface;
import com.welveza.interfaces.XEventInterface;
import com.welveza.interfaces.XFOTAInterface;
import com.welveza.interfaces.XUIInterface;
import com.welveza.tp.XTPAdapter;
import com.sec.android.fotaprovider.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XUIMainActivity extends PreferenceActivity implements XDMDefInterface, XDMInterface, XDBInterface,
		XFOTAInterface, XUIInterface, XEventInterface {
	/**
	 * These keys must match preferences declared in the wsdmuimain resource, because onCreate
	 * calls setOnPreferenceClickListener directly on each findPreference result.
	 */
	private static final String KEY_SOFTWARE_UPDATE = "startdm";
	private static final String KEY_DM_SETTING = "settingdm";
	private static final String KEY_FOTA_RESULT = "resultdm";
	private Context m_Context;
	/**
	 * The command dialog built last by this instance. Each time the command dialog opens, both
	 * are replaced.
	 */
	private AlertDialog.Builder m_Builder = null;
	private AlertDialog m_ConnectAlertDialog = null;
	private String m_szResponseText = "";
	/**
	 * Static and public, so it is shared by every instance of this activity and is replaced each
	 * time onCreate runs.
	 */
	public static XDMAppProtoNetInfo g_UiNetInfo;
	/**
	 * Absolute paths from the last listing, with cache files first and recovery files after them.
	 * It stays null until xuiFotaLogList finds at least one file.
	 */
	private String[] m_szFotaLogList = null;
	/**
	 * The position in this list is the preference value: 0 turns the check on and 1 turns it off.
	 * The OK handler saves the checked position as it is.
	 */
	private String[] m_szRoamingSettingList = { "Raoming Check On", "Raoming Check Off" };
	/**
	 * Uses the same index rule as the roaming list: position 0 is on and position 1 is off.
	 */
	private String[] m_szSSLSettingList = { "SSL Check On", "SSL Check Off" };
	/**
	 * Written by the push type chooser and read when it broadcasts. A choice outside 0 and 1
	 * leaves the previous message in place.
	 */
	private String szPushMsg = "";

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Context = this;

		g_UiNetInfo = new XDMAppProtoNetInfo(m_Context);

		// Both sub-objects are created here when the constructor leaves them null, so code that
		// touches napAddr or authInfo on this object does not hit null.
		if (g_UiNetInfo.napAddr == null) {
			g_UiNetInfo.napAddr = new XDMAppConnectSetting();
		}
		if (g_UiNetInfo.authInfo == null) {
			g_UiNetInfo.authInfo = new XDMAppProtoNetInfo.XDMAuthInfo();
		}
		g_UiNetInfo = XDMService.xdmGetProxyData();

		addPreferencesFromResource(R.xml.wsdmuimain);

		final Preference SwPref = findPreference(KEY_SOFTWARE_UPDATE);
		SwPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				xuiCallUiDmStartDm();
				return true;
			}
		});

		final Preference SettingPref = findPreference(KEY_DM_SETTING);
		SettingPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				xuiCallUiDmSetting();
				return true;
			}
		});

		final Preference ResultPref = findPreference(KEY_FOTA_RESULT);
		ResultPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				xuiCallUiDmResult();
				return true;
			}
		});

		// With default keys disabled, unhandled key presses on the screen are ignored and do not
		// start type-to-search or dialing.
		setDefaultKeyMode(DEFAULT_KEYS_DISABLE);
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false refuses the search request, so the search key does nothing on this
		// screen.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the only id that onOptionsItemSelected acts on; it opens the command
		// dialog.
		menu.add(0, 0, 0, "Input MasterKey").setIcon(android.R.drawable.ic_menu_manage);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			xuiInputCommandDialog();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The checks run in a fixed order: engine not initialized, then busy (sync mode above 0 or
	 * transport connected), then open. For example, with sync mode 0 and no connection,
	 * XUIResultActivity starts; with sync mode 2, only the connecting toast appears.
	 */
	protected void xuiCallUiDmResult() {
		if (XDMTask.g_IsDMInitialized == false) {
			XDMService.xdmShowToast(this, getString(R.string.WSS_RSR_STR_DM_UnableNetwork), Toast.LENGTH_SHORT);
		} else {
			boolean Isconnected = XTPAdapter.xtpAdpGetIsConnected();
			int nType = XDMAgent.xdmAgentGetSyncMode();
			if (nType > 0 || Isconnected == true) {
				String szMsg = getString(R.string.WSS_RSR_STR_DM_ConnectingServer).concat("\n");
				szMsg = szMsg.concat(getString(R.string.WSS_RSR_STR_COMMON_PlzWait));
				XDMService.xdmShowToast(this, szMsg, Toast.LENGTH_SHORT);
			} else {
				Intent i = new Intent(this, XUIResultActivity.class);
				startActivity(i);
			}
		}
	}

	/**
	 * Uses the same gate as the result entry, but opens XUISettingActivity when the engine is
	 * idle.
	 */
	private void xuiCallUiDmSetting() {
		if (XDMTask.g_IsDMInitialized == false) {
			XDMService.xdmShowToast(this, getString(R.string.WSS_RSR_STR_DM_UnableNetwork), Toast.LENGTH_SHORT);
		} else {
			boolean Isconnected = XTPAdapter.xtpAdpGetIsConnected();
			int nType = XDMAgent.xdmAgentGetSyncMode();
			if (nType > 0 || Isconnected == true) {
				String msg = getString(R.string.WSS_RSR_STR_DM_ConnectingServer).concat("\n");
				msg = msg.concat(getString(R.string.WSS_RSR_STR_COMMON_PlzWait));
				XDMService.xdmShowToast(this, msg, Toast.LENGTH_SHORT);
			} else {
				Intent i = new Intent(this, XUISettingActivity.class);
				startActivity(i);
			}
		}
	}

	/**
	 * Uses the same initialized and busy gate as the other entries. When the engine is idle, it
	 * reads the FUMO status: three status values only raise indicator 4, and any other status
	 * records the initiation type and requests a user-initiated session for the current profile
	 * index.
	 */
	protected void xuiCallUiDmStartDm() {
		XDMDebug.XDM_DEBUG("");
		if (XDMTask.g_IsDMInitialized == false) {
			XDMService.xdmShowToast(this, getString(R.string.WSS_RSR_STR_DM_UnableNetwork), Toast.LENGTH_SHORT);
		} else {
			boolean Isconnected = XTPAdapter.xtpAdpGetIsConnected();
			int nType = XDMAgent.xdmAgentGetSyncMode();
			// The message is built before the branch, but only the busy branch shows it.
			String msg = getString(R.string.WSS_RSR_STR_DM_ConnectingServer).concat("\n");
			msg = msg.concat(getString(R.string.WSS_RSR_STR_COMMON_PlzWait));

			if (nType > 0 || Isconnected == true) {
				XDMService.xdmShowToast(this, msg, Toast.LENGTH_SHORT);
			} else {
				int nStatus = XDB.xdbGetFUMOStatus();
				// a package is already waiting: show the indicator instead of starting a new session
				if( (nStatus == 220) || (nStatus == 50) || (nStatus == 251) ){
					XDMDebug.XDM_DEBUG("XDL_STATE_POSTPONE_TO_UPDATE && XDL_STATE_READY_TO_UPDATE");
					XUINotificationManager.xuiSetIndicator(4);
				} else {
					XDMService.xdmShowToast(this, getString(R.string.WSS_RSR_STR_COMMON_PlzWait), Toast.LENGTH_SHORT);
					// The initiated type is stored before the session request, so it is already
					// set when xuiAdpUserInitiate runs.
					XDB.xdbSetFUMOInitiatedType(1);
					XUIAdapter.xuiAdpUserInitiate(1, XDB.xdbGetProfileIndex());
				}
			}
		}
	}

	/**
	 * Inflates a layout with a message and an edit field, and mirrors the typed text into
	 * m_szResponseText. When OK is pressed, that text is passed to xuiSelectTestMenu. The dialog
	 * has no cancel button, so the back key is the only other way to close it.
	 */
	private void xuiInputCommandDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.xdmui_uic_alert_dialog, null);
		TextView msg = (TextView) textEntryView.findViewById(R.id.wssdmUicInput_message);
		EditText text = (EditText) textEntryView.findViewById(R.id.wssdmUicInput_edit);

		msg.setText("Input command key string");
		m_szResponseText = "";
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This field is cleared when the dialog opens, so OK without typing runs nothing.
				m_szResponseText = s.toString();
			}
		});

		m_Builder = new AlertDialog.Builder(m_Context);
		m_Builder.setTitle(R.string.WSS_RSR_STR_DM_Title2);
		m_Builder.setView(textEntryView).setPositiveButton(R.string.WSS_RSR_STR_COMMON_OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						xuiSelectTestMenu(m_szResponseText);
					}
				});

		m_ConnectAlertDialog = m_Builder.create();
		// Returning false passes every key, including back, to the dialog's default handling.
		m_ConnectAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		m_ConnectAlertDialog.show();
	}

	/**
	 * The match must be exact but ignores case, so "Reset" and "RESET" both run the reset, while "
	 * reset" with a leading space matches nothing. Null or empty input does nothing. "polling" is
	 * matched but runs no action, and an unknown word falls through silently.
	 */
	protected void xuiSelectTestMenu(String szInputKey) {
		XDMDebug.XDM_DEBUG("key event occured on Dialog : " + szInputKey);
		if (!TextUtils.isEmpty(szInputKey)) {
			if ("reset".compareToIgnoreCase(szInputKey) == 0) {
				// The reset runs in order: the stored data is wiped, the cached profile info is
				// reloaded from the reset store, and then the FUMO status and UI mode are both set
				// to 0.
				XDB.xdbFullRestAll();
				XDB.XDMNvmClass.NVMSyncMLDMInfo = XDB.xdbGetProfileInfo();
				XDB.xdbSetFUMOStatus(0);
				XUIAdapter.xuiAdpSetUiMode(0);
				XDMService.xdmShowToast(this, "Reset FFS Complete", Toast.LENGTH_SHORT);
			} else if ("polling".compareToIgnoreCase(szInputKey) == 0) {

			} else if ("dev".compareToIgnoreCase(szInputKey) == 0) {
				// device adapter test
				String szTest;

				// Every value in this branch only goes to the debug log; nothing appears on
				// screen.
				XDMDebug.XDM_DEBUG("xdmDevAdpBatteryLifeCheck :" + XDMDevinfAdapter.xdmDevAdpBatteryLifeCheck());

				szTest = XDMDevinfAdapter.xdmDevAdpGetOEMName();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetOEMName :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetFullDeviceID();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetFullDeviceID " + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetManufacturer();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetManufacturer :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetModel();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetModel :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetLanguage();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetLanguage :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetTelephonyMcc();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetTelephonyMcc :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetFirmwareVersion();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetFirmwareVersion :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetSoftwareVersion();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetSoftwareVersion :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetHardwareVersion();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetHardwareVersion :" + szTest);

				szTest = XDMDevinfAdapter.xdmDevAdpGetIMSIFromSIM();
				XDMDebug.XDM_DEBUG("xdmDevAdpGetIMSIFromSIM :" + szTest);

				XDMDebug.XDM_DEBUG("xdmGetTargetSIMState :" + XDMTargetAdapter.xdmGetTargetSIMState());

				XDMDebug.XDM_DEBUG("xdmGetAvailableMemorySize :" + XDMTargetAdapter.xdmGetAvailableMemorySize(1));
			} else if ("wbxml".compareToIgnoreCase(szInputKey) == 0) {
				// This keyword and the next two leave all switching to XDMDebug; no toast or
				// dialog confirms the new state.
				XDMDebug.xdmSetWbxmlFileLogOnOff();
			} else if ("dump".compareToIgnoreCase(szInputKey) == 0) {
				XDMDebug.xdmSetWbxmlDumpLogOnOff();
			} else if ("privatelog".compareToIgnoreCase(szInputKey) == 0) {
				XDMDebug.xdmSetPrivateLogOnOff();
			} else if ("getlog".compareToIgnoreCase(szInputKey) == 0) {
				xuiFotaLogList();
			} else if ("roaming".compareToIgnoreCase(szInputKey) == 0) {
				xuiRoamingDialog();
			} else if ("changessl".compareToIgnoreCase(szInputKey) == 0) {
				xuiSSLSettingDialog();
			} else if ("push".compareToIgnoreCase(szInputKey) == 0) {
				callPushTest();
			}
		}
	}

	/**
	 * Scans two directories. Every regular file in the cache FOTA directory is kept, but in the
	 * log directory only regular files whose names contain "recovery" are kept. fotaLogIdx counts
	 * both groups and sets the list size. For example, two cache files and one recovery file give
	 * a list of three, with the cache paths at 0 and 1 and the recovery path at 2. If either
	 * listing throws, the method returns without a dialog and leaves the old list in place.
	 */
	private void xuiFotaLogList() {
		// The path has leading and trailing slashes, so a bare file name appended to it gives a
		// full path.
		String szCacheFotaPath = String.format("/%s/%s/", XDMTargetAdapter.CACHE_DIR_PATH, XDMTargetAdapter.FOTA_DIR_PATH);
		String szRecoveryPath = String.format("/%s/log/", XDMTargetAdapter.DATA_DIR_PATH);
		int i = 0;
		int fotaLogIdx = 0;
		String[] cachefotaFiles = null;
		String[] recoveryFiles = null;
		File[] CacheFotaFiles = null;
		File CacheFotaFile = new File(szCacheFotaPath);
		if(CacheFotaFile.exists()) {
			try {
				CacheFotaFiles = CacheFotaFile.listFiles(new FileFilter() {
					
					@Override
					public boolean accept(File pathName) {
						return pathName.isFile();
					}
				});
				// listFiles returns null when the path is not a readable directory. A null result
				// and an empty result are both skipped here, which leaves that group's array null.
				if (CacheFotaFiles != null && CacheFotaFiles.length != 0) {
					cachefotaFiles = new String[CacheFotaFiles.length];
					for (i = 0; i < CacheFotaFiles.length; i++) {
						cachefotaFiles[i] = szCacheFotaPath + CacheFotaFiles[i].getName();
						fotaLogIdx++;
						XDMDebug.XDM_DEBUG(CacheFotaFiles[i].getName());
					}
				}
			} catch (Exception e) {
				XDMDebug.XDM_DEBUG("file list error!! return...");
				return;
			}
		}
		
		File RecoveryFile = new File(szRecoveryPath);
		File[] RecoveryFiles = null;
		if(RecoveryFile.exists()){
			try {
				RecoveryFiles = RecoveryFile.listFiles(new FileFilter() {
					
					@Override
					public boolean accept(File pathName) {
						if(pathName.isFile() && pathName.getName().contains("recovery")) 
							return true;
						else
							return false;
					}
				});
				if(RecoveryFiles != null && RecoveryFiles.length != 0) {
					recoveryFiles = new String[RecoveryFiles.length];
					for(i=0;i<RecoveryFiles.length;i++) {
						recoveryFiles[i] = szRecoveryPath + RecoveryFiles[i].getName();
						fotaLogIdx++;
						XDMDebug.XDM_DEBUG(RecoveryFiles[i].getName());
					}
				}
			} catch (Exception e) {
				XDMDebug.XDM_DEBUG("file list error!! return...");
				return;
			}
		}
		
		// If neither directory produced a name, a "not found" dialog is shown instead of the list,
		// and m_szFotaLogList keeps its previous value.
		if (fotaLogIdx == 0 || ((cachefotaFiles == null || cachefotaFiles.length == 0) && (recoveryFiles == null || recoveryFiles.length == 0))) {
			XDMDebug.XDM_DEBUG("Not Found Path or Read Permission Denied");
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
			alertDlg.setMessage("Fota Log File Not Found\n"); // Set Dialog Message

			alertDlg.setPositiveButton("OK", null);
			alertDlg.setCancelable(false);
			alertDlg.show();
		} else {
			int index = 0;
			m_szFotaLogList = new String[fotaLogIdx];
			if (cachefotaFiles != null && cachefotaFiles.length != 0){
				for (i = 0; i < cachefotaFiles.length; i++) {
					m_szFotaLogList[index++] = cachefotaFiles[i];
				}
			}
			
			if(recoveryFiles != null && recoveryFiles.length != 0){
				for(i=0;i<recoveryFiles.length;i++){
					m_szFotaLogList[index++] = recoveryFiles[i];
				}
			}
			
			// Tapping an entry does nothing. Copy copies every file in the list, not a chosen one.
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle("FotaLogList\n");
			dlg.setItems(m_szFotaLogList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setPositiveButton("Copy", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					xuiGetFotaLog();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			dlg.show();
		}
	}

	/**
	 * Copies the file in 1024-byte chunks until read reports end of stream. FileOutputStream
	 * truncates any existing target, so the copy overwrites it. A failure while writing is logged
	 * with the source path and rethrown, and the finally block closes both streams either way.
	 */
	public void xuiFileCopy(File srcFile, File trgFile) throws IOException {
		InputStream in = new FileInputStream(srcFile);
		OutputStream out = null;

		byte[] buf = new byte[1024];
		int len;
		try {
			out = new FileOutputStream(trgFile);
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			XDMDebug.XDM_DEBUG_EXCEPTION("FILE :"+e.toString());
			XDMDebug.XDM_DEBUG_EXCEPTION(srcFile.getPath() + " FileCopy error!!");
			throw e;
		}finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Picks the destination folder, creates it if it is missing, and then copies every path in
	 * m_szFotaLogList into it. The first failed copy stops the loop and shows "Copy Failed"; files
	 * copied before the failure stay in place. For example, "/cache/fota/last_log" loses its
	 * prefix and is written as "last_log" under the fota_log folder.
	 */
	public void xuiGetFotaLog() {
		String szCacheFotaPath = "/cache/fota/";
		String szRecoveryPath = "/data/log/";
		String szFotaLogFolder = "/fota_log/";
		String szSdcardFotaPath = null;
	
		// If either storage path is still empty, the storage state is initialized first, so that
		// the availability flags checked below have been set.
		if(TextUtils.isEmpty(XDMTargetAdapter.FOTA_EXTERNAL_DIR_PATH) || TextUtils.isEmpty(XDMTargetAdapter.EXTERNAL_SD_DIR_PATH)) 
			XDMTargetAdapter.xdmInitExternalStorageState();
		
		// The FOTA external directory is preferred; the external SD card is used only when the
		// first is unavailable. If neither is available, the method stops before any file is
		// touched.
		if(XDMTargetAdapter.g_bExternalStorageAvailable == true) {
			szSdcardFotaPath = XDMTargetAdapter.FOTA_EXTERNAL_DIR_PATH + szFotaLogFolder;
		} else {
			if(XDMTargetAdapter.g_bExternalSDStorageAvailable == true) {
				szSdcardFotaPath = XDMTargetAdapter.EXTERNAL_SD_DIR_PATH + szFotaLogFolder;
			} else {
				XDMDebug.XDM_DEBUG("not available internalSD and externalSD, Copy Failed");
				XDMService.xdmShowToast(this, "not available internalSD and externalSD, Copy Failed", Toast.LENGTH_SHORT);
				return;
			}
		}
		XDMDebug.XDM_DEBUG("szSdcardFotaPath= "+szSdcardFotaPath);
		
		File SdcardFotaFiles = new File(szSdcardFotaPath);
		if(!SdcardFotaFiles.exists())
			SdcardFotaFiles.mkdirs();
		
		try {
			for (int i = 0; i < m_szFotaLogList.length; ++i) {
				File FotaLog = new File(m_szFotaLogList[i]);
				String szFilename = "";
				// The prefix is removed only when a path contains one of these literal prefixes. A
				// path with neither prefix keeps its full text, which is then appended to the
				// destination folder.
				if(m_szFotaLogList[i].contains(szCacheFotaPath)) {
					szFilename = m_szFotaLogList[i].replace(szCacheFotaPath, "");
				}else if(m_szFotaLogList[i].contains(szRecoveryPath)) {
					szFilename = m_szFotaLogList[i].replace(szRecoveryPath, "");
				}
				
				File SdcardFotaFiles1 = new File(szSdcardFotaPath + szFilename);
				xuiFileCopy(FotaLog, SdcardFotaFiles1);
			}
			XDMDebug.XDM_DEBUG("Copy Successed");
			XDMService.xdmShowToast(this, "Copy Successed", Toast.LENGTH_SHORT);
		} catch (IOException e) {
			XDMDebug.XDM_DEBUG_EXCEPTION(e.toString());
			XDMService.xdmShowToast(this, "Copy Failed", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The initially checked row comes from the stored roaming preference, and changing the
	 * selection stores nothing until OK is pressed. On OK, the checked row index is saved, and
	 * XDM_ROAMING_CHECK is then re-read from XDMFeature.
	 */
	private void xuiRoamingDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("Roaming Setting \n");
		dlg.setSingleChoiceItems(m_szRoamingSettingList, XDMService.xdmGetRoamingPrefValue(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog ad = (AlertDialog) dialog;
				int selectedPosition = ad.getListView().getCheckedItemPosition();
				XDMService.xdmSetRoamingPrefValue(selectedPosition);
				XDMService.XDM_ROAMING_CHECK = XDMFeature.xdmGetRoamingCheckFeature();
			}
		});
		dlg.show();
	}
	
	/**
	 * Works like the roaming dialog. It saves the checked SSL row on OK and then refreshes
	 * XTPAdapter.XDM_SSL_CHECK from XDMFeature.
	 */
	private void xuiSSLSettingDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("SSL Setting \n");
		dlg.setSingleChoiceItems(m_szSSLSettingList, XDMService.xdmGetSSLPrefValue(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog ad = (AlertDialog) dialog;
				int selectedPosition = ad.getListView().getCheckedItemPosition();
				XDMService.xdmSetSSLPrefValue(selectedPosition);
				XTPAdapter.XDM_SSL_CHECK = XDMFeature.xdmGetSSLCheckFeature();
			}
		});
		dlg.show();
	}
	
	/**
	 * Lists two push types with the first one preselected. There is no OK button: tapping either
	 * row at once sets the message, closes the dialog and sends the broadcast, so tapping the
	 * preselected row still sends.
	 */
	private void callPushTest() {
		final CharSequence[] type = { "PUSH Download", "PUSH Config" };
		int nFlag = 0;
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		
		alt_bld.setTitle("PUSH Download/Config");
		
		alt_bld.setSingleChoiceItems(type, nFlag, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0:
					szPushMsg = "IPP_20130502000000000000000001|SPD|qAe9NJRk8XwJLfpQqh6WigMIAAAAAAEKMW01NTNuZTN5OQAAAAAAAAAAEA==";
					break;

				case 1:
					szPushMsg = "IPP_20130502000000000000000001|SPD|6qG40aVLmg6Lf20c5nchbAMIAAAAAAEKMW01NTNuZTN5ORAAAAAAAAAAAA==";
					break;

				default:
					break;
				}

				// Send the test push message as a broadcast
				dialog.cancel();
				// The intent carries three extras: the test flag, an appId with the same value as
				// the action, and the chosen message.
				Intent i = new Intent("YOUR_PUSH_APP_ID");
				i.putExtra("test", "true");
				i.putExtra("appId", "YOUR_PUSH_APP_ID");
				i.putExtra("msg", szPushMsg);
				sendBroadcast(i);
			}
		});

		AlertDialog alertDialog = alt_bld.create();

		alertDialog.show();
	}
}
