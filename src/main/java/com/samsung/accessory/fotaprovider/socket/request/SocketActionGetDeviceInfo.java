/*
 * Describes the device-info command: getSocketName and the msgId sent both use
 * "fota-deviceinfo-req", and the reply is wrapped in a SocketResultGetDeviceInfo. No file is
 * attached, so the file path and file-transfer result are null.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import com.sec.android.fotaprovider.common.ProviderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionGetDeviceInfo extends SocketAction
{

	@Override
	public String getSocketName()
	{
		return "fota-deviceinfo-req";
	}

	@Override
	public int getType()
	{
		return 10;
	}
	
	@Override
	public byte[] getRequestData()
	{
		// Starting from "" means a JSONException still returns an empty byte array rather than
		// throwing.
		String		jsonString 	= "";
		JSONObject	json 		= new JSONObject();
		ProviderInfo info 		= new ProviderInfo();
		
		try
		{
			json.put("msgId", "fota-deviceinfo-req");
			// A new ProviderInfo is created on each call to fill the "from" field.
			json.put("from", info.getDeviceID());
			
			jsonString = json.toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return jsonString.getBytes();
	}

	@Override
	public SocketResult getCmdResult(String jsonStringData) 
	{
		SocketResultGetDeviceInfo result = new SocketResultGetDeviceInfo();
		// The reply string is handed to setContent exactly as received.
		result.setContent(jsonStringData);
		
		return result;
	}

	@Override
	public String getRequestFilePath()
	{
		return null;
	}

	@Override
	public SocketResult getFilTransResult(boolean bSuccess)
	{
		return null;
	}
}
