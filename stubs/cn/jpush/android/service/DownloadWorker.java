// Stands in for the push SDK's downloader. No network here: it fetches only what a local (file:) url
// names, into the app's external download folder, going on from where an earlier try stopped (kept in
// extras), and tells progress at most every interval ms.
package cn.jpush.android.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import cn.jpush.android.data.DownloadTask;

public class DownloadWorker {
	static final int DONE = 0;
	static final int INTERRUPTED = 1;
	static final int FAILED = 2;
	static final int NOT_LOCAL = 3;

	public static boolean canRetry(int result) {
		return result == INTERRUPTED || result == FAILED;
	}

	public DownloadWorker(Context context, DownloadTask task, Bundle extras, DownloadCallback callback, int interval) {
		task.resumable = false;
		Uri uri = Uri.parse(String.valueOf(task.url));
		if (!"file".equals(uri.getScheme())) {
			callback.finish(task, NOT_LOCAL);
			return;
		}
		File source = new File(uri.getPath());
		File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), source.getName());
		long done = Math.min(extras.getLong(task.messageId), target.length());
		long told = 0;
		try (RandomAccessFile in = new RandomAccessFile(source, "r"); RandomAccessFile out = new RandomAccessFile(target, "rw")) {
			out.setLength(done);
			out.seek(done);
			in.seek(done);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				done += n;
				extras.putLong(task.messageId, done);
				if (SystemClock.uptimeMillis() - told >= interval) {
					told = SystemClock.uptimeMillis();
					callback.progress(task, done, in.length());
				}
			}
		} catch (IOException e) {
			task.resumable = done > 0;
			callback.finish(task, task.resumable ? INTERRUPTED : FAILED);
			return;
		}
		extras.remove(task.messageId);
		task.filePath = target.getPath();
		callback.finish(task, DONE);
	}
}
