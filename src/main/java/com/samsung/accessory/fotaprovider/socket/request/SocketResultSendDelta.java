/*
 * Checks the accessory's JSON answer to a send-package request and records either success or one
 * error. The message ID must be "fota-sendpackage-rsp" and the resultCode must be 200. Only then
 * is bSuccess set.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import com.sec.android.fotaprovider.common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultSendDelta extends SocketResult{

	public SocketResultSendDelta(){
		
	}
	@Override
	public void setContent(String sContent){
		try{
			//// parsing json data
			JSONObject jsonResult = new JSONObject(sContent);
			// A missing msgId key throws JSONException, so it ends as error 230, not 220.
			if (false == "fota-sendpackage-rsp".equals(jsonResult.getString("msgId"))){
				//// this is wrong message ID.....
				Debug.W("receive wrong message ID:"+jsonResult.getString("msgId"));
				mSocketError = SocketError.createSocketError(220);	
			}else{
				//// it is right ID, continue to check value
				if (200  != jsonResult.getInt("resultCode")){
					Debug.W("receive fail result :"+jsonResult.getInt("resultCode"));	
					mSocketError = SocketError.createSocketError(240);
				}else{
					bSuccess = true;
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
			mSocketError = SocketError.createSocketError(230);		
		}
	}
}
