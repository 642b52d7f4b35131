/*
 * Builds MainActivity for a newborn, fires the video surface's callbacks, fills in the birth form
 * to show the poster, then clicks tagged poster buttons and checks the intents they start. The
 * first test checks that each share button points at the saved poster and that the sina button
 * signs in first, which is why `accessToken` is cleared. The second test checks that a scan result
 * opens only a web address and that any other text brings a toast instead.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.client.android.CaptureActivity;
import com.tencent.weibo.oauthv2.OAuthV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		// The activity is taken back through pause and stop before destroy, so its lifecycle
		// teardown runs in order.
		controller.pause().stop().destroy();
	}

	// a newborn's poster, made through the birth's form
	private MainActivity poster() {
		// Every data source reports a 1000 ms clip, so the screen's video player can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("first_time", true)).setup();
		MainActivity a = controller.get();
		SurfaceView sv = (SurfaceView) a.findViewById(R.id.surfaceView_video);
		// The fake surface holder does not call `surfaceCreated` on its own, so the test calls it
		// on each registered callback.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(sv.getHolder());
		click(a, "findbaby");
		((EditText) a.findViewById(R.id.editText1)).setText("小宝");
		click(a, "submit");
		shadowOf(Looper.getMainLooper()).idle(); // the poster is laid out and shown
		return a;
	}

	/**
	 * Searches the whole window by tag. `getNextStartedActivity` removes the intent it returns, so
	 * each click sees only what that click started, or null.
	 */
	private static Intent click(MainActivity a, String tag) {
		a.getWindow().getDecorView().findViewWithTag(tag).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachPosterButtonSharesThePoster() {
		// Cleared so the sina button has to sign in first, which the assert on `isSessionValid`
		// then checks.
		MainActivity.accessToken = null;
		MainActivity a = poster();
		File dir = a.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
		// Matches where the poster is saved: the external pictures folder if it exists, otherwise
		// the internal files folder.
		String poster = new File(dir.exists() ? dir : a.getFilesDir(), "valtara.png").getAbsolutePath();

		Intent sina = click(a, "sina");
		assertEquals(Share_sinaActivity.class.getName(), sina.getComponent().getClassName());
		assertEquals(poster, sina.getStringExtra(Share_sinaActivity.EXTRA_PIC_URI));
		assertTrue("signed in first", MainActivity.accessToken.isSessionValid());
		assertEquals(MainActivity.accessToken.getToken(), sina.getStringExtra(Share_sinaActivity.EXTRA_ACCESS_TOKEN));
		assertEquals(a.getString(R.string.STR_SHARE_POSTER), sina.getStringExtra(Share_sinaActivity.EXTRA_WEIBO_CONTENT));

		Intent qq = click(a, "tencent");
		assertEquals(Share_qqActivity.class.getName(), qq.getComponent().getClassName());
		assertEquals(poster, qq.getStringExtra(Share_qqActivity.IMAGE_PATH));
		assertTrue(((OAuthV2) qq.getSerializableExtra("oauth")).isSessionValid());

		Intent email = click(a, "email");
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(Uri.fromFile(new File(poster)), email.getParcelableExtra(Intent.EXTRA_STREAM));

		Intent renren = click(a, "renren");
		assertEquals(Intent.ACTION_CHOOSER, renren.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) renren.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void aScannedWebAddressOpensAndAnythingElseIsRefused() {
		MainActivity a = poster();
		click(a, "scan");
		// The scanner is started for a result, so its intent is in the for-result queue rather
		// than the plain started queue.
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com/baby"));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/baby", view.getDataString());

		// Text that is not a web address brings a toast and starts no activity.
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "宝宝"));
		assertEquals(a.getString(R.string.STR_QR_INCORRECT), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
