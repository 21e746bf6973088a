package com.elritia.live.radio.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elritia.radio.R;

public final class NotificationHelper {

	/**
	 * Posts a status-bar notification with the app's icon and name and the given text. A tap opens
	 * target when one is given; with null the notification opens nothing.
	 */
	public static void showNotification(Context context, String text, Class<?> target) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(text).setTicker(text)
				.setAutoCancel(true);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("program_clock", "节目提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("program_clock");
		}
		if (target != null) {
			Intent intent = new Intent(context, target);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(1, builder.build());
	}
}
