/*
 * Edits one network profile on a single tab and stores it back. onCreate takes the stored
 * connection reference into a static working list, then xuiCurrentTabSet fills the text fields and
 * spinners. The text fields write each change into that list, and the spinners write into
 * XUIMainActivity.g_UiNetInfo. The SAVE menu item, the Back key and the dialog's Yes button set
 * the proxy flag from the address and push the list into XDB. Revert and the dialog's No button
 * restore the APN type and auth recorded at open. All state is static, so values outlive one
 * instance of the activity.
 */
package com.welveza.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.welveza.XDMService;
import com.welveza.db.file.XDB;
import com.welveza.db.file.XDBNetworkProfileList;
import com.welveza.db.sql.XDMDbSqlQuery;
import com.sec.android.fotaprovider.R;

public class XUINetProfileActivity extends TabActivity {
	/**
	 * Set true by onCreate; setUpdateState can change it from outside.
	 */
	private static boolean	m_bUpdateState 		= false;
	/**
	 * Profile index from the launching intent, handed back to XUIProfileActivity when this screen
	 * closes through the dialog.
	 */
	private static int 		m_nProfile 			= 0;
	/**
	 * Selected tab index (0 to 2), derived from the tab id; the dialog's Yes button stores it as
	 * ActivateID. Because it is static, a later onCreate starts on the tab last chosen.
	 */
	private static int 		m_nNProfile 		= 0;
	private static final int DIALOG_PROFILE_EDIT_YES_NO = 1;
	/**
	 * Working profile that every text field writes into; null until onCreate finds a network row.
	 */
	private static XDBNetworkProfileList	m_LocalNetworkProfileList_t = null;
	/**
	 * APN type and auth as they were at open; xuiNetProfileRevert writes them back.
	 */
	private static String	m_szApnType = null;
	private static String	m_szAuth = null;
	
	
	public static boolean getUpdateState() {
		return m_bUpdateState ;
	}
	
	/**
	 * Zero clears the flag and any other value sets it, so 1 and -1 both give true.
	 */
	public static void setUpdateState(int iState) {			
		if (iState == 0) {
			m_bUpdateState = false;		
		} else  {
			m_bUpdateState = true;						
		}		
	}
	
	/**
	 * Fills the fields from the profile and writes each edit straight back into it. The list is
	 * the copy of the stored profile made in onCreate, so edits reach XDB.NetProfileClass only
	 * when saved.
	 */
	private void xuiCurrentTabSet( int selectTap)
	{
		// Network profile name
		((EditText)findViewById(R.id.NProfileEdit1)).setText(m_LocalNetworkProfileList_t.ConRef.NAP.NetworkProfileName);	
		((EditText)findViewById(R.id.NProfileEdit1)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
			@Override 
			public void afterTextChanged(Editable s) {
				m_LocalNetworkProfileList_t.ConRef.NAP.NetworkProfileName = s.toString();
			}
		});

