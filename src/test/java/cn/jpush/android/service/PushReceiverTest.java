/*
 * Sends ordered broadcasts to the push receiver. An action with a message extra shows exactly one
 * notification carrying that text, and the same action without the extra shows nothing. An empty
 * action starts PushService while a network is active, and starts nothing once the active network
 * is removed.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receiver's string table is hidden (all empty): every non-empty action is a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setClass makes the broadcast explicit to the receiver, and idling the main looper lets it
	 * run before the caller checks its effects.
	 */
	private void send(Intent intent) {
		app.sendOrderedBroadcast(intent.setClass(app, PushReceiver.class), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anActionWithAMessageShowsItAsANotificationAndOneWithoutShowsNothing() {
		// with the table hidden, the app key, the message id and the text share one extra name
		send(new Intent("com.valtara.PUSH").putExtra(PushReceiver.z[4], "该喂宝宝了"));
		send(new Intent("com.valtara.PUSH"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two broadcasts were sent, but only the one carrying text produced a notification.
		assertEquals(1, shadowOf(nm).size());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("该喂宝宝了", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void anEmptyActionStartsPushServiceOnlyWhileOnline() {
		send(new Intent(""));
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// With no active network the receiver sees the device as offline, so the second empty
		// action must start no service.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(new Intent(""));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
