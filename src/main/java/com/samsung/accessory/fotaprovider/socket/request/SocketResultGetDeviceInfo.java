/*
 * Parses a device-info JSON reply and accepts it only if it describes the locally stored device.
 * The checks run in order: msgId, then resultCode 200, then a comparison of from, modelName and
 * customerCode with the values that getConsumerDB loads, then the optional sysscopeStatus. Each
 * rejection sets its own error code and stops. Only a full pass copies the status fields into
 * ConsumerInfo and sets bSuccess. A missing key or malformed JSON anywhere gives error 230.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import com.sec.android.fotaprovider.common.ConsumerInfo;
import com.sec.android.fotaprovider.common.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResultGetDeviceInfo extends SocketResult{
	private ConsumerInfo mConsumerInfo = null;

	public SocketResultGetDeviceInfo(){
	}
	
	@Override
	public void setContent(String sContent){
		try{
			//// parsing json data
			JSONObject jsonResult = new JSONObject(sContent);
			// A reply without msgId throws JSONException and lands in the catch block with error
			// 230.
			if (false == "fota-deviceinfo-rsp".equals(jsonResult.getString("msgId"))){
				//// this is wrong message ID.....
				Debug.W("receive wrong message ID:"+jsonResult.getString("msgId"));
				mSocketError = SocketError.createSocketError(220);				
			}else{
				//// it is right ID, continue to check value
				if (200  == jsonResult.getInt("resultCode")){
					mConsumerInfo = new ConsumerInfo();
					mConsumerInfo.getConsumerDB();
					// All three values must equal the stored ones exactly. Any mismatch gives
					// error 210.
					if(mConsumerInfo.getDeviceID().equals(jsonResult.getString("from")) &&
							mConsumerInfo.getModelName().equals(jsonResult.getString("modelName")) &&
							mConsumerInfo.getCustomerCode().equals(jsonResult.getString("customerCode"))){

						// The key check is a substring test on the raw text, so a reply without
						// the key skips the status check. Values other than 0 and 2 pass.
						if (sContent.contains("sysscopeStatus")) {
							if (0 == jsonResult
									.getInt("sysscopeStatus")) {
								Debug.W("not yet finish device scanning");
								mSocketError = SocketError
										.createSocketError(250);
								// This return leaves mConsumerInfo non-null while bSuccess stays
								// false.
								return;
							}
							if (2 == jsonResult
									.getInt("sysscopeStatus")) {
								Debug.W("modified device");
								mSocketError = SocketError
										.createSocketError(260);
								return;
							}
						}
						// Every key read here is required. A missing one throws part-way through,
						// leaving ConsumerInfo partly updated, bSuccess false and error 230.
						mConsumerInfo.setDeviceID(jsonResult.getString("from"));
						mConsumerInfo.setModelName(jsonResult.getString("modelName"));
						mConsumerInfo.setFWVersion(jsonResult.getString("firmwareVersion"));
						mConsumerInfo.setStatus(jsonResult.getInt("status"));
						mConsumerInfo.setMemorySize(jsonResult.getLong("remainedInternalMemory"));
						mConsumerInfo.setCacheSize(jsonResult.getLong("remainedCacheMemory"));
						mConsumerInfo.setBatteryLevel(jsonResult.getInt("batterylevel"));
						bSuccess = true;
					}else{
						Debug.W("receive different device info");
						Debug.H("device id:"+jsonResult.getString("from"));
						Debug.H("model name:"+jsonResult.getString("modelName"));
						Debug.H("custmer code:"+jsonResult.getString("customerCode"));
						mSocketError = SocketError.createSocketError(210);	
					}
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
	 * Null unless resultCode 200 was reached. Check isSuccess before using the fields.
	 */
	public ConsumerInfo getConsumerInfo(){
		Debug.I("get Consumer Info from Socket connection");
		return mConsumerInfo;
	}
}
