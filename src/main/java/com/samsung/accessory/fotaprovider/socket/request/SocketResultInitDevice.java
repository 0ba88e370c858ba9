/*
 * Parses a device-init JSON reply. After checking msgId and resultCode 200, it copies the device's
 * identity, versions and settings into a ConsumerInfo. Unlike the device-info reply, nothing is
 * compared with the stored values; they are overwritten.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import com.sec.android.fotaprovider.common.ConsumerInfo;
import com.sec.android.fotaprovider.common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultInitDevice extends SocketResult{
	private ConsumerInfo mConsumerInfo = null;
	
	public SocketResultInitDevice(){
		
	}
	@Override
	public void setContent(String sContent){
		try{
			//// parsing json data
			JSONObject jsonResult = new JSONObject(sContent);
			if (false == "fota-initdevice-rsp".equals(jsonResult.getString("msgId"))){
				//// this is wrong message ID.....
				Debug.W("receive wrong message ID:"+jsonResult.getString("msgId"));
				mSocketError = SocketError.createSocketError(220);		
			}else{
				//// it is right ID, continue to check value
				if (200  == jsonResult.getInt("resultCode")){
					// Starts from the stored values, so any ConsumerInfo field not set below keeps
					// its stored value.
					mConsumerInfo = new ConsumerInfo();
					mConsumerInfo.getConsumerDB();		
					// Every key below is required. A missing one throws, leaving bSuccess false
					// and error 230, with the earlier fields already set.
					mConsumerInfo.setDeviceID(jsonResult.getString("from"));
					mConsumerInfo.setModelName(jsonResult.getString("modelName"));
					mConsumerInfo.setCustomerCode(jsonResult.getString("customerCode"));
					mConsumerInfo.setFWVersion(jsonResult.getString("firmwareVersion"));
					mConsumerInfo.setHWVersion(jsonResult.getString("HWRevision"));
					mConsumerInfo.setSN(jsonResult.getString("sn"));
					mConsumerInfo.setUN(jsonResult.getString("un"));
					mConsumerInfo.setStatus(jsonResult.getInt("status"));
					mConsumerInfo.setMCC(jsonResult.getString("mcc"));
					mConsumerInfo.setPushType(jsonResult.getString("pushType"));
					bSuccess = true;
				}else{
					Debug.W("receive fail result :"+jsonResult.getInt("resultCode"));
					mSocketError = SocketError.createSocketError(240);						
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
			mSocketError = SocketError.createSocketError(230);	
		}
	}
	
	/**
	 * Null when msgId or resultCode failed.
	 */
	public ConsumerInfo getConsumerInfo(){
		Debug.I("get Consumer Info from Socket connection");
		return mConsumerInfo;
	}
}
