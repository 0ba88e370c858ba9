/*
 * Runs one request to the accessory over a socket as a state machine. onPrepare stores the backend
 * service and reports whether it is free. onRequest marks the service busy, installs command and
 * file-transfer callbacks, and posts STATE_CONNECTING_SOCKET. The callbacks and the timeout timer
 * only post state codes to SocketHandler, whose handleMessage does each state's work one message
 * at a time. Each failure state records a SocketError and posts STATE_COMPLETED_SOCKET, which
 * detaches the callbacks and calls onResponse to free the service and hand the result and error to
 * the action's receiver. One 20-second timer is restarted at each progress step and cancelled by
 * the states that end the exchange.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.accessory.fotaprovider.backend.FotaSAAgentService;
import com.samsung.accessory.fotaprovider.backend.SACommandReceiver;
import com.samsung.accessory.fotaprovider.backend.SAFileTransferReceiver;
import com.samsung.android.sdk.accessory.SASocket;
import com.sec.android.fotaprovider.common.Debug;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SocketConnect{
	//
	// |- STATE_CONNECTING_SOCKET
	//    |- STATE_CONNECTED_SUCCESS
	//      |- STATE_CONNECTLOST_FAIL
	//      |- STATE_TIMEOUT_FAIL
	//      |- STATE_START_SENDING_FILE
	//			|-STATE_SENDING_FILE
	//				|-STATE_SENT_FILE_SUCCESS
	//				|-STATE_SENT_FILE_FAIL
	//				|-STATE_TIMEOUT_FAIL
	//      |- STATE_SENT_COMMAND_COMPLETED
	//      |- STATE_SENT_COMMAND_FAIL
	//   |- STATE_CONNECTED_FAIL
	public final static int STATE_CONNECTING_SOCKET = 10;
	/**
	 * Each value is used as a Message.what code in SocketHandler. The numbers only have to be
	 * distinct; the switch's default case logs any other value.
	 */
	public final static int STATE_CONNECTED_SUCCESS = 20;
	public final static int STATE_CONNECTED_FAIL = 25;
	public final static int STATE_SENT_COMMAND_COMPLETED = 30;
	public final static int STATE_SENT_COMMAND_FAIL = 35;
	public final static int STATE_START_SENDING_FILE = 40;
	public final static int STATE_SENDING_FILE = 50;
	public final static int STATE_SENT_FILE_SUCCESS = 51;
	public final static int STATE_SENT_FILE_FAIL = 52;
	public final static int STATE_CONNECTLOST_FAIL = 60;
	public final static int STATE_TIMEOUT_FAIL = 70;
	/**
	 * This is the only exit state. Every path that ends a request, whether it succeeds or fails,
	 * posts it.
	 */
	public final static int STATE_COMPLETED_SOCKET = 200;

	/**
	 * A new handler is created by each onRequest. The callbacks and the TimerTask reach it through
	 * this field.
	 */
	private SocketHandler mSocketHandler = null;
	private FotaSAAgentService mService = null; // initialized when onPreprare()
	/**
	 * Supplies the request data, the file path, the reply parsers and the receiver that is
	 * notified at the end.
	 */
	private SocketAction mSocketAction = null;
	/**
	 * Parsed reply delivered to the receiver. For a file transfer it is replaced by
	 * getFilTransResult's result.
	 */
	private SocketResult mSocketResult = null;
	/**
	 * Stays null unless a failure state or a parsed result sets it.
	 */
	private SocketError mSocketError = null;
	private Timer mTimeOutTimer = null;
	
	/**
	 * 20 * 1000 ms = 20 seconds. Because the timer is restarted per step, this limits each step
	 * rather than the whole request.
	 */
	public final static long DEFAULT_TIMEOUT = 20 * 1000;
	
	public SocketConnect(){
		
	}
	
	/**
	 * Returns true only when the service is non-null and isProgress() is false. The service is
	 * stored even when false is returned, and onRequest relies on this stored value.
	 */
	public boolean onPrepare(final FotaSAAgentService backendService){
		//// check 1. main service is available
		//// check 2. current socket connection is in progress
		Debug.I("Prepare Socket Connection");
		boolean bRet = false;
		mService = backendService;
		if (null == mService){
			Debug.W("Socket Service is null");
		}else{
			//// check 2. current socket connection is in progress
			if(false == mService.isProgress()){
				bRet = true;
			}
		}
		return bRet;		
	}
	
	/**
	 * If no service was stored, this only logs, and the receiver never gets a response.
	 * setProgress(true) runs before any callback is installed, so a later onPrepare reports busy
	 * until onResponse clears it.
	 */
	public void onRequest(SocketAction socketAction){
		//// debug massage for action
		Debug.I("Request Socket Connection: "+socketAction.getSocketName());
		mSocketAction = socketAction;
		if (null == mService){
			Debug.W("Socket Service is null");
		}else{
			mService.setProgress(true);
			mSocketHandler = new SocketHandler();

			// mService was already checked above, so only a null action reaches the else branch.
			// That branch ends the request with error 110.
			if ((null != mService) && (null != mSocketAction)){				
				//// set call-back function of input message from external SA provider
				mService.setCommandReceiver(new SACommandReceiver() {

					@Override
					public void onConnected(SASocket socket, boolean result) {
						if (result) {
							mSocketHandler.sendNextState(STATE_CONNECTED_SUCCESS);
						} else {
							mSocketHandler.sendNextState(STATE_CONNECTED_FAIL);
						}						
					}

					@Override
					public void onReceiveResult(String value) {

						// get compared result with data send to SA provider
						mSocketResult = mSocketAction.getCmdResult(value);
						// type 20: the command is followed by a file transfer
						if (mSocketAction.getType() == 20) {
							// For type 20, a failed command result ends the request with its error, as
							// for the other types.
							if ((null != mSocketResult)&&(mSocketResult.isSuccess())){
								//// when it receive result for fota scheduler packageinstall (success), when you need to sending file
								mSocketResult = null;
								mSocketHandler.sendNextState(STATE_START_SENDING_FILE);
							}else{
								mSocketHandler.sendNextState(STATE_SENT_COMMAND_COMPLETED);
							}
						}else{
							//// when it receive result for completed socket connection
							mSocketHandler.sendNextState(STATE_SENT_COMMAND_COMPLETED);							
						}
					}

					@Override
					public void onConnectionLost(int reason, boolean bDisconnected) {

						// reason and bDisconnected are not examined. Any loss ends the request
						// with error 150.
						mSocketHandler.sendNextState(STATE_CONNECTLOST_FAIL);
					}

				});
				mService.setFileTransferReceiver(new SAFileTransferReceiver() {

					@Override
					public void onFileTransferStart() {
						// Only notifies the receiver. No state is posted, so the timer started by
						// STATE_START_SENDING_FILE keeps running.
						notifyFileStart();
					}

					@Override
					public void onFileTransferProgress(long progress) {
						// Each progress callback restarts the 20 s timer through
						// STATE_SENDING_FILE. For example, callbacks at 5 s and 18 s keep the
						// transfer alive until 38 s unless more progress arrives.
						mSocketHandler.sendNextState(STATE_SENDING_FILE);
						notifyFileProgress(progress);
					}

					@Override
					public void onFileTransferSendComplete(boolean isSuccess) {
						// The result is stored before the state is posted, so
						// STATE_COMPLETED_SOCKET delivers the transfer result.
						mSocketResult = mSocketAction.getFilTransResult(isSuccess);

						if (isSuccess) {
							mSocketHandler.sendNextState(STATE_SENT_FILE_SUCCESS);
						} else {
							mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL);
						}
					}

					// Left empty: only the sending side of a transfer is handled.
					@Override
					public void onFileTransferReceiveComplete(boolean isSuccess) {

					}
				});
				//// if all pre-requirement is done, start sending data
				mSocketHandler.sendNextState(STATE_CONNECTING_SOCKET);		
			}else{
				Debug.W("Wrong input Parameters");
				mSocketError = SocketError.createSocketError(110);
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
			}
		}	
	}
	
	/**
	 * The service is marked idle and stopped before the receiver is called. On success the
	 * receiver gets a null error.
	 */
	private void onResponse(){
		Debug.I("Response Socket Connection");
		mService.setProgress(false);
		mService.stopSelf();
		// Without a receiver, the outcome is dropped after the service has already been released.
		if (null == mSocketAction.getSocketReceiver()){
		}else{
			mSocketAction.getSocketReceiver().onResponse(mSocketResult, mSocketError);
		}									
	}

	/**
	 * Forwards the transfer start only when a receiver is set.
	 */
	private void notifyFileStart() {
		if (null == mSocketAction.getSocketReceiver()){
		}else{
			mSocketAction.getSocketReceiver().onFileTransferStart();
		}															
	}
	
	private void notifyFileProgress(long progress){
		if (null == mSocketAction.getSocketReceiver()){
		}else{
			mSocketAction.getSocketReceiver().onFileProgress(progress);
		}								
	}
	
	/**
	 * A fresh Timer is made on every call. Its task runs on the timer's own thread and only posts
	 * STATE_TIMEOUT_FAIL, so the state handling stays on the handler.
	 */
	private void setTimeout() {
		mTimeOutTimer = new Timer();
		mTimeOutTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Debug.W("Detect Time-out");
				mSocketHandler.sendNextState(STATE_TIMEOUT_FAIL);
			}
		}, DEFAULT_TIMEOUT);
	}

	/**
	 * Cancelling discards any pending task. The field keeps the cancelled timer until setTimeout
	 * replaces it.
	 */
	private void removeTimeout() {
		if (null != mTimeOutTimer)
			mTimeOutTimer.cancel();
	}
	/**
	 * Used when a step made progress: the old deadline is dropped and a new 20 s one starts.
	 */
	private void updateTimeout(){
		removeTimeout();
		setTimeout();
	}
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates it, here
	 * the thread that called onRequest. All states therefore run in order on that thread.
	 */
	private class SocketHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case STATE_CONNECTING_SOCKET:
				Debug.I("Socket State: Start connecting socket");
				// The timer starts before requestConnect. If onConnected never arrives, the
				// request ends in STATE_TIMEOUT_FAIL.
				setTimeout();
				try{
					mService.requestConnect();
				}
				catch(Exception e){
					e.printStackTrace();
					// An exception thrown by requestConnect is handled like a failed connection,
					// ending with error 110.
					mSocketHandler.sendNextState(STATE_CONNECTED_FAIL);
				}
				break;
			case STATE_CONNECTED_FAIL:
				Debug.I("Socket State: Fail to connect socket");
				removeTimeout();
				mSocketError = SocketError.createSocketError(110);
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
				break;
			case STATE_CONNECTED_SUCCESS:
				Debug.I("Socket State: Complete to connect socket");
				// Restarted so the 20 s limit now covers waiting for the command reply, which
				// arrives through onReceiveResult.
				updateTimeout();
				try{
					if (mService.getSocket() == null){
						mSocketHandler.sendNextState(STATE_SENT_COMMAND_FAIL);
					}else{
						// Sends the action's request data on the socket. The reply comes back
						// through the command receiver, not through this call.
						mService.getSocket().send(125,
							mSocketAction.getRequestData());						
					}					
				}
				catch(Exception e){
					e.printStackTrace();
					mSocketHandler.sendNextState(STATE_SENT_COMMAND_FAIL);
				}
				break;
			case STATE_SENT_COMMAND_COMPLETED:
				Debug.I("Socket State: Complete to send command");
				removeTimeout();
				// Takes the error from the parsed reply, so it is null when the reply parsed as a
				// success.
				mSocketError = mSocketResult.getErrorResult();
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
				break;
			case STATE_SENT_COMMAND_FAIL:
				Debug.I("Socket State: Fail to send command");
				removeTimeout();
				mSocketError = SocketError.createSocketError(120);
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
				break;
			case STATE_START_SENDING_FILE:
				Debug.I("Socket State: Start sending file");
				updateTimeout();
				// Each failed precondition (no socket, empty path, missing file) posts
				// STATE_SENT_FILE_FAIL without calling sendFile. The request then ends with error
				// 130.
				if (mService.getSocket() == null)
				{
					mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL);
					break;
				}				
				String FotaFileName = mSocketAction.getRequestFilePath();
				if(TextUtils.isEmpty(FotaFileName)){
					mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL);
					break;
				}
				File file = new File(FotaFileName);
				if(!file.exists()){
					mSocketHandler.sendNextState(STATE_SENT_FILE_FAIL);
					break;
				}
				// Starts the transfer. Progress and completion arrive through the file-transfer
				// receiver installed in onRequest.
				mService.getSocket().sendFile(FotaFileName);
				break;
			case STATE_SENDING_FILE:
				Debug.I("Socket State: Sending file.....");
				updateTimeout();
				break;
			case STATE_SENT_FILE_SUCCESS:
				Debug.I("Socket State: Succss to send file");
				// No error is set here. The receiver gets the result from getFilTransResult.
				removeTimeout();
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
				break;
			case STATE_SENT_FILE_FAIL:
				Debug.I("Socket State: Fail to send file");
				removeTimeout();
				mSocketError = SocketError.createSocketError(130);
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);
				break;
			case STATE_CONNECTLOST_FAIL:
				Debug.I("Socket State: Lost socket connection");
				removeTimeout();				
				mSocketError = SocketError.createSocketError(150);
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);				
				break;
			case STATE_TIMEOUT_FAIL:
				Debug.I("Socket State: Time out to communicate socket");
				removeTimeout();				
				mSocketError = SocketError.createSocketError(140);
				mSocketHandler.sendNextState(STATE_COMPLETED_SOCKET);				
				break;
			case STATE_COMPLETED_SOCKET:
				Debug.I("Socket State: Finish socket connection");
				// The receivers are cleared before onResponse, so the service no longer holds
				// callbacks tied to this request.
				mService.setCommandReceiver(null);
				mService.setFileTransferReceiver(null);
				onResponse();
				break;
			default:
				Debug.W("Socket State: Unknown state: " + msg.what);
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Posts the state instead of handling it directly. A state sent from inside handleMessage
		 * therefore runs after the current message returns, in FIFO order.
		 */
		public void sendNextState(int nextState) {
			Message msg = new Message();
			msg.what = nextState;
			sendMessage(msg);
		}
	}	
}
