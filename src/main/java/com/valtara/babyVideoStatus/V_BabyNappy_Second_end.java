/*
 * Plays a one-shot clip, boy or girl version picked by isMale, and reloads it from the assets on
 * every preparePlay call because this class keeps no prepared flag. Calls are expected in the
 * order preparePlay, play, unloading and release. canTransition accepts only the three idle states
 * next, and getEndImageID returns the idle drawable.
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

public class V_BabyNappy_Second_end implements BabyVideoStatus {
	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_SECOND_END;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_secondnappy_thirdnappy_idle.mp4";
		} else {
			res = "girl_secondnappy_thirdnappy_idle.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// Any of the three idle states is accepted. instanceof is false for null, so null is
		// refused.
		if (bVS instanceof V_Idle_1 || bVS instanceof V_Idle_2
				|| bVS instanceof V_Idle_3) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				// reset() puts a reused player back into the idle state that setDataSource needs.
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.setLooping(false);
			// prepare() is synchronous. On IOException the catch swallows it, leaving no listener
			// set for this load.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(listener);
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void play(SurfaceView sv) {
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
		// stop() runs only while playing. release() then frees the native player, and nulling the
		// field makes the next preparePlay build a new one.
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Not an overridden method. Because nothing here tracks preparation, it returns a constant.
	 */
	public boolean isPrepared() {
		// always false
		return false;
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean isMale) {
		int res;
		if (isMale) {
			res = R.drawable.boy_idle;
		} else {
			res = R.drawable.girl_idle;
		}
		return res;
	}
}
