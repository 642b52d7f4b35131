// Stands in for the push SDK's message notifications: shows a message, shows the one kept for when the
// network came back, and clears a message's download notification once its app is installed.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.a.c;
import cn.jpush.android.a.k;
import cn.jpush.android.service.PushReceiver;

public class b {
	public static void a(Context context, String messageId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotificationFactory.getNotificationId(messageId, 0));
	}

	public static void a(Context context, c message) {
		k.a(context, message);
	}

	public static void b(Context context, c message) {
		if (PushReceiver.a_3 == message) {
			PushReceiver.a_3 = null;
		}
		k.a(context, message);
	}
}
