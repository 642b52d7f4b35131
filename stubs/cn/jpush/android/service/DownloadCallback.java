// Stands in for the push SDK's link from a download back to DownloadService: progress goes to the
// progress notification that DownloadService started (when it started one), the end to its handler.
package cn.jpush.android.service;

import cn.jpush.android.data.DownloadTask;

public class DownloadCallback {
	private final DownloadService service;
	private final boolean needTwiceConfirm;
	private final int notificationId;

	public DownloadCallback(DownloadService service, boolean needTwiceConfirm, int notificationId) {
		this.service = service;
		this.needTwiceConfirm = needTwiceConfirm;
		this.notificationId = notificationId;
	}

	void progress(DownloadTask task, long sent, long total) {
		if (!needTwiceConfirm) {
			service.updateProgress(task, notificationId, sent, total);
		}
	}

	// result as DownloadWorker tells it
	void finish(DownloadTask task, int result) {
		service.handler.obtainMessage(result, notificationId, 0, task).sendToTarget();
	}
}
