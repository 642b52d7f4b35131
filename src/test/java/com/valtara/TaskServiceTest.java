/*
 * Checks that MainActivity starts TaskService and stays bound to it only while resumed. While
 * bound, the service's private timer `t` is null, and each unbind starts it again. The
 * notification test calls the private `showNotification` by reflection and steers it through the
 * SCORE preferences. With no score, nothing is shown and the first four-hour window starts. Once
 * four hours have passed, a notification that opens LoadActivity appears, with a new request and a
 * score penalty if the last request went unanswered.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {
	/**
	 * HOUR is a long, so products such as `5 * HOUR` are computed in long arithmetic.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	@Test
	public void theBabysScreenStartsTheServiceAndBindsItOnlyWhileInFront() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(TaskService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(1, app.getBoundServiceConnections().size());
		c.pause();
		assertEquals(0, app.getBoundServiceConnections().size());
		c.stop().destroy();
	}

	// Android's part: onBind on the first bind, onRebind on a later one only if onUnbind said true
	@Test
	public void theTimerStopsOnEveryVisitToTheBabysScreen() throws Exception {
		ServiceController<TaskService> service = Robolectric.buildService(TaskService.class).create();
		TaskService s = service.get();
		// Reads the private timer by reflection; null means no timer is scheduled.
		Field timer = TaskService.class.getDeclaredField("t");
		timer.setAccessible(true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskService.class);
		s.onBind(i);
		assertNull(timer.get(s));
		// Follows the framework: `onRebind` is called only when `onUnbind` has returned true.
		boolean rebind = s.onUnbind(i);
		assertNotNull("running while the screen is away", timer.get(s));
		if (rebind)
			s.onRebind(i);
		assertNull("stopped on the second visit", timer.get(s));
		s.onUnbind(i);
		assertNotNull("restarted when it leaves again", timer.get(s));
		service.destroy();
	}

	// the ten-minute timer's task, run at once
	@Test
	public void theNotificationAsksForARequestAtMostEveryFourHours() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<TaskService> service = Robolectric.buildService(TaskService.class).create();
		Method show = TaskService.class.getDeclaredMethod("showNotification", int.class, long.class);
		show.setAccessible(true);
		SharedPreferences s = app.getSharedPreferences(TaskService.SCORE, Context.MODE_PRIVATE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// With no score stored, no notification appears.
		show.invoke(service.get(), 0, 0L);
		assertEquals("no baby, no notification", 0, shadowOf(nm).size());
		s.edit().putInt(TaskService.CURRENT_SCORE, 5).commit();
		show.invoke(service.get(), 0, 0L);
		assertEquals(0, shadowOf(nm).size());
		// The first call with a score stores the start of the four-hour window in COUNT.
		assertTrue("the first four hours start now", s.contains(TaskService.COUNT));
		// One minute short of four hours is still too early for a notification.
		s.edit().putLong(TaskService.COUNT, System.currentTimeMillis() - 4 * HOUR + 60000).commit();
		show.invoke(service.get(), 0, 0L);
		assertEquals(0, shadowOf(nm).size());

		// One millisecond past four hours, with a request still pending in NOISY.
		s.edit().putLong(TaskService.COUNT, System.currentTimeMillis() - 4 * HOUR - 1)
				.putString(TaskService.NOISY, TaskService.HUNGRY).commit();
		show.invoke(service.get(), 0, 0L);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(LoadActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The score of 5 minus the penalty of 10 is floored at 0.
		assertEquals("an unanswered request costs 10, down to 0", 0, s.getInt(TaskService.CURRENT_SCORE, -1));
		assertTrue(Arrays.asList(TaskService.PASIFY, TaskService.HUNGRY, TaskService.WAPE,
				TaskService.TOY, TaskService.SING).contains(s.getString(TaskService.NOISY, "")));
		// The notification leaves SLEEP set to false.
		assertEquals(false, s.getBoolean(TaskService.SLEEP, true));

		// Five hours have passed but NOISY is empty, so no request is pending and the score of 40
		// is kept.
		s.edit().putLong(TaskService.COUNT, System.currentTimeMillis() - 5 * HOUR)
				.putString(TaskService.NOISY, "").putInt(TaskService.CURRENT_SCORE, 40).commit();
		show.invoke(service.get(), 0, 0L);
		assertEquals(40, s.getInt(TaskService.CURRENT_SCORE, -1));
		service.destroy();
	}
}
