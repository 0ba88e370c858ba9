package com.welveza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welveza.db.file.XDBNetworkProfileList;
import com.welveza.db.sql.XDMDbSqlQuery;

/**
 * Shows the stored connection settings of the profile given by the "profileIndex" extra.
 */
public class XUIProfileActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int nProfile = getIntent().getIntExtra("profileIndex", 0);
		// Profile index n is network row n + 1.
		XDBNetworkProfileList.XDBConRef conRef = XDMDbSqlQuery.xdmDbFetchNetworkRow(nProfile + 1);
		TextView text = new TextView(this);
		if (conRef == null) {
			text.setText("Profile " + nProfile + ": none");
		} else {
			text.setText("Profile " + nProfile
					+ "\nName: " + conRef.NAP.NetworkProfileName
					+ "\nProxy: " + conRef.PX.Addr + ":" + conRef.PX.nPortNbr + (conRef.bProxyUse ? " (on)" : " (off)")
					+ "\nPAP ID: " + conRef.NAP.Auth.PAP_ID);
		}
		setContentView(text);
	}
}
