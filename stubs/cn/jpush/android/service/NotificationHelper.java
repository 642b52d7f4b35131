// Stands in for the push SDK's message to the user that downloads cannot be stored: a toast telling
// the external storage's state.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class NotificationHelper extends Handler {
	private final Context context;

	public NotificationHelper(DownloadService service, Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(context, Environment.getExternalStorageState(), Toast.LENGTH_LONG).show();
	}
}
