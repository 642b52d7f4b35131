// Stands in for the push SDK's calls into its service. There is no push server here: reports go to the
// log; the network's coming and going starts and stops PushService; a task to resume goes to
// DownloadService.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.data.DownloadTask;

public class ServiceInterface {
	public static void a(Context context, String report) {
		Log.i("push", report);
	}

	public static void reportAction(String messageId, int action, Context context) {
		a(context, messageId + " " + action);
	}

	public static void resumeDownload(Context context, DownloadTask task) {
		context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.strings[1], task));
	}

	// starts PushService after delay ms
	public static void a(final Context context, int delay) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> g(context), delay);
	}

	// network lost: PushService stops until it comes back
	public static void c(Context context) {
		PushService.h = true;
		context.stopService(new Intent(context, PushService.class));
	}

	public static void g(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	// network back: a running PushService is told so
	public static void j(Context context) {
		if (PushService.g) {
			g(context);
		}
	}
}
