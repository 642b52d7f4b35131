// Stands in for the push SDK's notification builder: notification ids per message and kind, a download
// task's notification, and the ids of named resources in an R class.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.jpush.android.AppResources;
import cn.jpush.android.data.DownloadTask;

public class NotificationFactory {
	public static int getNotificationId(String messageId, int kind) {
		return (messageId == null ? 0 : messageId.hashCode()) * 31 + kind;
	}

	// tapping it sends the intent as a broadcast when the caller wants a callback, else opens it
	public static Notification createNotification(Context context, int id, Intent intent, DownloadTask task, boolean canResume, boolean needCallback) {
		if (intent == null) {
			return null;
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		return new Notification.Builder(context)
				.setSmallIcon(AppResources.notificationIcon)
				.setContentTitle(task.title)
				.setContentText(task.contentText)
				.setAutoCancel(!canResume)
				.setContentIntent(needCallback ? PendingIntent.getBroadcast(context, id, intent, flags) : PendingIntent.getActivity(context, id, intent, flags))
				.build();
	}

	// className names an R class (as "com.example.R$id"); names it lacks are left out
	public static HashMap getResourceIds(String className, String[] names) throws ClassNotFoundException {
		Class r = Class.forName(className);
		HashMap ids = new HashMap();
		for (String name : names) {
			try {
				ids.put(name, r.getField(name).getInt(null));
			} catch (ReflectiveOperationException e) {
				// not in this R class
			}
		}
		return ids;
	}
}
