/*
 * Sends a file along with its command. getRequestFilePath returns whatever setFilePath stored, and
 * getFilTransResult wraps the transfer outcome in a plain SocketResult. The JSON body carries
 * msgId "fota-sendpackage-req" and the device ID, and the reply becomes a SocketResultSendDelta.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import com.sec.android.fotaprovider.common.ProviderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketActionSendDelta extends SocketAction
{
	/**
	 * Stays null until setFilePath is called, and getRequestFilePath returns it unchanged.
	 */
	private String mFilePath = null;
	
	@Override
	public String getSocketName() 
	{
		return "fota-sendpackage-req";
	}

	@Override
	public int getType() 
	{
		// Returns 20, while the other actions in this package return 10.
		return 20;
	}
	
	@Override
	public byte[] getRequestData() 
	{
		String		jsonString 	= "";
		JSONObject	json 		= new JSONObject();
		ProviderInfo info 		= new ProviderInfo();
		
		try 
		{
			json.put("msgId", "fota-sendpackage-req");
			json.put("from", info.getDeviceID());
			
			jsonString = json.toString();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return jsonString.getBytes();
	}

	@Override
	public SocketResult getCmdResult(String jsonStringData) 
	{
		SocketResultSendDelta result = new SocketResultSendDelta();
		result.setContent(jsonStringData);
		
		return result;
	}
	
	public void setFilePath(String path)
	{
		mFilePath = path;
	}
	
	@Override
	public String getRequestFilePath() 
	{
		return mFilePath;
	}

	@Override
	public SocketResult getFilTransResult(boolean bSuccess)
	{
		// Only the success flag is set; the result carries no reply content.
		SocketResult result = new SocketResult();
		result.bSuccess = bSuccess;
		
		return result;
	}	
}
