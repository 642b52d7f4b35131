/*
 * Service that fires showNotification every ten minutes on a Timer while no client is bound;
 * binding cancels the timer and unbinding starts a new one. showNotification works on the "score"
 * preferences file. It does nothing until a current score exists, and it posts at most once per
 * four hours, timed from the COUNT timestamp. Each post picks one of five needs at random, stores
 * it under NOISY, flips SLEEP and resets COUNT. If a need was already stored, it also takes 10 off
 * the score, never going below 0. Tapping the notification opens LoadActivity.
 */
package com.valtara;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.brivevik.utils.FuguUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TaskService extends Service {
	/**
	 * The single running Timer, null while a client is bound or after onDestroy.
	 */
	private Timer t;
	private MyBinder mBinder = new MyBinder();
	/**
	 * Keys in the preferences file named by SCORE, which is also that file's name.
	 */
	public static final String HUNGRY = "hungry";
	public static final String TOY = "toy";
	public static final String SLEEP = "sleep";
	public static final String SING = "sing";
	public static final String WAPE = "wape";
	public static final String NOISY = "noisy";
	public static final String COUNT = "count";
	public static final String MALE = "male";
	public static final String PASIFY = "pasify";
	public static final String BIRTHTIME = "birth_time";
	public static final String SCORE = "score";
	public static final String CURRENT_SCORE = "cscore";

	public class MyBinder extends Binder {
		/**
		 * Hands in-process clients the service instance itself.
		 */
		TaskService getService() {
			return TaskService.this;
		}
	}

	/**
	 * The timer is stopped while a client is bound, and onUnbind starts a new one. onUnbind returns
	 * true, so a later bind comes through onRebind, which stops it again.
	 * closeNotification requires t to be non-null, so a timer must be running when it is called.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		closeNotification();
		return mBinder;
	}

	public void closeNotification() {
		// cancel drops any pending runs; t is then null until openNotification or onCreate assigns
		// a new Timer.
		t.cancel();
		t = null;
	}

	public void openNotification() {
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				showNotification(0, 0);
			}
		};

		// Each call creates a new Timer and replaces t.
		t = new Timer();

		// 600000 ms is ten minutes, used as both the first delay and the period, so the first
		// check comes ten minutes after scheduling rather than at once.
		t.scheduleAtFixedRate(tt, 600000L, 600000L);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		openNotification();
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		closeNotification();
	}

	@Override
	public void onStart(Intent i, int startId) {
	}

	@Override
	public void onCreate() {

		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				showNotification(0, 0);
			}
		};

		// Same schedule as openNotification, so a freshly created service checks every ten minutes
		// until a client binds.
		t = new Timer();

		t.scheduleAtFixedRate(tt, 600000L, 600000L);
	}

	@Override
	public void onDestroy() {
		t.cancel();
		t = null;
	}


	/**
	 * Both call sites pass 0, so every post reuses notification id 0, replacing the previous one,
	 * and uses 0 as its time.
	 */
	private void showNotification(int id, long savetime) {

		SharedPreferences dataTime = getApplicationContext()
				.getSharedPreferences(TaskService.SCORE, Context.MODE_PRIVATE);

		// -1 means no score has been stored yet, and the method returns before touching anything.
		int cscore = dataTime.getInt(CURRENT_SCORE, -1);

		if (cscore == -1)
			return;

		long now = System.currentTimeMillis();
		// A missing COUNT defaults to now, which makes the difference 0. That case only records
		// now as the start of the window, so the first post comes at least four hours (14,400,000
		// ms) later.
		long count = dataTime.getLong(COUNT, now);
		long t = (now - count);

		// notify at most once every four hours
		if (t < 4 * 60 * 60 * 1000) {
			if (t == 0) {
				SharedPreferences.Editor edit = dataTime.edit();
				edit.putLong(COUNT, now);
				edit.commit();
			}
			return;
		}
		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean isMale = dataTime.getBoolean(MALE, true);
		// The icon follows MALE, which defaults to true; the ticker text is empty.
		Notification notification = new Notification(
				isMale ? R.drawable.th_boy : R.drawable.th_girl, "", savetime);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		String packageName = "android.resource://"
				+ getApplicationContext().getPackageName();
		String uri = packageName + "/" + R.raw.cry2;
		notification.sound = Uri.parse(uri);

		// The explicit component makes a tap open LoadActivity, with id as the PendingIntent
		// request code.
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setComponent(new ComponentName("com.valtara",
				"com.valtara.LoadActivity"));

		PendingIntent contentItent = PendingIntent.getActivity(
				getApplicationContext(), id, intent, 0);


		// SLEEP is inverted on every post, so it alternates between posts.
		boolean needsleep = dataTime.getBoolean(SLEEP, true);
		int score = dataTime.getInt(CURRENT_SCORE, 50);
		String noisy = dataTime.getString(NOISY, "");
		SharedPreferences.Editor edit = dataTime.edit();

		// A need still stored from the last post costs 10 points, floored at 0: a score of 35
		// becomes 25 and 5 becomes 0.
		if (!noisy.equals(""))
		{
			if (score - 10 < 0)
				score = 0;
			else
				score -= 10;
			edit.putInt(CURRENT_SCORE, score);
		}

		edit.putBoolean(SLEEP, !needsleep);
		// Resetting COUNT starts a new four-hour window from this post.
		edit.putLong(COUNT, System.currentTimeMillis());

		// Masking off the sign bit keeps the value non-negative, so the remainder is 0 to 4 and
		// exactly one case runs, storing a need and its matching hint text.
		switch ((FuguUtils.random.nextInt() & Integer.MAX_VALUE) % 5) {
		case 0:
			edit.putString(NOISY, PASIFY);
			notification.setLatestEventInfo(getApplicationContext(),
					getApplicationContext().getString(R.string.STR_WA),
					getApplicationContext().getString(R.string.STR_HINT_MOOD),
					contentItent);
			break;
		case 1:
			edit.putString(NOISY, HUNGRY);
			notification.setLatestEventInfo(getApplicationContext(),
					getApplicationContext().getString(R.string.STR_WA),
					getApplicationContext()
							.getString(R.string.STR_HINT_HUNGAY),
					contentItent);
			break;
		case 2:
			edit.putString(NOISY, WAPE);
			notification.setLatestEventInfo(getApplicationContext(),
					getApplicationContext().getString(R.string.STR_WA),
					getApplicationContext().getString(R.string.STR_HINT_WAP),
					contentItent);
			break;
		case 3:
			edit.putString(NOISY, TOY);
			notification.setLatestEventInfo(getApplicationContext(),
					getApplicationContext().getString(R.string.STR_WA),
					getApplicationContext()
							.getString(R.string.STR_HINT_UNHAPPY),
					contentItent);
			break;
		case 4:
			edit.putString(NOISY, SING);
			notification.setLatestEventInfo(getApplicationContext(),
					getApplicationContext().getString(R.string.STR_WA),
					getApplicationContext().getString(R.string.STR_HINT_SONG),
					contentItent);
			break;
		}

		// The new need, score, SLEEP and COUNT are committed before the notification is shown.
		edit.commit();
		notificationManager.notify(id, notification);
	}

}
