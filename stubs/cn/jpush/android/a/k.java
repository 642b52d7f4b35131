// Stands in for the push SDK's message handling: builds a pushed message from its values and shows it
// as a notification that opens the app.
package cn.jpush.android.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.NotificationFactory;

public class k {
	public static a a(Context context, String appKey, String text, String messageId) {
		if (text == null) {
			return null;
		}
		a message = new a();
		message.appKey = appKey;
		message.c = messageId;
		message.text = text;
		message.d_2 = text.length() > 0;
		return message;
	}

	public static void a(Context context, a message) {
		PackageManager pm = context.getPackageManager();
		int id = NotificationFactory.getNotificationId(message.c, 2);
		Intent open = pm.getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(AppResources.notificationIcon)
				.setContentTitle(context.getApplicationInfo().loadLabel(pm))
				.setContentText(message.text)
				.setAutoCancel(true)
				.setContentIntent(open == null ? null : PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
