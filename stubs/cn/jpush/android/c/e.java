// Stands in for the push SDK's network watch: reads whether the device is online now.
package cn.jpush.android.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class e {
	public static void c(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		cn.jpush.android.service.a.b = info != null && info.isConnected();
	}
}