		((EditText)findViewById(R.id.NProfileEdit2)).setText(m_LocalNetworkProfileList_t.ConRef.PX.Addr);
		((EditText)findViewById(R.id.NProfileEdit2)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
			@Override 
			public void afterTextChanged(Editable s) {
				m_LocalNetworkProfileList_t.ConRef.PX.Addr = s.toString();
			}
		});

		String szPortNbr;
		// The int port is shown as text, for example 8080 becomes "8080".
		szPortNbr = String.valueOf(m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr);
		((EditText)findViewById(R.id.NProfileEdit3)).setText(szPortNbr);
		((EditText)findViewById(R.id.NProfileEdit3)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
			@Override 
			public void afterTextChanged(Editable s) {
				// An empty field, or text outside int range, stores port 0.
				if (s.length() > 0)	{
					try {
						m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr = 0;
					}
				}else {
					m_LocalNetworkProfileList_t.ConRef.PX.nPortNbr = 0;
				}
			}
		});
		
		((EditText)findViewById(R.id.NProfileEdit4)).setText(m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_ID);
		((EditText)findViewById(R.id.NProfileEdit4)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
			@Override 
			public void afterTextChanged(Editable s) {
				m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_ID = s.toString();
			}
		});

		((EditText)findViewById(R.id.NProfileEdit5)).setText(m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_Secret);
		((EditText)findViewById(R.id.NProfileEdit5)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {} 
			@Override 
			public void afterTextChanged(Editable s) {
				m_LocalNetworkProfileList_t.ConRef.NAP.Auth.PAP_Secret= s.toString();
			}
		});
		// Spinner 01
		Spinner spinApnType;
		int nApntype = -1;
		spinApnType = (Spinner) findViewById(R.id.Spinner01);
		// -1 marks that no APN type is stored.
		if(TextUtils.isEmpty(XUIMainActivity.g_UiNetInfo.apntype)) nApntype = -1;
		else {
			// Maps "*" to 0, "default" to 1 and any other text, such as "mms", to 2. These match
			// the positions the listener below writes.
			if("*".compareTo(XUIMainActivity.g_UiNetInfo.apntype) == 0) nApntype = 0;
			else if("default".compareTo(XUIMainActivity.g_UiNetInfo.apntype) == 0) nApntype = 1;
			else nApntype = 2;
		}
		ArrayAdapter<CharSequence> apntypeadapter = ArrayAdapter.createFromResource(this,
				   R.array.Apn_type, android.R.layout.simple_spinner_item);
		apntypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Selected with no listener set, also when a tab change fills the fields again, so the
		// initial selection writes no type.
		spinApnType.setOnItemSelectedListener(null);
		spinApnType.setAdapter(apntypeadapter);
		spinApnType.setSelection(nApntype, false);
		spinApnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String ApnType = null;
				// Position 2 writes "mms", so a stored type other than "*" or "default" comes back
				// as "mms" once the user selects an item.
				if(position == 0) ApnType = "*";
				else if(position == 1)ApnType = "default";
				else ApnType = "mms";
				// Writes into the shared g_UiNetInfo rather than the working list, which is why
				// revert restores it from m_szApnType.
				XUIMainActivity.g_UiNetInfo.apntype = ApnType;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	
		
		// Spinner 02
		Spinner spinAuth;
		int nAuthentication = 0;
		spinAuth = (Spinner) findViewById(R.id.Spinner02);		
		// auth is stored 1-based as text, for example "2" gives 2 and spinner position 1. An empty
		// value leaves 0, so the selection becomes -1.
		if(!TextUtils.isEmpty(XUIMainActivity.g_UiNetInfo.auth))
			nAuthentication = Integer.parseInt(XUIMainActivity.g_UiNetInfo.auth);
		
		ArrayAdapter<CharSequence> authadapter = ArrayAdapter.createFromResource(this,
				    R.array.Authentification_type,
				    android.R.layout.simple_spinner_item);
		authadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinAuth.setAdapter(authadapter);
		spinAuth.setSelection(nAuthentication-1);
		spinAuth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The inverse of the mapping above: position 0 stores "1".
				XUIMainActivity.g_UiNetInfo.auth = String.valueOf(position+1);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});		
	}
	

	
	/**
	 * Closing without saving: the APN type and auth go back to what they were when the screen
	 * opened. The profile edits are only in the copy.
	 */
	private void xuiNetProfileRevert() {
		// The values recorded in onCreate, which may be null if they were null then.
		XUIMainActivity.g_UiNetInfo.apntype = m_szApnType;
		XUIMainActivity.g_UiNetInfo.auth = m_szAuth;
	}

	private void xuiCallUiDmProfile() {
		// The same profile index goes back, so the profile screen reopens on the entry it came
		// from.
		Intent intent = new Intent(this, XUIProfileActivity.class);
		intent.putExtra("profileIndex", m_nProfile);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back on the profile screen does
		// not return here.
		finish();	
	}
	

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
			
		switch(id){
		// Yes repeats xuiNetProfileSave without its toast and also records the selected tab as
		// ActivateID. No reverts. Both then return to the profile screen. Cancelling does nothing
		// and leaves the edits open.
		case DIALOG_PROFILE_EDIT_YES_NO:
			dialog = new AlertDialog.Builder(this)
				.setTitle("PROFILE EDIT")
				.setMessage("Do you want Save and Close Network info ?")
				.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				})
				.setPositiveButton(R.string.WSS_RSR_STR_COMMON_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String szAddr = m_LocalNetworkProfileList_t.ConRef.PX.Addr;
						if (0 == "0.0.0.0".compareTo(szAddr)){
							m_LocalNetworkProfileList_t.ConRef.bProxyUse = false;
						}else{
							m_LocalNetworkProfileList_t.ConRef.bProxyUse = true;
						}						
						m_LocalNetworkProfileList_t.ActivateID = m_nNProfile;
						// The NVM copy is set first so that xdbSetConRef stores the new values.
						// NetProfileClass is then replaced by the working list.
						XDB.XDMNvmClass.NVMSyncMLDMInfo.ConRef = m_LocalNetworkProfileList_t.ConRef;
						XDB.xdbSetConRef(XDB.XDMNvmClass.NVMSyncMLDMInfo.ConRef);	
						XDB.NetProfileClass = m_LocalNetworkProfileList_t;
						
						xuiCallUiDmProfile();
					}
				})
				.setNegativeButton(R.string.WSS_RSR_STR_COMMON_Cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						xuiNetProfileRevert();
						xuiCallUiDmProfile();
					}
				})
				.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		// Ids 0 to 2 are the items added in onCreateOptionsMenu. SAVE and Revert finish without
		// reopening the profile screen, and Edit Profile Info defers to the dialog.
		switch(item.getItemId()){
		case 0:
			xuiNetProfileSave();
			finish();
			break;		
		case 1:
			xuiNetProfileRevert();
			finish();
			break;			
		case 2: 
			showDialog(DIALOG_PROFILE_EDIT_YES_NO);
			break;		
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "SAVE").setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, 1, 0, "Revert").setIcon(android.R.drawable.ic_menu_revert);		
		menu.add(0, 2, 0, "Edit Profile Info").setIcon(android.R.drawable.ic_menu_edit);
		return super.onCreateOptionsMenu(menu);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra selects profile 0.
		m_nProfile = getIntent().getIntExtra("profileIndex", 0);
		m_bUpdateState = true;
		
		// Network row 1 must exist. Without it the screen closes at once and the static fields
		// keep their previous values.
		if (XDMDbSqlQuery.xdmDbExistsNetworkRow(1L) == false){
			XDMService.xdmShowToast(this, "Please Setting APN", Toast.LENGTH_SHORT);
			finish();
		}else{
			m_LocalNetworkProfileList_t = new XDBNetworkProfileList();
			// A copy of the stored profile, so XDB.NetProfileClass keeps its values until a save.
			m_LocalNetworkProfileList_t.ConRef = XDB.xdbGetNetworkProfileList().ConRef;
			// ActivateID comes from NetProfileClass, not from the fetched list.
			m_LocalNetworkProfileList_t.ActivateID = XDB.NetProfileClass.ActivateID;
			// Recorded before any spinner can change them, so revert has the opening values.
			m_szApnType = XUIMainActivity.g_UiNetInfo.apntype;
			m_szAuth = XUIMainActivity.g_UiNetInfo.auth;

			// Set Up the Tab
			TabHost tabHost = getTabHost();
			String szTabName = XUIMainActivity.g_UiNetInfo.szAccountName;
			LayoutInflater.from(this).inflate(R.layout.xdmui_netprofile, tabHost.getTabContentView(), true);	
			
			// Only "tab1" is added, labelled with the account name, so tab changes here yield
			// index 0. The other branches handle "tab2" and any other id.
			tabHost.addTab(tabHost.newTabSpec("tab1")    
					.setIndicator(szTabName,            
						getResources().getDrawable(android.R.drawable.btn_star_big_on))    
						.setContent(R.id.NProfileText0));  
			
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { 
					public void onTabChanged(String tabId){ 
						int		iSelectTap = 2;
						if(0 == "tab1".compareTo(tabId)) iSelectTap = 0; 
						else if(0 == "tab2".compareTo(tabId)) iSelectTap = 1; 
						else iSelectTap = 2; 
						m_nNProfile = iSelectTap;
						// Each tab change fills the fields again from the working list.
						xuiCurrentTabSet(m_nNProfile);
					}
			});                 
			
			// Fields are filled before the tab is shown, using the index kept from any earlier
			// instance.
			xuiCurrentTabSet(m_nNProfile); 
				// Initialize current tab 
			tabHost.setCurrentTab(m_nNProfile);
		}

	}
		
	/**
	 * The same store as the dialog's Yes button, without changing ActivateID. It ends with a
	 * "Saved" toast.
	 */
	protected void xuiNetProfileSave() {
		
		String szAddr = m_LocalNetworkProfileList_t.ConRef.PX.Addr;
		if (0 == "0.0.0.0".compareTo(szAddr)){
			m_LocalNetworkProfileList_t.ConRef.bProxyUse = false;
		}else{
			m_LocalNetworkProfileList_t.ConRef.bProxyUse = true;
		}		
		XDB.XDMNvmClass.NVMSyncMLDMInfo.ConRef = m_LocalNetworkProfileList_t.ConRef;
		XDB.xdbSetConRef(XDB.XDMNvmClass.NVMSyncMLDMInfo.ConRef);
		XDB.NetProfileClass = m_LocalNetworkProfileList_t;
		XDMService.xdmShowToast(this, "Saved", Toast.LENGTH_SHORT);
	
	}
	@Override	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// event.getKeyCode() equals keyCode here. Back always saves before closing, unlike Revert.
		switch(event.getKeyCode()){				
		case KeyEvent.KEYCODE_BACK:
			xuiNetProfileSave();
			finish();
			break;
		}			
		return super.onKeyUp(keyCode, event);			
	}
}
