/*
 * Plays the pacify clip through one MediaPlayer that stays loaded from the first successful
 * preparePlay until release. The prepared flag turns later preparePlay calls into no-ops, keeping
 * both the clip and the first listener. canTransition accepts this state itself or
 * V_BabyPacify_end.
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

public class V_BabyPacify implements BabyVideoStatus {
	private MediaPlayer mPlayer;
	/**
	 * Becomes true only after prepare() succeeds, and false again in release.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.PACIFY;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_pacifylooping.mp4";
		} else {
			res = "girl_pacifylooping.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// instanceof is false for null, so a null next state is refused.
		if (bVS instanceof V_BabyPacify || bVS instanceof V_BabyPacify_end) {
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
					// Created on the first load. After a failed load the player is reused and
					// reset to the idle state.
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
				// always set looping to false
				mPlayer.setLooping(false);
				// Synchronous prepare. If it throws IOException, the flag stays false and the next
				// preparePlay retries.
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
		// Requires a player created by preparePlay, since mPlayer starts as null.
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
			// Reset together with the player, so the next preparePlay creates a new player rather
			// than skipping.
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
			res = R.drawable.boy_pacify;
		} else {
			res = R.drawable.girl_pacify;
		}
		return res;
	}
}
