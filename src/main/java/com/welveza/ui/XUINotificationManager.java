/*
 * Posts one tap-to-open notification for the app, using the context held by
 * FotaProviderApplication. Its title is the app name and its text is the accessory software update
 * string resource.
 */
package com.welveza.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sec.android.fotaprovider.FotaProviderApplication;
import com.sec.android.fotaprovider.R;

public class XUINotificationManager {
	/**
	 * Every call posts under this one id, so a new indicator replaces the notification already
	 * shown instead of adding a second one.
	 */
	private static final int XUI_NOTIFICATION_ID = 1;

	/**
	 * Posts the app's notification. A tap opens XUINotificationConnectActivity with the indicator
	 * number as the intent's action.
	 */
	@SuppressWarnings("deprecation")
	public static void xuiSetIndicator(int nIndicator) {
		Context context = FotaProviderApplication.getContext();
		Intent intent = new Intent(context, XUINotificationConnectActivity.class);
		intent.setAction(String.valueOf(nIndicator));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT makes a repeat call with the same action reuse the existing pending
		// intent and update it. Android 12 and later require a mutability flag, which
		// FLAG_IMMUTABLE provides.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.WSS_RSR_STR_ACCESSORY_SWUpdate_Title))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(XUI_NOTIFICATION_ID, notification);
	}
}
