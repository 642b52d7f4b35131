/*
 * Plays the second nappy clip through one MediaPlayer that is loaded from the assets only once
 * between releases. The prepared flag turns repeat preparePlay calls into no-ops, so a following
 * play calls start() again on the clip already loaded. canTransition accepts this state itself or
 * V_BabyNappy_Second_end.
 */
package com.valtara.babyVideoStatus;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.SurfaceView;

import com.valtara.R;

import java.io.IOException;

public class V_BabyNappy_Second implements BabyVideoStatus {
	private MediaPlayer mPlayer;

	/**
	 * Set only after prepare() succeeds. release clears it, so the next preparePlay loads the clip
	 * again.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_SECOND;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_secondnappylooping.mp4";
		} else {
			res = "girl_secondnappylooping.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// instanceof yields false for null, so a null next state is refused.
		if (bVS instanceof V_BabyNappy_Second
				|| bVS instanceof V_BabyNappy_Second_end) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		if (!prepared) {
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					mPlayer.reset();
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor afd;
				afd = context.getAssets().openFd(resID);
				mPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();

				// Looping stays off, so each pass ends and fires the completion listener instead
				// of repeating inside the player.
				mPlayer.setLooping(false);
				mPlayer.prepare();
				// A later preparePlay call before release() keeps this listener, since the prepared
				// check skips the whole setup.
				mPlayer.setOnCompletionListener(listener);
				prepared = true;
			} catch (IOException e) {
				// ignore
			}
		}
	}

	@Override
	public void play(SurfaceView sv) {
		// Needs a prior preparePlay, because mPlayer is null until then.
		mPlayer.setDisplay(sv.getHolder());
		mPlayer.start();
	}

	@Override
	public void unloading() {
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}

	@Override
	public void release() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
			// Cleared together with the player. If the player were null while the flag stayed
			// true, preparePlay would skip creating a player and play would fail.
			prepared = false;
		}
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean isMale) {
		int res;
		if (isMale) {
			res = R.drawable.boy_secondnappylooping;
		} else {
			res = R.drawable.girl_secondnappylooping;
		}
		return res;
	}
}
