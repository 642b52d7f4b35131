/*
 * Shows global averages held in public static fields next to this device's own counters from
 * default SharedPreferences. Per-action totals are divided by the player count avg_girl + avg_boy,
 * and every figure passes through getStringFormatted, which abbreviates values over 1000. Each
 * board is a ViewGroup whose first two children are its two faces. A tap rotates the board
 * edge-on, then DisplayNextView swaps which face is visible and rotates the new face back to flat.
 */
package com.valtara;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.brivevik.utils.Rotate3dHAnimation;
import com.brivevik.utils.Rotate3dVAnimation;

public class StatisticsActivity extends Activity {
	/**
	 * Both start at 1 so the divisor avg_girl + avg_boy is 2 until something assigns them; a sum
	 * of 0 would throw ArithmeticException in onCreate.
	 */
	public static int avg_girl = 1;
	public static int avg_boy = 1;

	/**
	 * Totals per action, divided by the player count for display, except avg_share, which is shown
	 * undivided.
	 */
	public static int avg_light;
	public static int avg_share;
	public static int avg_feed;
	public static int avg_pacify;
	public static int avg_sing;
	public static int avg_disco;
	public static int avg_change;
	public static int avg_play;

	/**
	 * Preference keys of the local per-action counters, read with a default of 0; share_loc is the
	 * one the share screens increment.
	 */
	public static final String FEED_LOC = "e1_loc";
	public static final String CHANGE_LOC = "e2_loc";
	public static final String DISCO_LOC = "e3_loc";
	public static final String SING_LOC = "e4_loc";
	public static final String LIGHT_LOC = "e5_loc";
	public static final String PACIFY_LOC = "e6_loc";
	public static final String PLAY_LOC = "e7_loc";
	public static final String SHARE_LOC = "share_loc";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int height = getResources().getDisplayMetrics().heightPixels;

		// Only a display exactly 1280 pixels tall gets the alternate layout; every other height
		// uses the default one.
		if (height == 1280)
			setContentView(R.layout.statistics_1280);
		else
			setContentView(R.layout.statistics);
		((TextView) findViewById(R.id.TextView_boy)).setText(avg_boy * 100
				/ (avg_girl + avg_boy) + "%");
		((TextView) findViewById(R.id.textView_girl)).setText(avg_girl * 100
				/ (avg_girl + avg_boy) + "%");
		((TextView) findViewById(R.id.TextView_disco_g))
				.setText(getStringFormatted(avg_disco / (avg_girl + avg_boy)));
		((TextView) findViewById(R.id.TextView_change_g)).setText(String
				.valueOf(getStringFormatted(avg_change / (avg_girl + avg_boy))));
		((TextView) findViewById(R.id.TextView_feed_g)).setText(String
				.valueOf(getStringFormatted(avg_feed / (avg_girl + avg_boy))));
		((TextView) findViewById(R.id.TextView_light_g)).setText(String
				.valueOf(getStringFormatted(avg_light / (avg_girl + avg_boy))));
		((TextView) findViewById(R.id.TextView_pacify_g)).setText(String
				.valueOf(getStringFormatted(avg_pacify / (avg_girl + avg_boy))));
		((TextView) findViewById(R.id.TextView_play_g)).setText(String
				.valueOf(getStringFormatted(avg_play / (avg_girl + avg_boy))));
		((TextView) findViewById(R.id.TextView_sing_g)).setText(String
				.valueOf(getStringFormatted(avg_sing / (avg_girl + avg_boy))));
		((TextView) findViewById(R.id.TextView_share_g))
				.setText(String.valueOf(getStringFormatted(avg_share)));

