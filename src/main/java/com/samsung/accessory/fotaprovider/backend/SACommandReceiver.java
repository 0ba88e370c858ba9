/*
 * Callbacks for connection results, incoming response text and connection loss, with a flag
 * marking a requested disconnect.
 */
package com.samsung.accessory.fotaprovider.backend;

import com.samsung.android.sdk.accessory.SASocket;

public interface SACommandReceiver 
	{
		public void onReceiveResult(String jsonData);
		public void onConnected(SASocket socket, boolean bSuccess);
		public void onConnectionLost(int reason, boolean bDisconnected);
	}
