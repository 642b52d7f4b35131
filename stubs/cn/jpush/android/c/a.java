// Stands in for the push SDK's checks and intents around the app: what opens a message, whether an
// installed package can be started, whether anything receives an action, whether notifications may
// show now.
package cn.jpush.android.c;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class a {
	// the app's own start screen, which a tapped message opens
	public static Intent a(Context context, cn.jpush.android.a.c message, boolean clearTop) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(clearTop ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	// whether the package that a message installed can be started
	public static boolean a(Context context, String packageName, String type) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	public static boolean a(Context context, String action, boolean receivers) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(action);
		return !(receivers ? pm.queryBroadcastReceivers(intent, 0) : pm.queryIntentActivities(intent, 0)).isEmpty();
	}

	// no receiver for the SDK's messages: the app is told in its log
	public static void d(Context context) {
		Log.w("push", context.getPackageName() + " has no receiver for pushed messages");
	}

	// the user silenced every interruption
	public static boolean h(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		return nm.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE;
	}

	public static boolean i(Context context) {
		return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
	}
}
