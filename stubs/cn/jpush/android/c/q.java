// Stands in for the push SDK's keep-alive: an alarm that starts PushService again every fifteen minutes.
package cn.jpush.android.c;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.jpush.android.service.PushService;

public class q {
	public static void a(Context context) {
		PendingIntent start = PendingIntent.getService(context, 0, new Intent(context, PushService.class), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, start);
	}
}
