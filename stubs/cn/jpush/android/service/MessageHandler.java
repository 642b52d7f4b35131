// Stands in for the push SDK's handler of finished downloads, on DownloadService's main thread: a done
// task leaves the pending ones and is handed over; any other result is notified, and the task stays
// pending only if it can resume.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.data.DownloadTask;

public class MessageHandler extends Handler {
	private final DownloadService service;

	public MessageHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		if (!task.resumable) {
			DownloadService.pendingTasks.remove(task);
		}
		if (msg.what == DownloadWorker.DONE) {
			service.notificationManager.cancel(msg.arg1);
			DownloadService.handleDownloaded(service, task);
		} else {
			DownloadService.showResultNotification(service, msg.arg1, task, msg.what);
		}
	}
}
