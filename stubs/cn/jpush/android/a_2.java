// Stands in for the push SDK's set-up check: is the SDK's PushService declared in the app's manifest.
package cn.jpush.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.service.PushService;

public class a_2 {
	public static boolean a(Context context) {
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, PushService.class), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
