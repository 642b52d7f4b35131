// Stands in for the push SDK's record of the apps its downloads bring: per package, the message id and
// the label, kept in the app's preferences until the package is installed (cn.jpush.android.a.b).
package cn.jpush.android.data;

import android.content.Context;

public class DownloadRecorder {
	public static final String PREFS = "push_downloads";

	public static void record(Context context, String messageId, String packageName, String label) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(packageName, messageId + "," + label).commit();
	}
}
