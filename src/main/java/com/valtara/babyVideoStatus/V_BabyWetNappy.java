/*
 * Plays the wet-nappy clip through one MediaPlayer that is loaded from the assets once and kept
 * until release. While prepared is true, repeat preparePlay calls change nothing, so play restarts
 * the same clip with its first listener. canTransition accepts this state itself or
 * V_BabyNappy_Untied_begin. getEndImageID returns the less-cry drawable.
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

// Waiting for Untied Nappy
public class V_BabyWetNappy implements BabyVideoStatus {
	private MediaPlayer mPlayer;
	/**
	 * True only after prepare() succeeds, until release(); while true, preparePlay skips loading,
	 * so the loaded asset and listener stay.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.WET;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_wetnappylooping.mp4";
		} else {
			res = "girl_wetnappylooping.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// instanceof is false for null, so a null next state is refused.
		if (bVS instanceof V_BabyWetNappy
				|| bVS instanceof V_BabyNappy_Untied_begin) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		// If an earlier load threw IOException, the flag is still false and this retries the whole
		// setup.
		if (!prepared) {
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					// reset() returns a previously used player to the idle state that
					// setDataSource needs.
					mPlayer.reset();
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor afd;
				afd = context.getAssets().openFd(resID);
				mPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();

				mPlayer.setLooping(false);
				// Blocks until the clip is ready. Only a successful prepare leads to the listener
				// and flag being set.
				mPlayer.prepare();
				mPlayer.setOnCompletionListener(listener);
				prepared = true;
			} catch (IOException e) {
				// ignore
			}
		}
	}

	@Override
	public void play(SurfaceView sv) {
		// mPlayer is null before the first preparePlay and after release, so play needs a
		// preceding preparePlay.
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
			// Reset together with the player, so the next preparePlay loads into a new player
			// instead of returning early.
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
			res = R.drawable.boy_lesscry;
		} else {
			res = R.drawable.girl_lesscry;
		}
		return res;
	}
}
