/*
 * Runs one download task per intent on the IntentService worker thread and shows its progress and
 * result as status-bar notifications. onCreate looks up the custom notification layout ids.
 * onHandleIntent then reads the task, checks external storage, queues the task in the shared
 * static pendingTasks, posts an initial progress notification, and builds a DownloadWorker with a
 * DownloadCallback. updateProgress, showTaskNotification, showResultNotification and
 * handleDownloaded render later states. resumeTasks drains pendingTasks from outside the service.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.NotificationFactory;
import cn.jpush.android.data.AppDownloadTask;
import cn.jpush.android.data.DownloadRecorder;
import cn.jpush.android.data.DownloadTask;
import cn.jpush.android.data.PackageChecker;
import cn.jpush.android.util.IntentFactory;
import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {
	/**
	 * Filled once in the static initializer; every key, action and text below is picked by a fixed
	 * index, so the order of entries must not change.
	 */
	static final String[] strings;
	private NotificationHelper notificationHelper;
	/**
	 * Static, so one Bundle, created by the first onCreate, is handed to every DownloadWorker
	 * across service instances.
	 */
	private static Bundle extras;
	NotificationManager notificationManager;

	// 当前已经启动的任务
	public static ConcurrentLinkedQueue pendingTasks;
	/**
	 * Overwritten by each onHandleIntent call; IntentService handles intents one at a time, so it
	 * holds only the task being started.
	 */
	DownloadTask currentTask;

	static {
		// Obfuscated string table, decoded once when the class is loaded
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		// The table is built in a local array and published only once every entry is decoded.
		strings = decoded;
		pendingTasks = new ConcurrentLinkedQueue();
	}

	// XORs every character with a key repeating every five positions
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			// The key cycles over five values by position, e.g. index 7 gives 7 % 5 = 2 and key
			// 36.
			switch (index % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 17;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		}
		// intern returns the canonical instance, so equal table entries share one object.
		return new String(chars).intern();
	}

	public DownloadService () {
		// IntentService uses this name for its worker thread.
		super(strings[19]);
	}

	/**
	 * Polls every task off the shared queue; resumable tasks go to ServiceInterface.resumeDownload
	 * and are dropped, the rest are offered back only after the loop, since re-offering inside it
	 * would poll them again forever. Example: queue [A resumable, B not] ends as [B].
	 */
	public static void resumeTasks(Context ctx) {
		int pendingNum = pendingTasks.size();
		new StringBuilder(strings[21]).append(pendingNum).toString();
		Logger.debug();

		DownloadTask t;
		ArrayList reAddPendingTasks = new ArrayList();

		while (null != (t = (DownloadTask) pendingTasks.poll())) {
			if (t.resumable) {
				new StringBuilder(strings[20]).append(t.messageId).toString();
				Logger.debug();
				ServiceInterface.resumeDownload(ctx, t);
			} else {
				Logger.verbose();
				reAddPendingTasks.add(t);
			}
		}

		Iterator i = reAddPendingTasks.iterator();
		while (i.hasNext()) {
			t = (DownloadTask) i.next();
			pendingTasks.offer(t);
		}
	}

	/**
	 * Resource ids stay 0 unless onCreate finds them; a layoutId of 0 or null makes updateProgress
	 * use the standard notification text.
	 */
	private Integer titleViewId = 0;
	private Integer progressBarId = 0;
	private Integer iconViewId = 0;
	private Integer percentViewId = 0;
	private Integer layoutId = 0;
	/**
	 * Cached per service instance and reused by every progress update, so its icon, flags and
	 * intent are set only on the first call.
	 */
	private Notification notification;
	private RemoteViews remoteViews;

	final void updateProgress(DownloadTask task, int id, long sent, long total) {
		if (notification == null) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.defaults = Notification.DEFAULT_LIGHTS;
			Intent contentIntent = new Intent();
			PendingIntent pi = PendingIntent.getActivity(
					this.getApplicationContext(), id, contentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pi;
		}
		String label = task.title;
		String content = strings[7];
		// E.g. sent 512 of total 2048 gives 0.25 * 100 = 25; with total 0, as in the first call
		// from onHandleIntent, 0/0 is NaN and the int cast gives 0.
		int percent = (int) (((float) sent / total) * 100);
		// The percentage is appended to the text only when the total size is known.
		if (total > 0) {
			content += percent + ""; 
		}
		
		if (layoutId != null && layoutId > 0) {
			// Title and icon are set once when the views are built; later calls change only the
			// percent text and the bar, whose maximum is 100.
			if (remoteViews == null) {
				remoteViews = new RemoteViews(this.getPackageName(), layoutId);
				remoteViews.setTextViewText(titleViewId, label);
				remoteViews.setImageViewResource(iconViewId, AppResources.notificationIcon);
			}
			remoteViews.setTextViewText(percentViewId, percent + "");
			remoteViews.setProgressBar(progressBarId, 100, percent, false);
			notification.contentView = remoteViews;
		} else {
			Intent contentIntent = new Intent();
			PendingIntent pi = PendingIntent.getActivity(
					this.getApplicationContext(), id, contentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, label, content, pi);
		}
		// Notifying with the same id replaces the previous progress notification instead of adding
		// one.
		notificationManager.notify(id, notification);
	}

	final void showTaskNotification(DownloadTask task, boolean isPaused) {
		boolean isDownload = task.isAppDownload();
		boolean canResume = task.canResume();
		boolean needCallback = false;
		Intent intent;
		// An app download that is not paused gets a callback intent to PushReceiver carrying the
		// task, with text chosen by whether it can resume; every other case uses the intent from
		// IntentFactory.
		if (isDownload && !isPaused) {
			intent = new Intent();
			intent.putExtra(strings[1], task);
			intent.setClass(this.getApplicationContext(), PushReceiver.class);
			intent.setAction(strings[17]);
			needCallback = true;
			if (task.canResume()) {
				task.contentText = strings[18]; 
			} else {
				task.contentText = strings[16]; 
			}
		} else {
			intent = IntentFactory.createIntent(this.getApplicationContext(), task, false);
		}

		// Second argument 0 keeps this id apart from the progress id, which onHandleIntent derives
		// with 1.
		int id = NotificationFactory.getNotificationId(task.messageId, 0);
		Notification notification = NotificationFactory.createNotification(this.getApplicationContext(), id, intent, task, canResume, needCallback);
		if (notification != null) {
			notificationManager.notify(id, notification);
		} else {
			Logger.warn();
		}
	}

	// Shows the final notification for a download result; retryable results restart this service
	static void showResultNotification(DownloadService service, int id, DownloadTask task, int result) {
		int flags = Notification.FLAG_INSISTENT;
		// Result 0 shows nothing; 2 and 3 post insistent notifications, 1 posts an ongoing one,
		// and any other value returns without notifying.
		if (result != 0) {
			String content;
			if (2 == result) {
				content = strings[2];
			} else if (3 == result) {
				content = strings[3];
			} else {
				if (1 != result) {
					return;
				}
				content = strings[4];
				flags = Notification.FLAG_ONGOING_EVENT;
			}
			String label = task.title;
			Intent intent = new Intent();
			// For retryable results the tap intent restarts this service with the task reset to
			// state -1 under the same extra key onHandleIntent reads; otherwise the intent is
			// empty.
			if (DownloadWorker.canRetry(result)) {
				intent.setClass(service.getApplicationContext(), DownloadService.class);
				task.downloadState = -1;
				intent.putExtra(strings[1], task);
			}
			Notification notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download_done;
			notification.when = System.currentTimeMillis();
			notification.flags = flags;
			PendingIntent pi = PendingIntent.getService(service, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(service.getApplicationContext(), label, content, pi);
			service.notificationManager.notify(id, notification);
		}
	}

	static void handleDownloaded(DownloadService service, DownloadTask task) {
		String filePath = task.getFilePath();
		if (task.isAppDownload() && !TextUtils.isEmpty(filePath)) {
			AppDownloadTask appTask = (AppDownloadTask) task;
			// The task's custom label is used only when hasCustomLabel is set.
			String label = appTask.hasCustomLabel ? appTask.customLabel : strings[5];
			PackageInfo info = null;
			try {
				// A failed archive read leaves info null, so the package name becomes "" and the
				// fallback below applies.
				info = service.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);
			} catch (Exception e) {
				Logger.error();
			}
			String packageName;
			if (info != null) {
				packageName = info.packageName;
			} else {
				packageName = "";
			}
			// Fall back to the package name carried by the task when the archive gives none
			String resolvedPackage = TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appTask.packageName) ? appTask.packageName : packageName;
			DownloadRecorder.record(service, task.messageId, resolvedPackage, label);
			// If the target package and version are already present, only the paused-style
			// notification is shown; otherwise showNotification and autoInstall act independently,
			// and both may run.
			if (PackageChecker.isInstalled(appTask.targetPackage, appTask.targetVersion, service.getApplicationContext())) {
				service.showTaskNotification(task, true);
			} else {
				if (appTask.showNotification) {
					service.showTaskNotification(task, false);
				}
				if (appTask.autoInstall) {
					IntentFactory.installPackage(service.getApplicationContext(), filePath);
				}
				if (!appTask.showNotification && !appTask.autoInstall) {
					Logger.debug();
				}
			}
		} else if (task.isFileDownload() && !TextUtils.isEmpty(filePath)) {
			service.showTaskNotification(task, false);
		} else {
			new StringBuilder(strings[6]).append(filePath).toString();
			Logger.debug();
		}
	}

	public static boolean hasPendingTasks() {
		return pendingTasks.size() > 0;
	}

	Handler handler = new MessageHandler(this);

	@Override
	public void onCreate() {
		Logger.debug();
		super.onCreate();

		notificationHelper = new NotificationHelper(this, this.getApplicationContext());
		notificationManager = (NotificationManager) getSystemService(strings[11]); 

		// Kept across instances, so only the first creation allocates it.
		if (DownloadService.extras == null) {
			DownloadService.extras = new Bundle();
		}

		try {
			if (layoutId == 0) {
				String s = strings[12]; 

				// An empty map leaves the ids at their defaults, and an exception during lookup is
				// only logged, so the service still runs with standard notifications.
				HashMap layoutIdMap = NotificationFactory.getResourceIds(s, new String[] { strings[15] }); 

				if (layoutIdMap.size() > 0) {
					layoutId = (Integer) layoutIdMap.get(strings[15]); 
				}

				s = strings[14]; 
				HashMap idMap = NotificationFactory.getResourceIds(s, new String[] { strings[8], strings[9], strings[13], strings[10] }); 

				if (idMap.size() > 0) {
					titleViewId = (Integer) idMap.get(strings[8]); 
					progressBarId = (Integer) idMap.get(strings[9]); 
					iconViewId = (Integer) idMap.get(strings[13]); 
					percentViewId = (Integer) idMap.get(strings[10]); 
				}
			}
		} catch (Exception e) {
			Logger.error();
		}

	}

	@Override
	public void onDestroy() {
		Logger.debug();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DownloadCallback cb;
		Logger.debug();

		int notificationId;
		// Read from the same extra key that showTaskNotification and showResultNotification write
		// the task under.
		currentTask = (DownloadTask) intent.getSerializableExtra(strings[1]);
		if (null == currentTask) {
			Logger.info();
			return;
		}

		String sDCardStatus = Environment.getExternalStorageState();  
		// When the storage state differs from the expected value, message 0 goes to
		// notificationHelper and the task is dropped before it is queued.
		if (!sDCardStatus.equals(strings[0])) {
			Logger.info();
			notificationHelper.sendEmptyMessage(0);
			return;
		}

		if (currentTask.cancelled) {
			Logger.debug();
			return;
		}

		if (currentTask.needReport) {
			ServiceInterface.reportAction(currentTask.messageId, 1012, this);
		}

		// The contains check keeps a task delivered again, e.g. by a retry tap, from being queued
		// twice, as judged by its equals.
		if (!pendingTasks.contains(currentTask)) {
			pendingTasks.offer(currentTask);
		}

		notificationId = NotificationFactory.getNotificationId(currentTask.messageId, 1);

		boolean needTwiceConfirm;
		DownloadTask task = currentTask;
		boolean isAppDown;
		// An app whose target is already present gets no initial progress notification; any other
		// app download first shows a 0/0 bar.
		if (task.isAppDownload()) {
			AppDownloadTask appTask = (AppDownloadTask) task;
			if (PackageChecker.isInstalled(appTask.targetPackage, appTask.targetVersion, this)) {
				isAppDown = true;
			} else {
				updateProgress(task, notificationId, 0, 0);
				isAppDown = false;
			}
		} else {
			isAppDown = false;
		}

		// True when the app target is already present or the task is a file download, and passed
		// to DownloadCallback.
		needTwiceConfirm = isAppDown || task.isFileDownload();

		// Lowers the priority of the worker thread, so the download yields to other threads of the
		// app.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		cb = new DownloadCallback(this, needTwiceConfirm, notificationId);
		new DownloadWorker(this, currentTask, extras, cb, 3000);
	}
}
