/*
 * Callbacks for file transfer start, progress, and send or receive completion with a success flag.
 */
package com.samsung.accessory.fotaprovider.backend;

public interface SAFileTransferReceiver 
	{
		public void onFileTransferStart();
		public void onFileTransferProgress(long progress);
		public void onFileTransferSendComplete(boolean bSuccess);
		public void onFileTransferReceiveComplete(boolean bSuccess);
	}
