// Stand-in for the accessory framework and the paired watch (a device), written from this app's callers.
package com.samsung.android.sdk.accessory;

/**
 * The paired watch: its Watch answers what the phone sends.
 */
public class SAPeerAgent
{
	public interface Watch
	{
		/** The watch's answer to what the phone sent, or null for none. */
		byte[] onReceive(int channelId, byte[] data);
	}

	final Watch m_watch;

	public SAPeerAgent(Watch watch)
	{
		m_watch = watch;
	}
}
