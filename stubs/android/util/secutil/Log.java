// Stand-in for the device maker's framework log: secD hands on to android.util.Log.d.
package android.util.secutil;

public final class Log
{
	public static int secD(String tag, String msg)
	{
		return android.util.Log.d(tag, msg);
	}
}
