// Stands in for the push SDK's background service, which holds the link to the push server. There is no
// server here: it keeps only whether it runs (g), whether it was stopped for want of network (h), and can
// run only while the device is online (a()).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	public static boolean g;
	public static boolean h;

	public static boolean a() {
		return a.b;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		g = true;
		h = false;
	}

	@Override
	public void onDestroy() {
		g = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
