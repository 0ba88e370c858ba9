/*
 * Recognises requests that the accessory sends on the socket and answers each one. The factory
 * keeps only JSON whose msgId ends in "-req". onRequest then swaps that suffix for "-rsp" and
 * replies with this phone's device ID and result 200.
 */
package com.samsung.accessory.fotaprovider.socket.response;

import com.samsung.accessory.fotaprovider.backend.FotaSASocket;
import com.sec.android.fotaprovider.common.Debug;
import com.sec.android.fotaprovider.common.ProviderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request from the accessory ("...-req"), answered on the socket with "...-rsp" and result 200.
 */
public class SocketResponse
{
	private String mMsgId;

	private SocketResponse(String msgId)
	{
		mMsgId = msgId;
	}

	/**
	 * Null when the text is no JSON request.
	 */
	public static SocketResponse createSocketResponse(String jsonData)
	{
		try
		{
			String msgId = new JSONObject(jsonData).getString("msgId");
			// Any other msgId, such as one ending in "-rsp", also falls through to null, so
			// callers must check for null before onRequest.
			if (msgId.endsWith("-req"))
			{
				return new SocketResponse(msgId);
			}
		}
		catch (JSONException e)
		{
			Debug.W("wrong request: " + e.getMessage());
		}
		return null;
	}

	public void onRequest(FotaSASocket socket)
	{
		try
		{
			JSONObject json = new JSONObject();
			// Cutting the last 4 characters is safe because the factory only accepts IDs ending in
			// "-req"; for example "fota-info-req" becomes "fota-info-rsp".
			json.put("msgId", mMsgId.substring(0, mMsgId.length() - 4) + "-rsp");
			json.put("from", new ProviderInfo().getDeviceID());
			json.put("resultCode", 200);
			socket.send(125, json.toString().getBytes());
		}
		catch (Exception e)
		{
			// A failure while building or sending is only printed, so no reply reaches the
			// accessory.
			e.printStackTrace();
		}
	}
}
