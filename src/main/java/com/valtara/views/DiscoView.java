/*
 * Disco overlay that plays a track the user picks while light animations run. onActivityResult
 * gets the pick: on success it mutes the shared app player and, when a track URI is present,
 * creates a MediaPlayer for it on a background task. That task starts the flash and rotating ball
 * animations on the UI thread, then under the view's lock either takes over and starts the player
 * or releases it if closeView already ran. discoOver on MainActivity ends the session on cancel, a
 * missing URI, a failed player or the track's end.
 */
package com.valtara.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtara.MainActivity;
import com.valtara.R;
import com.valtara.babyVideoStatus.MediaPlayerClass;
import com.brivevik.utils.VolumeControl;

public class DiscoView extends FrameLayout implements SubView {

	private View View_settings;
	/**
	 * The chosen track's player; set only by the background task and cleared by closeView.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Volume read from the shared volume control before the shared player is muted.
	 */
	private float orSound;
	// set by closeView; read and written under the view's lock, like mPlayer's hand-over
	private boolean closed;

	public DiscoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DiscoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DiscoView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater linflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View_settings = linflater.inflate(R.layout.disco, null);
		this.addView(View_settings);
		View_settings.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

	}

	@Override
	public void closeView(final SubViewClosedListener listener) {
		// The music is released before the fade starts, so it stops at once. A player still being
		// made is released by the background task when it sees closed.
		synchronized (this) {
			closed = true;
			if (mPlayer != null) mPlayer.release();
			mPlayer = null;
		}

		Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
				listener.viewClosed(DiscoView.this);
			}
		});
		startAnimation(fadeOut);
	}

	@Override
	public SubView newInstance() {
		return this;
	}

	private static final int IMG_BALL_ID[] = {R.drawable.ball1, R.drawable.ball2,
			R.drawable.ball3, R.drawable.ball4, R.drawable.ball5, R.drawable.ball6};

	private static final int IMG_FLASH_ID[] = {R.drawable.flash0, R.drawable.flash0, R.drawable.flash1,
			R.drawable.flash1, R.drawable.flash0, R.drawable.flash0, R.drawable.flash2,
			R.drawable.flash2, R.drawable.flash0, R.drawable.flash0, R.drawable.flash3,	
			R.drawable.flash3, R.drawable.flash0, R.drawable.flash0, R.drawable.flash4,
			R.drawable.flash4, R.drawable.flash0, R.drawable.flash0, R.drawable.flash5,
			R.drawable.flash5, R.drawable.flash0, R.drawable.flash0, R.drawable.flash6,
			R.drawable.flash6, R.drawable.flash0, R.drawable.flash0, R.drawable.flash7,
			R.drawable.flash7 };


	/**
	 * Eight rows; only the row count is used, as the cycle length for the ball images.
	 */
	private static final int[][] ball_color = { { 255, 0, 0 }, { 255, 127, 0 }, { 255, 255, 0 },
			{ 114, 255, 0 }, { 0, 127, 127 }, { 0, 0, 255 }, { 127, 0, 255 }, { 255, 0, 255 }, };



	/**
	 * Index into imageBall of the next light image; stays in 0..7.
	 */
	private int ballcolor = 0;

	/**
	 * Eight light images, one per ball_color row, shown in turn on the rotating ball.
	 */
	static final int imageBall[] = { R.drawable.light1, R.drawable.light2, R.drawable.light3,
			R.drawable.light4, R.drawable.light5, R.drawable.light6, R.drawable.light7,
			R.drawable.light8 };
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other result code ends the disco straight away.
		if (resultCode == Activity.RESULT_OK) {

			// The shared volume control is tied to the app's shared player before its volume is
			// read.
			VolumeControl.sharedVolumeControl().configure((Activity) getContext(),
					MediaPlayerClass.getInstance().getMP());

			orSound = VolumeControl.sharedVolumeControl().getVolume();
			// The shared player is muted while the chosen track plays.
			MediaPlayerClass.getInstance().getMP().setVolume(0, 0);

			if (data.getData() == null) {
				((MainActivity) getContext()).discoOver();

			} else {
				final Uri selectedTrackUri = data.getData();

				new AsyncTask() {
					@Override
					protected Object doInBackground(Object... args) {
						// MediaPlayer.create prepares synchronously, so it runs here, off the UI
						// thread.
						MediaPlayer player = MediaPlayer.create(getContext(), selectedTrackUri);

						// create returns null when the URI cannot be played, which ends the disco.
						if (player == null) {
							((MainActivity) getContext()).discoOver();
							return null;
						}

						((MainActivity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
								ImageView flash1 = (ImageView) findViewById(R.id.imageView41);
								// The drawables of both flash images must be AnimationDrawable, or
								// these casts throw.
								AnimationDrawable frameAnimation = (AnimationDrawable) flash1
										.getDrawable();
								frameAnimation.start();
								
								ImageView flash2 = (ImageView) findViewById(R.id.imageView42);
								AnimationDrawable frameAnimation1 = (AnimationDrawable) flash2
										.getDrawable();
								frameAnimation1.start();
								
								final ImageView ball = (ImageView) findViewById(R.id.imageView43);
								final Animation ballAnimation = AnimationUtils.loadAnimation(
										getContext(), R.anim.light_rotate);

								ballAnimation.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// restart the rotation and cycle to the next light colour
										ball.startAnimation(ballAnimation);
										// The current index is shown before it advances: with
										// ballcolor 7, light8 is set, then 8 % 8 wraps it to 0.
										ball.setImageResource(imageBall[ballcolor]);
										ballcolor++;
										ballcolor = ballcolor % ball_color.length;
									}
								});
								ball.startAnimation(ballAnimation);

							}
						});
						

						// Handed over and started only if the view is still open, else released.
						synchronized (DiscoView.this) {
							if (closed) {
								player.release();
								return null;
							}
							mPlayer = player;
							mPlayer.start();
						}
						// The track ending also ends the disco.
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								((MainActivity) getContext()).discoOver();
							}
						});
						return null;
					}
				}.execute(new Object());
			}
		} else {
			((MainActivity) getContext()).discoOver();
		}
	}

	/**
	 * Releases the track player if the background task has handed one over.
	 */
	public void releasePlayer() {
		if (mPlayer != null) mPlayer.release();
	}

}
