// Stand-in for the accessory framework and the paired watch (a device), written from this app's callers.
package com.samsung.android.sdk.accessory;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A connection to the paired watch. Every callback is posted to the main looper.
 */
public abstract class SASocket
{
	SAPeerAgent m_peerAgent = null;

	protected SASocket(String name)
	{
	}

	/** Hands the bytes to the watch; its non-null answer comes back to onReceive on the same channel. */
	public void send(int channelId, byte[] data) throws IOException
	{
		if (m_peerAgent == null)
		{
			throw new IOException("socket not connected");
		}
		final byte[] answer = m_peerAgent.m_watch.onReceive(channelId, data);
		if (answer != null)
		{
			new Handler(Looper.getMainLooper()).post(() -> onReceive(channelId, answer));
		}
	}

	/** Reads the whole file, then reports start, progress up to 100 and completion (nonzero: not readable). */
	public void sendFile(String path)
	{
		final int id = 1;
		Handler handler = new Handler(Looper.getMainLooper());
		try
		{
			Files.readAllBytes(Paths.get(path));
		}
		catch (IOException e)
		{
			handler.post(() -> onSendComplete(id, path, 1));
			return;
		}
		handler.post(() -> onSendFile(id, path));
		for (int i = 25; i <= 100; i += 25)
		{
			final long percent = i;
			handler.post(() -> onFileProgress(id, percent));
		}
		handler.post(() -> onSendComplete(id, path, 0));
	}

	/** Detaches the peer; a later send throws IOException. */
	public void close()
	{
		m_peerAgent = null;
	}

	public abstract void onReceive(int channelId, byte[] data);

	public abstract void onError(int channelId, String errorMessage, int errorCode);

	public abstract void onServiceConnectionLost(int reason);

	protected abstract void onSendFile(int id, String filePath);

	protected abstract void onFileProgress(int id, long progress);

	protected abstract void onSendComplete(int id, String localPath, int result);

	protected abstract void onReceiveComplete(int id, String localPath, int result);
}