		// Local counts come from the default preferences file, the same one the share screens
		// write to.
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		((TextView) findViewById(R.id.TextView_disco_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(DISCO_LOC, 0))));
		((TextView) findViewById(R.id.TextView_feed_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(FEED_LOC, 0))));
		((TextView) findViewById(R.id.TextView_light_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(LIGHT_LOC, 0))));
		((TextView) findViewById(R.id.TextView_pacify_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(PACIFY_LOC, 0))));
		((TextView) findViewById(R.id.TextView_play_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(PLAY_LOC, 0))));
		((TextView) findViewById(R.id.TextView_share_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(SHARE_LOC, 0))));
		((TextView) findViewById(R.id.TextView_sing_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(SING_LOC, 0))));
		((TextView) findViewById(R.id.TextView_change_p)).setText(String
				.valueOf(getStringFormatted(p.getInt(CHANGE_LOC, 0))));
	}

	/**
	 * The view must be a ViewGroup with at least two children. If the first child is hidden, the
	 * board turns to +90 degrees and the first child then comes in from -90. Otherwise it turns to
	 * -90 and the second child comes in from +90, so the flip keeps one direction.
	 */
	public void onBoardClick(View v) {
		ViewGroup gv = (ViewGroup) v;
		if (gv.getChildAt(0).getVisibility() == View.GONE)
			applyRotation(gv, 0, 90);
		else
			applyRotation(gv, 0, -90);
	}

	/**
	 * Rotation is about the container's centre. A container taller than wide uses
	 * Rotate3dHAnimation, and any other uses Rotate3dVAnimation.
	 */
	private void applyRotation(ViewGroup mContainer, float start, float end) {
		final float centerX = (float) mContainer.getWidth() / 2.0f;
		final float centerY = (float) mContainer.getHeight() / 2.0f;
		Animation rotation;
		if (mContainer.getWidth() < mContainer.getHeight()) {
			rotation = new Rotate3dHAnimation(start, end, centerX, centerY,
					310.0f, true);
		} else {
			rotation = new Rotate3dVAnimation(start, end, centerX, centerY,
					310.0f, true);
		}

		// fillAfter holds the edge-on end pose until the second half replaces it. Accelerate here
		// and decelerate in the second half make the flip slow at both ends.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(mContainer));

		mContainer.startAnimation(rotation);
	}

	// Swaps the two faces of the board halfway through the flip and rotates the new face in.
	private final class DisplayNextView implements Animation.AnimationListener {
		private final ViewGroup mContainer;

		private DisplayNextView(ViewGroup container) {
			mContainer = container;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

			// The face swap is posted to the view's queue rather than done inside the end
			// callback, then the second half is started from there.
			mContainer.post(new Runnable() {
				public void run() {

					// The centre is measured again inside the runnable, when the second half is
					// built.
					final float centerX = mContainer.getWidth() / 2.0f;
					final float centerY = mContainer.getHeight() / 2.0f;

					Animation rotation;
					if (mContainer.getChildAt(0).getVisibility() == View.GONE) {
						mContainer.getChildAt(0).setVisibility(View.VISIBLE);
						mContainer.getChildAt(1).setVisibility(View.GONE);

						// The face just made visible takes focus, so focus does not stay on the
						// hidden one.
						mContainer.getChildAt(0).requestFocus();

						if (mContainer.getWidth() < mContainer.getHeight()) {
							rotation = new Rotate3dHAnimation(-90, 0, centerX,
									centerY, 310.0f, false);
						} else {
							rotation = new Rotate3dVAnimation(-90, 0, centerX,
									centerY, 310.0f, false);
						}

					} else {
						mContainer.getChildAt(1).setVisibility(View.VISIBLE);
						mContainer.getChildAt(0).setVisibility(View.GONE);

						mContainer.getChildAt(1).requestFocus();

						if (mContainer.getWidth() < mContainer.getHeight()) {
							rotation = new Rotate3dHAnimation(90, 0, centerX,
									centerY, 310.0f, false);
						} else {
							rotation = new Rotate3dVAnimation(90, 0, centerX,
									centerY, 310.0f, false);
						}
					}

					rotation.setDuration(500);
					rotation.setFillAfter(true);
					rotation.setInterpolator(new DecelerateInterpolator());

					mContainer.startAnimation(rotation);
				}
			});
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	public void pressPrev(View v) {
		finish();
	}

	/**
	 * Values above 1000 become whole thousands with a "K", truncated: 1999 gives "1K" and 2500
	 * gives "2K". Exactly 1000 and anything smaller, including negatives, are shown as is.
	 */
	private String getStringFormatted(int num) {
		return num > 1000 ? num / 1000 + "K" : num + "";
	}

}
