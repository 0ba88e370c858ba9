/*
 * Displays four on/off lines in a TextView built in code: auto update and Wi-Fi only from
 * FotaProviderState, then the roaming and SSL checks from XDMFeature. All four values are read
 * once in onCreate, so the screen does not follow later changes.
 */
package com.welveza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sec.android.fotaprovider.common.FotaProviderState;
import com.welveza.adapter.XDMFeature;

/**
 * Shows the stored update settings and the roaming and SSL checks.
 */
public class XUISettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Auto update: " + xuiOnOff(FotaProviderState.isAutoUpdateSettings(this))
				+ "\nWi-Fi only: " + xuiOnOff(FotaProviderState.isWifiOnlySettings(this))
				+ "\nRoaming check: " + xuiOnOff(XDMFeature.xdmGetRoamingCheckFeature())
				+ "\nSSL check: " + xuiOnOff(XDMFeature.xdmGetSSLCheckFeature()));
		setContentView(text);
	}

	/**
	 * Turns each flag into the word shown after its label.
	 */
	private static String xuiOnOff(boolean bOn) {
		return bOn ? "On" : "Off";
	}
}
