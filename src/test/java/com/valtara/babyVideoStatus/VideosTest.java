/*
 * Builds MainActivity for each test, with every media source reporting a 1000 ms clip, and checks
 * the baby's video statuses. `statuses()` returns one fresh instance of each status class. The
 * tests check four things: each clip of each status has a boy or girl name, plays and has an end
 * image; neighbouring clips in a status, and the last clip of a nappy step, may lead into the
 * next; the shared player plays a clip to its end; and clips load again after release.
 */
package com.valtara.babyVideoStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceView;

import com.valtara.MainActivity;
import com.valtara.babyStatus.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
	private ActivityController<MainActivity> controller;
	private MainActivity act;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		act = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/**
	 * A new array on each call, so no test reuses another's status objects; some statuses need the
	 * activity to build.
	 */
	private BabyStatus[] statuses() {
		return new BabyStatus[] { new BabyIdle(act), new BabyDisco(act), new BabyCry(),
				new BabyMoreCry(), new BabySleep(act), new BabyNight(), new BabyFeed(),
				new BabyChange(), new BabyWaitChange(), new BabyFirstChange(),
				new BabyWaitFirstChange(), new BabySecondChange(), new BabyWaitSecondChange(),
				new BabyThirdChange(), new BabyPacify(), new BabySing(), new BabyToy() };
	}

	@Test
	public void everyStatusPlaysItsClipsForABoyAndAGirl() {
		SurfaceView sv = new SurfaceView(act);
		for (boolean male : new boolean[] { true, false }) {
			// The static release before each pass makes the boy and girl passes both start from
			// released players.
			BabyIdle.releaseVideo();
			BabyDisco.releaseVideo();
			for (BabyStatus s : statuses())
				for (BabyVideoStatus v : s.getVideos()) {
					String clip = v.getVideoId(male);
					assertTrue(clip, clip.startsWith(male ? "boy_" : "girl_"));
					v.preparePlay(act, clip, null);
					v.play(sv);
					// a clip that is missing leaves the player unprepared, and it does not play
					assertTrue(clip, v.getMp().isPlaying());
					assertTrue(v.getEndImageID(male) != 0);
				}
		}
	}

	@Test
	public void eachStatusChainsItsClipsAndLeadsIntoTheNext() {
		for (BabyStatus s : statuses()) {
			BabyVideoStatus[] v = s.getVideos();
			// `i + 1 < v.length` stops at the last pair, so a status with a single clip checks
			// nothing here.
			for (int i = 0; i + 1 < v.length; i++)
				assertTrue(s + ": " + v[i] + " -> " + v[i + 1], v[i].canTransition(v[i + 1]));
		}
		// the clip that ends each nappy step leads into the next step's loop
		assertTrue(last(new BabyChange()).canTransition(new BabyWaitChange().getVideos()[0]));
		assertTrue(last(new BabyFirstChange()).canTransition(new BabyWaitFirstChange().getVideos()[0]));
		assertTrue(new V_BabyNappy_Untied().canTransition(new V_BabyNappy_Untied_end()));
		// a beginning leads only into its own loop
		assertFalse(new V_BabyCry_begin().canTransition(new V_BabyHappy()));
		assertFalse(new V_BabyNappy_Untied_end().canTransition(new V_BabyNappy_Untied()));
		assertEquals(BabyVideoStatus_id.NAPPY_UNTIED_END, new V_BabyNappy_Untied_end().getStatusId());
	}

	private static BabyVideoStatus last(BabyStatus s) {
		BabyVideoStatus[] v = s.getVideos();
		return v[v.length - 1];
	}

	@Test
	public void sharedPlayerPlaysAClipToItsEnd() {
		MediaPlayerClass shared = MediaPlayerClass.getInstance();
		assertNotNull(shared.getMP());
		final boolean[] done = new boolean[1];
		shared.preparePlay(act, "girl_toy.mp4", new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				done[0] = true;
			}
		});
		shared.playWithoutImage(new SurfaceView(act), act);
		assertTrue(shared.getMP().isPlaying());
		// Advancing 1001 ms passes the 1000 ms clip length, so the completion listener fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		assertTrue(done[0]);
	}

	@Test
	public void anEndClipClosesTheAssetDescriptorItLoaded() {
		final FileDescriptor[] fd = new FileDescriptor[1];
		// Records the FileDescriptor handed to the player and returns a string key for it;
		// afterwards, an invalid descriptor shows it was closed.
		DataSource.setFileDescriptorTransform((f, offset) -> {
			fd[0] = f;
			return f + "@" + offset;
		});
		new V_BabyCry_end().preparePlay(act, "boy_lesscry_idle.mp4", null);
		assertFalse(fd[0].valid());
	}

	@Test
	public void aReleasedLoopLoadsAgainOnItsNextPreparePlay() {
		SurfaceView sv = new SurfaceView(act);
		for (BabyVideoStatus v : new BabyVideoStatus[] { new V_BabyNappy_First(),
				new V_BabyNappy_Second(), new V_BabyNappy_Untied(), new V_BabyPacify() })
			for (int i = 0; i < 2; i++) {
				v.preparePlay(act, v.getVideoId(true), null);
				v.play(sv);
				assertTrue(v + " pass " + i, v.getMp().isPlaying());
				v.release();
			}
	}
}
