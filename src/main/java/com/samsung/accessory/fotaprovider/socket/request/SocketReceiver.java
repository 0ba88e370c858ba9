package com.samsung.accessory.fotaprovider.socket.request;

/**
 * Told of a request's file transfer and, at its end, of its result or error.
 */
public interface SocketReceiver 
	{
		public void onFileTransferStart();
		public void onResponse(SocketResult result, SocketError error);
		public void onFileProgress(long progress);
	}
