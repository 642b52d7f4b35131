// Stands in for the push SDK's intents for a downloaded file: one that opens it (an app's package is
// opened to install it), and starting the install of a package.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

import cn.jpush.android.data.DownloadTask;

public class IntentFactory {
	private static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

	// null while the task has no file
	public static Intent createIntent(Context context, DownloadTask task, boolean newTask) {
		String path = task.getFilePath();
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		String type = task.isAppDownload() ? PACKAGE_TYPE
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()));
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
	}

	public static void installPackage(Context context, String path) {
		context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), PACKAGE_TYPE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
