/*
 * Exercises the two share screens against the SDK classes' recorded post lists, `TAPI.posts` and
 * `StatusesAPI.posts`, which `setUp` clears along with installing a signed-in token. A QQ send
 * runs as an AsyncTask on a paused executor: the test runs its tasks, then idles the main looper
 * to deliver the result. A sina send answers on a thread of its own, so those tests poll with
 * `PlaySoundTest.await`. The `share_acc` and `share_loc` counters in the default preferences are
 * expected to rise only when a post succeeds.
 */
package com.valtara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.StatusesAPI;
import com.weibo.sdk.android.Weibo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Holds background tasks until `runAll`, so a send's work happens at a point the test chooses.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		TAPI.posts.clear();
		StatusesAPI.posts.clear();
		ShadowPausedAsyncTask.overrideExecutor(background);
		MainActivity.accessToken = Weibo.authorize(RuntimeEnvironment.getApplication());
	}

	/**
	 * Writes an 8×8 PNG into the app's files folder and returns its path, so tests can compare the
	 * posted bytes with the file.
	 */
	private static String poster() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "valtara.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/**
	 * A missing key reads as 0, which is how the tests check that no share was counted.
	 */
	private static int pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, 0);
	}

	private Share_qqActivity sendQq(String picPath) {
		// Signs in through `OAuthV2Client` to supply a session for the send.
		return sendQq(picPath, OAuthV2Client.signIn(RuntimeEnvironment.getApplication()));
	}

	private Share_qqActivity sendQq(String picPath, OAuthV2 oauth) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Share_qqActivity.class)
				.putExtra(Share_qqActivity.SHARE_CONTENT, "宝宝")
				.putExtra(Share_qqActivity.IMAGE_PATH, picPath)
				.putExtra("oauth", oauth);
		Share_qqActivity a = Robolectric.buildActivity(Share_qqActivity.class, i).setup().get();
		a.onSend(null);
		// Background work must run before the idle; in the other order the looper would have no
		// result to deliver and the asserts would run too early.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void qqPostsTextAndCountsTheShare() {
		Share_qqActivity a = sendQq(null);
		assertEquals(1, TAPI.posts.size());
		assertEquals("宝宝", TAPI.posts.get(0).text);
		assertNull(TAPI.posts.get(0).picture);
		assertEquals(a.getString(R.string.weibosdk_send_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, pref("share_acc"));
		assertEquals(1, pref("share_loc"));
		assertTrue(a.isFinishing());
		// A new screen is built for this send, and the post list keeps growing across sends, so
		// this post is at index 1.
		sendQq(""); // an empty path, as with no picture
		assertNull(TAPI.posts.get(1).picture);
	}

	@Test
	public void qqPostsThePicture() throws Exception {
		String path = poster();
		sendQq(path);
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), TAPI.posts.get(0).picture);
		assertEquals(1, pref("share_acc"));
	}

	@Test
	public void qqFailureShowsFailedAndCountsNothing() {
		// A picture path that cannot be read fails the send: nothing is posted, nothing is
		// counted, and the screen stays open.
		Share_qqActivity a = sendQq("/no/such/poster.png");
		assertTrue(TAPI.posts.isEmpty());
		assertEquals(a.getString(R.string.weibosdk_send_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pref("share_acc"));
		assertEquals(0, pref("share_loc"));
		assertFalse(a.isFinishing());
		a = sendQq(null, null); // the service refuses the post without a token
		assertEquals(a.getString(R.string.weibosdk_send_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pref("share_acc"));
	}

	private Share_sinaActivity sina(String text, String picPath, String token) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Share_sinaActivity.class)
				.putExtra(Share_sinaActivity.EXTRA_WEIBO_CONTENT, text)
				.putExtra(Share_sinaActivity.EXTRA_PIC_URI, picPath)
				.putExtra(Share_sinaActivity.EXTRA_ACCESS_TOKEN, token);
		return Robolectric.buildActivity(Share_sinaActivity.class, i).setup().get();
	}

	/**
	 * Makes n NUL characters and replaces each one, so `repeat(3)` gives three copies of the
	 * character.
	 */
	private static String repeat(int n) {
		return new String(new char[n]).replace('\0', '好');
	}

	@Test
	public void sinaCounterAndSendFollowTheLimit() throws Exception {
		Share_sinaActivity a = sina("宝宝", null, MainActivity.accessToken.getToken());
		TextView num = (TextView) a.findViewById(R.id.weibosdk_tv_text_limit);
		Button send = (Button) a.findViewById(R.id.weibosdk_btnSend);
		EditText edit = (EditText) a.findViewById(R.id.weibosdk_etEdit);
		// The counter shows the distance from 140 characters: a 2-character text shows 138, and
		// 150 characters show 10 in red with sending disabled.
		assertEquals("138", num.getText().toString());
		edit.setText(repeat(150));
		assertEquals("10", num.getText().toString());
		assertEquals(Color.RED, num.getCurrentTextColor());
		assertFalse(send.isEnabled());
		edit.setText(repeat(140));
		assertEquals("0", num.getText().toString());
		assertTrue(send.isEnabled());
		send.performClick();
		// The toast shown straight after the click is the in-progress message, not the result.
		assertEquals("the result comes after", "正在分享，请稍后。。。", ShadowToast.getTextOfLatestToast());
		// the stand-in answers on a thread of its own
		PlaySoundTest.await(() -> ShadowToast.showedToast(a.getString(R.string.weibosdk_send_sucess)));
		assertEquals(a.getString(R.string.weibosdk_send_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(repeat(140), StatusesAPI.posts.get(0).text);
		assertNull(StatusesAPI.posts.get(0).picture);
		assertEquals(1, pref("share_acc"));
		assertEquals(1, pref("share_loc"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void sinaPostsThePicture() throws Exception {
		String path = poster();
		Activity a = sina("宝宝", path, MainActivity.accessToken.getToken());
		a.findViewById(R.id.weibosdk_btnSend).performClick();
		PlaySoundTest.await(() -> ShadowToast.showedToast(a.getString(R.string.weibosdk_send_sucess)));
		assertEquals("宝宝", StatusesAPI.posts.get(0).text);
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), StatusesAPI.posts.get(0).picture);
	}

	@Test
	public void sinaRefusesWithoutSignInOrText() throws Exception {
		// An empty token brings the sign-in prompt before any text check or send.
		Activity a = sina("宝宝", null, "");
		a.findViewById(R.id.weibosdk_btnSend).performClick();
		assertEquals(a.getString(R.string.weibosdk_please_login), ShadowToast.getTextOfLatestToast());
		a = sina("", null, MainActivity.accessToken.getToken());
		a.findViewById(R.id.weibosdk_btnSend).performClick();
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A token that was never issued passes the local checks, and the service rejects it later;
		// the failure toast appends the service's message after a colon.
		MainActivity.accessToken = new Oauth2AccessToken("never-issued", "86400");
		a = sina("宝宝", null, "never-issued");
		a.findViewById(R.id.weibosdk_btnSend).performClick();
		String failed = a.getString(R.string.weibosdk_send_failed) + ":invalid access token";
		PlaySoundTest.await(() -> ShadowToast.showedToast(failed));
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertTrue(StatusesAPI.posts.isEmpty());
		assertEquals(0, pref("share_acc"));
	}
}
