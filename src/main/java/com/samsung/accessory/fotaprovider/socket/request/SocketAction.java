package com.samsung.accessory.fotaprovider.socket.request;

/**
 * One request to the accessory, run by SocketConnect. Type 10 sends a command only, type 20 a
 * command followed by a file.
 */
public abstract class SocketAction
{
	private SocketReceiver mSocketReceiver = null;

	public abstract String getSocketName();

	public abstract int getType();

	public abstract byte[] getRequestData();

	public abstract SocketResult getCmdResult(String jsonStringData);

	public abstract String getRequestFilePath();

	public abstract SocketResult getFilTransResult(boolean bSuccess);

	public void setSocketReceiver(SocketReceiver receiver)
	{
		mSocketReceiver = receiver;
	}

	public SocketReceiver getSocketReceiver()
	{
		return mSocketReceiver;
	}
}
