// Stands in for the push SDK's look-up of what a download installed: takes the record that
// DownloadRecorder kept for a package.
package cn.jpush.android.a;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.data.DownloadRecorder;

public class b {
	public static String a(Context context, String packageName) {
		SharedPreferences records = context.getSharedPreferences(DownloadRecorder.PREFS, Context.MODE_PRIVATE);
		String record = records.getString(packageName, null);
		records.edit().remove(packageName).commit();
		return record;
	}
}
