// Stand-in for the accessory framework and the paired watch (a device), written from this app's callers.
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds the paired watch and connects a socket to it. Every answer is posted to the main looper.
 */
public abstract class SAAgent extends Service
{
	private static SAPeerAgent g_peerAgent = null;

	private final Class<? extends SASocket> m_socketClass;

	protected SAAgent(String name, Class<? extends SASocket> socketClass)
	{
		m_socketClass = socketClass;
	}

	/** Pairs a watch; null: none. */
	public static void setPeerAgent(SAPeerAgent peer)
	{
		g_peerAgent = peer;
	}

	/** Answers (null, 1794: peer not found) with no watch paired, else (peer, 0). */
	protected void findPeerAgents()
	{
		final SAPeerAgent peer = g_peerAgent;
		new Handler(Looper.getMainLooper()).post(() -> onFindPeerAgentResponse(peer, peer == null ? 1794 : 0));
	}

	/** Creates the socket from the socket class, attaches the peer to it and answers 0. */
	protected void requestServiceConnection(SAPeerAgent peer)
	{
		final SASocket socket;
		try
		{
			socket = m_socketClass.getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		socket.m_peerAgent = peer;
		new Handler(Looper.getMainLooper()).post(() -> onServiceConnectionResponse(socket, 0));
	}

	protected abstract void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result);

	protected abstract void onServiceConnectionResponse(SASocket socket, int result);
}
