/*
 * Turns a numeric socket error code into a readable line for logs or display. Codes in the 1xx
 * range come from the connection and 2xx from the accessory's answer. The only way to get an
 * instance is the static factory, and the code never changes after that.
 */
package com.samsung.accessory.fotaprovider.socket.request;

/**
 * Error of a socket request: 1xx from the connection, 2xx from the accessory's answer.
 */
public class SocketError {
	private int mErrorCode;

	private SocketError(int errorCode){
		mErrorCode = errorCode;
	}

	public static SocketError createSocketError(int errorCode){
		return new SocketError(errorCode);
	}

	/**
	 * Puts the code in front of its text, so 240 gives "240 Fail result"; a code with no case,
	 * such as 999, gives "999 Unknown error".
	 */
	public String displayError(){
		String text;
		switch (mErrorCode) {
		case 110: text = "Fail to connect socket"; break;
		case 120: text = "Fail to send command"; break;
		case 130: text = "Fail to send file"; break;
		case 140: text = "Time out"; break;
		case 150: text = "Lost socket connection"; break;
		case 210: text = "Different device"; break;
		case 220: text = "Wrong message ID"; break;
		case 230: text = "Wrong result data"; break;
		case 240: text = "Fail result"; break;
		case 250: text = "Device scanning not finished"; break;
		case 260: text = "Modified device"; break;
		default: text = "Unknown error"; break;
		}
		return mErrorCode + " " + text;
	}
}
