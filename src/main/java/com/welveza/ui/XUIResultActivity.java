/*
 * Displays the stored FUMO status as one line in a TextView built in code, with no layout file;
 * the value is read once, in onCreate.
 */
package com.welveza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welveza.db.file.XDB;

/**
 * Shows the stored FUMO status.
 */
public class XUIResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("FUMO status: " + XDB.xdbGetFUMOStatus());
		setContentView(text);
	}
}
