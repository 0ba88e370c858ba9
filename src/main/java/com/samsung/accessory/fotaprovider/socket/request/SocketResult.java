/*
 * Base type for a parsed socket reply. A subclass's setContent fills bSuccess or mSocketError.
 */
package com.samsung.accessory.fotaprovider.socket.request;

public class SocketResult {

	protected boolean bSuccess = false;
	protected SocketError mSocketError = null;
	
	public boolean isSuccess(){
		return bSuccess;
	}
	public SocketError getErrorResult(){
		return mSocketError;
	}
	
	public void setContent(String sContent){		
	}	
}
