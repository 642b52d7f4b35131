/*
 * Sets the static averages and the user's own counts in the default preferences, opens
 * StatisticsActivity and checks how the figures are formatted. Boy and girl show as shares of
 * their sum: 1 and 3 give 25% and 75%. An own count of 7 shows as is, while 2500 shows as "2K",
 * cut down rather than rounded. Clicking a board runs one of two 3D rotations that swap its two
 * faces, and a second click swaps them back.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.brivevik.utils.Rotate3dHAnimation;
import com.brivevik.utils.Rotate3dVAnimation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

	private static String text(StatisticsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * `idleFor` advances the main looper's clock and runs whatever falls due in that time, which
	 * drives the animations forward.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void showsTheAveragesAndOwnCountsAndFlipsABoard() {
		StatisticsActivity.avg_boy = 1;
		StatisticsActivity.avg_girl = 3;
		StatisticsActivity.avg_feed = 8000;
		StatisticsActivity.avg_share = 1500;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(StatisticsActivity.FEED_LOC, 7).putInt(StatisticsActivity.SHARE_LOC, 2500).commit();
		StatisticsActivity a = Robolectric.setupActivity(StatisticsActivity.class);

		assertEquals("25%", text(a, R.id.TextView_boy));
		assertEquals("75%", text(a, R.id.textView_girl));
		assertEquals("2K", text(a, R.id.TextView_feed_g));
		assertEquals("1K", text(a, R.id.TextView_share_g));
		assertEquals("7", text(a, R.id.TextView_feed_p));
		assertEquals("2K", text(a, R.id.TextView_share_p));

		// The board is the parent of the feed text; child 0 is the face shown first and child 1
		// the hidden one.
		ViewGroup board = (ViewGroup) a.findViewById(R.id.TextView_feed_g).getParent();
		board.performClick(); // the first half turns the board edge-on, then the faces swap
		Animation first = board.getAnimation();
		assertTrue(first instanceof Rotate3dHAnimation || first instanceof Rotate3dVAnimation);
		assertEquals(View.VISIBLE, board.getChildAt(0).getVisibility());
		idle(2000);
		assertTrue(first.hasEnded());
		// After the first half ends, a different animation is running, which turns the board back
		// from edge-on.
		assertNotSame(first, board.getAnimation());
		assertEquals(View.GONE, board.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, board.getChildAt(1).getVisibility());

		board.performClick();
		idle(2000);
		assertEquals(View.VISIBLE, board.getChildAt(0).getVisibility());
		assertEquals(View.GONE, board.getChildAt(1).getVisibility());
	}
}
