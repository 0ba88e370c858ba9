/*
 * Routes what arrives on one accessory connection to receivers set from outside. Incoming bytes
 * become a string and are sorted by substring: text containing "rsp" goes to the command
 * receiver's onReceiveResult, and text containing "req" is turned into a SocketResponse that
 * handles itself with this socket. Connection loss goes to the command receiver, and file-transfer
 * callbacks go to the file-transfer receiver. Both receivers start null and are set through the
 * setters. Each callback checks for null first, so events that arrive before a receiver is set are
 * only logged or dropped.
 */
package com.samsung.accessory.fotaprovider.backend;

import com.samsung.accessory.fotaprovider.socket.response.SocketResponse;
import com.samsung.android.sdk.accessory.SASocket;
import com.sec.android.fotaprovider.common.Debug;

/**
 * Fota Socket to handle socket communication
 * 
 */
public class FotaSASocket extends SASocket 
{
	private int 					mConnectionId;
	private SACommandReceiver 		mSACmdReceiver 	= null;
	private SAFileTransferReceiver 	mSAFTReceiver 	= null;
	
	public FotaSASocket() 
	{
		super(FotaSASocket.class.getName());
	}

	public void setCommandReceiver(SACommandReceiver receiver)
	{
		mSACmdReceiver = receiver;
	}
	
	public void setFileTransferReceiver(SAFileTransferReceiver receiver)
	{
		mSAFTReceiver = receiver;
	}

	/**
	 * Handle the response and request command
	 */
	@Override
	public void onReceive(int channelId, byte[] data) 
	{
		// Bytes are decoded with the platform default charset. The two substring tests below are
		// independent, so a payload holding both "rsp" and "req" runs both branches. An empty
		// payload matches neither and is only logged.
		String strData = new String(data);
		Debug.H("Socket: Receive socket data on channel = " + channelId 
				+ " from peer =" + mConnectionId + "\ndata =" + strData);
		
		//Parse the response data from provider
		if(strData.contains("rsp"))
		{
			Debug.I("Receive response result");
			// With no command receiver set, the response is logged as an error and discarded;
			// nothing buffers it for later.
			if(mSACmdReceiver == null)
			{
				Debug.E("Unknown response json PDU received:" + strData);
			}
			else
			{
				mSACmdReceiver.onReceiveResult(strData);
			}
		}
		
		//Parse the request data from provider
		if(strData.contains("req"))
		{
			Debug.I("Receive request command");
			// The factory maps the raw text to a handler; a null result means no handler matched,
			// and the request is logged and ignored.
			SocketResponse socketResponse = 
					SocketResponse.createSocketResponse(strData);
			
			if(socketResponse == null)
			{
				Debug.E("Unknown request json PDU received:" + strData);
			}
			else
			{
				// The handler receives this socket, the one the request came in on.
				socketResponse.onRequest(this);
			}
		}
	}

	/**
	 * Socket connection error callback
	 */
	@Override
	public void onError(int channelId, String errorMessage, int errorCode) 
	{
		Debug.E("Socket: Error occurred on channel = "+channelId + 
			" error message: " + errorMessage + " error code =" + errorCode);
		
	}

	/**
	 * Connection lost callback
	 */
	@Override
	public void onServiceConnectionLost(int reason) 
	{
		Debug.D("Socket: Connection lost error code = " + reason);
		
		// 513: disconnected on request
		if(mSACmdReceiver != null)
		{
			// The flag is true only for reason 513, noted above as a disconnect on request. The
			// receiver is told before the reason is logged, and not at all when none is set.
			mSACmdReceiver.onConnectionLost(reason, reason == 513);
		}
		
		// Logging only: reasons other than 512, 513 and 521 go unlogged here.
		switch(reason)
		{
	        case 512:
	        	Debug.W("Connection lost");
	            break;
	        case 513:
	        	Debug.W("Success to disconnect");
	            break;
	        case 521:
	        	Debug.W("Device detached");
	            break;
	        default:
	            break;
		}
	}

	/**
	 * Socket file send start callback
	 */
	@Override
	protected void onSendFile(int id, String filePath) 
	{
		Debug.D("Socket: Start to send file transfer on id = " + id
				+ " local path =" + filePath);
		
		// File-transfer events reach only the file-transfer receiver; with none set they are
		// dropped.
		if(mSAFTReceiver != null)
		{
			mSAFTReceiver.onFileTransferStart();
		}
	}

	/**
	 * Socket file trans progress callback
	 */
	@Override
	protected void onFileProgress(int id, long progress) 
	{		
		if(mSAFTReceiver != null)
		{
			mSAFTReceiver.onFileTransferProgress(progress);
		}
	}

	/**
	 * Socket file trans send finish callback
	 */
	@Override
	protected void onSendComplete(int id, String localPath, int result) 
	{
		Debug.D("Socket: Complete to send file transferation on id = " + id
				+ " local path =" + localPath + " result =" + result);
		
		if(mSAFTReceiver != null)
		{
			// Only result 0 counts as success; every other code becomes false, so the receiver
			// cannot tell one failure code from another.
			mSAFTReceiver.onFileTransferSendComplete(result == 0);
		}
	}
	
	/**
	 * Socket file trans receive finish callback
	 */
	@Override
	protected void onReceiveComplete(int id, String localPath, int result) 
	{
		Debug.D("Socket: Complete to receive file transferation on id = " + id
				+ " local path =" + localPath + " result =" + result);
		
		if(mSAFTReceiver != null)
		{
			// Receive completion uses the same rule as send: result 0 is success, anything else is
			// false.
			mSAFTReceiver.onFileTransferReceiveComplete(result == 0);
		}
	}

}
