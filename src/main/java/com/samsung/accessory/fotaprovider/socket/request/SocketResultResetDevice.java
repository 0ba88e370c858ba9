/*
 * Parses a reset-status JSON reply. A matching msgId with resultCode 200 sets bSuccess and copies
 * the device ID and status into a ConsumerInfo loaded from the stored values. A wrong msgId gives
 * error 220, another result code 240, and malformed JSON or a missing key 230.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import com.sec.android.fotaprovider.common.ConsumerInfo;
import com.sec.android.fotaprovider.common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultResetDevice extends SocketResult{
	private ConsumerInfo mConsumerInfo = null;
	
	public SocketResultResetDevice(){
		
	}
	@Override
	public void setContent(String sContent){
		try{
			//// parsing json data
			JSONObject jsonResult = new JSONObject(sContent);
			if (false == "fota-resetstatus-rsp".equals(jsonResult.getString("msgId"))){
				//// this is wrong message ID.....
				Debug.W("receive wrong message ID:"+jsonResult.getString("msgId"));	
				mSocketError = SocketError.createSocketError(220);	
			}else{
				//// it is right ID, continue to check value
				if (200  != jsonResult.getInt("resultCode")){
					Debug.W("receive fail result :"+jsonResult.getInt("resultCode"));	
					mSocketError = SocketError.createSocketError(240);
				}else{
					mConsumerInfo = new ConsumerInfo();
					mConsumerInfo.getConsumerDB();
					// Both keys are required. A missing one throws after the ConsumerInfo was
					// created, so bSuccess stays false.
					mConsumerInfo.setDeviceID(jsonResult.getString("from"));
					mConsumerInfo.setStatus(jsonResult.getInt("status"));
					bSuccess = true;
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
			mSocketError = SocketError.createSocketError(230);
		}
	}
	
	/**
	 * Null unless resultCode was 200.
	 */
	public ConsumerInfo getConsumerInfo(){
		Debug.I("get Consumer Info from Socket connection");
		return mConsumerInfo;
	}
}
