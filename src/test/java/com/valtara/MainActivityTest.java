/*
 * Drives MainActivity through the baby's states. Buttons found by tag choose an action, taps on
 * the video surface answer it, and advancing the main looper clock plays the clips through. State
 * is kept in two places. The score preferences hold the score, birth time, gender, sleep flag and
 * the pending request under NOISY. The default preferences hold per-action counters. Tests preset
 * both and check them afterwards. Every test must open the activity through start, because
 * tearDown releases it through the controller. Every media player reports a length of 1000 ms, so
 * play can count clips in looper time. Further cases cover the side views, the disco music picker,
 * the video preview, and a popup fetched from a local HTTP server.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtara.babyStatus.*;
import com.valtara.babyVideoStatus.MediaPlayerClass;
import com.valtara.views.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Score preferences, which tests seed before start and read afterwards.
	 */
	private SharedPreferences score;
	/**
	 * Set by start. tearDown takes it through pause, stop and destroy, so a test that never calls
	 * start would fail there.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		// Every data source reports a duration of 1000 ms with no preparation delay, so one clip
		// ends just before 1001 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		score = RuntimeEnvironment.getApplication().getSharedPreferences(TaskService.SCORE,
				Context.MODE_PRIVATE);
	}

	// the shared videos are released as the app does when the screen goes
	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	// the app starts MainActivity; the device's surface appears
	private MainActivity start(Intent intent) {
		// setup runs create, start, resume and visible before the surface callbacks below.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity a = controller.get();
		SurfaceView sv = (SurfaceView) a.findViewById(R.id.surfaceView_video);
		// The fake holder has no real surface, so its callbacks are called by hand, as if the
		// device's surface had just been created.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(sv.getHolder());
		return a;
	}

	private static void play(int clips) {
		// Advances 1001 ms per clip so that each clip of 1000 ms finishes; for example, play(4)
		// moves the clock 4004 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001 * clips));
	}

	private static void click(MainActivity a, String tag) {
		// Searching from the decor view finds tagged views in open overlays as well as in the main
		// layout.
		a.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	private static void tapBaby(MainActivity a) {
		a.findViewById(R.id.surfaceView_video).performClick();
	}

	private static View top(MainActivity a) {
		// The first child of the top frame is the overlay that is open, or null when none is.
		return ((FrameLayout) a.findViewById(R.id.FrameLayout_TOP)).getChildAt(0);
	}

	private static int count(String key) {
		// Counters are read from the default preferences under the StatisticsActivity keys; a
		// missing key counts as 0.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getInt(key, 0);
	}

	@Test
	public void birthStoresTheBabyAndMakesItsPoster() {
		// Taken before start, so the stored birth time must be this value or later.
		long before = System.currentTimeMillis();
		MainActivity a = start(new Intent().putExtra("first_time", true));
		// A newborn begins with a score of 50.
		assertEquals(50, score.getInt(TaskService.CURRENT_SCORE, -1));
		assertTrue(score.getLong(TaskService.BIRTHTIME, 0) >= before);
		assertTrue(score.contains(TaskService.MALE));
		assertTrue(a.getCurrentStatus() instanceof BabyIdle);
		assertTrue(a.getCurrentVideo().getMp().isPlaying());

		// The first open shows the find-baby view. Its button leads to a name form, and submitting
		// the form shows the poster with both names.
		assertTrue(top(a) instanceof FindBabyView);
		click(a, "findbaby");
		((EditText) a.findViewById(R.id.editText1)).setText("小宝");
		((EditText) a.findViewById(R.id.editText2)).setText("妈妈");
		click(a, "submit");
		assertTrue(top(a) instanceof ShowPosterView);
		assertEquals("小宝", ((TextView) a.findViewById(R.id.textView_baby_name)).getText().toString());
		assertEquals("妈妈", ((TextView) a.findViewById(R.id.textView_par_name)).getText().toString());
	}

	@Test
	public void anActionWaitsForATapAndIsCounted() {
		MainActivity a = start(new Intent());
		// Pacify only puts the baby into a waiting state; the action itself starts on the tap.
		click(a, "pacify");
		assertTrue(a.getCurrentStatus() instanceof BabyWaitPacify);
		play(2);
		// the idle clip that was running keeps looping while the baby waits
		assertTrue(a.getCurrentVideo().getMp().isPlaying());
		click(a, "feed");
		assertTrue("a waiting baby refuses another action", a.getCurrentStatus() instanceof BabyWaitPacify);
		tapBaby(a);
		assertTrue(a.getCurrentStatus() instanceof BabyPacify);
		play(4);
		assertTrue("after pacifying the baby sleeps", a.getCurrentStatus() instanceof BabySleep);
		// Only the answered action is counted; the refused feed leaves its counter at 0.
		assertEquals(1, count(StatisticsActivity.PACIFY_LOC));
		assertEquals(0, count(StatisticsActivity.FEED_LOC));

		tapBaby(a);
		assertTrue(a.getCurrentStatus() instanceof BabyIdle);
		// the sleep's end chose the baby's next request, and back in idle it cries for it
		assertFalse(score.getString(TaskService.NOISY, "").equals(""));
		// Three clips of idle pass before the crying starts.
		play(3);
		assertTrue(a.getCurrentStatus() instanceof BabyCry);
	}

	@Test
	public void theNappyIsChangedInThreeTaps() {
		// A WAPE request makes the baby cry from the first clip. A score of 95 plus the reward
		// passes 100, so the last check shows the cap.
		score.edit().putString(TaskService.NOISY, TaskService.WAPE).putInt(TaskService.CURRENT_SCORE, 95).commit();
		MainActivity a = start(new Intent());
		play(1);
		assertTrue(a.getCurrentStatus() instanceof BabyCry);
		click(a, "change");
		play(6);
		assertTrue(a.getCurrentStatus() instanceof BabyWaitChange);
		tapBaby(a);
		play(2);
		assertTrue(a.getCurrentStatus() instanceof BabyWaitFirstChange);
		tapBaby(a);
		play(2);
		assertTrue(a.getCurrentStatus() instanceof BabyWaitSecondChange);
		// The request stays pending through the first two changes.
		assertEquals(TaskService.WAPE, score.getString(TaskService.NOISY, ""));
		tapBaby(a);
		assertTrue(a.getCurrentStatus() instanceof BabyThirdChange);
		// The third tap clears the request to an empty string; the default "x" would come back if
		// the key were removed instead.
		assertEquals("", score.getString(TaskService.NOISY, "x"));
		assertEquals("the score stops at 100", 100, score.getInt(TaskService.CURRENT_SCORE, 0));
	}

	@Test
	public void aRequestIsAnsweredOnlyByItsAction() {
		score.edit().putString(TaskService.NOISY, TaskService.TOY).putInt(TaskService.CURRENT_SCORE, 50)
				.putBoolean(TaskService.SLEEP, false).commit();
		MainActivity a = start(new Intent());
		play(1);
		assertTrue(a.getCurrentStatus() instanceof BabyCry);
		tapBaby(a);
		assertTrue(a.getCurrentStatus() instanceof BabyMoreCry);
		// A wrong action leaves both the request and the score untouched.
		click(a, "feed");
		assertEquals(TaskService.TOY, score.getString(TaskService.NOISY, ""));
		assertEquals(50, score.getInt(TaskService.CURRENT_SCORE, 0));
		play(6);
		assertTrue("still unanswered, the baby cries again", a.getCurrentStatus() instanceof BabyCry);

		// Play followed by a tap answers the request: it is cleared and the score rises by 10,
		// from 50 to 60.
		click(a, "play");
		tapBaby(a);
		assertTrue(a.getCurrentStatus() instanceof BabyToy);
		assertEquals("", score.getString(TaskService.NOISY, "x"));
		assertEquals(60, score.getInt(TaskService.CURRENT_SCORE, 0));
	}

	@Test
	public void lightsDarkenTheScreenWhileTheBabySleeps() {
		MainActivity a = start(new Intent());
		// Lights followed by a tap starts the night state with a dark overlay. The overlay is gone
		// within six clips' time, and the action is counted once.
		click(a, "lights");
		tapBaby(a);
		assertTrue(a.getCurrentStatus() instanceof BabyNight);
		assertTrue(top(a) instanceof DarkView);
		play(6);
		assertNull(top(a));
		assertEquals(1, count(StatisticsActivity.LIGHT_LOC));
	}

	@Test
	public void eachViewOpensAndBackClosesIt() {
		MainActivity a = start(new Intent());
		// Parallel arrays: each tag must open the view class at the same index.
		String[] tags = { "help", "giveup", "photo", "video" };
		Class<?>[] views = { HelpsView.class, GiveupView.class, Preview_image_View.class,
				Preview_video_View.class };
		for (int i = 0; i < tags.length; i++) {
			click(a, tags[i]);
			assertTrue(tags[i], views[i].isInstance(top(a)));
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// 500 ms of looper time lets any delayed closing work run before the checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertNull(tags[i], top(a));
			// Closing each view must leave the baby's clip playing again.
			assertTrue(tags[i], a.getCurrentVideo().getMp().isPlaying());
		}
		// At a score of 0, giveup opens Giveup1View instead of GiveupView.
		score.edit().putInt(TaskService.CURRENT_SCORE, 0).commit();
		click(a, "giveup");
		assertTrue(top(a) instanceof Giveup1View);

		click(a, "stats");
		assertEquals(StatisticsActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The first Back closes Giveup1View; the second, with no view open, shows the exit dialog.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull("with no view open, Back asks to exit", ShadowDialog.getLatestDialog());
	}

	@Test
	public void discoPlaysTheChosenMusicAndEndsBackInIdle() {
		MainActivity a = start(new Intent());
		click(a, "disco");
		assertTrue(a.getCurrentStatus() instanceof BabyDisco);
		assertTrue(top(a) instanceof DiscoView);
		// The music is requested from the system as any audio content.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());
		// no music chosen: the disco is over
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(a.getCurrentStatus() instanceof BabyIdle);
		assertNull(top(a));
		assertEquals(1, count(StatisticsActivity.DISCO_LOC));
	}

	@Test
	public void musicMadeAfterBackClosedTheDiscoIsReleasedUnplayed() throws Exception {
		MainActivity a = start(new Intent());
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Background tasks are queued instead of run, so the test decides when the music gets
		// made.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		List<MediaPlayer> made = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created from here on.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(mp));
		click(a, "disco");
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///song.mp3")));
		// Back while the music is still being made on the worker thread
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(top(a));
		// Players made before Back are dropped, so only the one made by the worker is counted.
		made.clear();
		// Robolectric's stand-in for view animations would run the ball's endless rotation forever
		ShadowView.setUseRealViewAnimations(true);
		try {
			// A plain thread stands in for the executor. Idling afterwards delivers the task's
			// result on the main thread.
			Thread worker = new Thread(tasks.get(0));
			worker.start();
			worker.join();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			ShadowView.setUseRealViewAnimations(false);
		}
		assertEquals(1, made.size());
		// END is the state a player reaches once it is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(made.get(0)).getState());
	}

	@Test
	public void thePreviewPlaysTheRecordedClipsAndGivesTheBabyBack() {
		MainActivity a = start(new Intent());
		play(2);
		click(a, "video");
		// Opening the preview pauses the baby's clip.
		assertFalse(a.getCurrentVideo().getMp().isPlaying());
		View playPause = a.findViewById(R.id.imageView32);
		playPause.performClick();
		// After the play click, the shared MediaPlayerClass player is the preview's, and it must
		// be playing.
		MediaPlayer preview = MediaPlayerClass.getInstance().getMP();
		assertTrue(preview.isPlaying());
		playPause.performClick();
		assertFalse(preview.isPlaying());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(a.getCurrentVideo().getMp().isPlaying());
		// Back hands the shared player back to the baby's own player, checked by identity.
		assertTrue(MediaPlayerClass.getInstance().getMP() == a.getCurrentVideo().getMp());
	}

	@Test
	public void thePopupIsReadFromTheSettingsAddressAndClosedByItsCorner() throws Exception {
		final byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 picks a free port. The address is read before start because the JSON must name
		// the image url on this server.
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", ex -> {
			// Paths ending in .png get the image bytes. Every other path gets the popup JSON,
			// whose img points back to this server and whose close fields mark 0, 0, 50, 50.
			byte[] body = ex.getRequestURI().getPath().endsWith(".png") ? png
					: ("{\"id\":1,\"img\":\"" + base + "/p.png\",\"redir\":\"http://example.com\","
							+ "\"closex\":0,\"closey\":0,\"closew\":50,\"closeh\":50}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			// The popup address is stored under popup_url in the default preferences before the
			// activity starts.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("popup_url", base + "/popup.json").commit();
			MainActivity a = start(new Intent());
			// The fetch runs off the main thread, so the test polls up to 100 times, 50 ms apart
			// (about 5 s), idling the looper until the popup appears.
			for (int i = 0; i < 100 && top(a) == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(top(a) instanceof PopupLinkView);
			// While the popup is open, the baby's clip is paused.
			assertFalse(a.getCurrentVideo().getMp().isPlaying());
			View img = a.findViewById(R.id.imageView161);
			// A down event 10 px inside the image's top-left corner falls within the 50 by 50
			// close area.
			top(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					img.getLeft() + 10, img.getTop() + 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertNull(top(a));
			assertTrue(a.getCurrentVideo().getMp().isPlaying());
		} finally {
			server.stop(0);
		}
	}
}
