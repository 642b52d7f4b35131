/*
 * Plays a one-shot clip, boy or girl version picked by isMale, and loads it again from the assets
 * on each preparePlay call. Calls are expected in the order preparePlay, play, unloading and
 * release. canTransition accepts the widest set of next states in this file: the three idle states
 * and six states whose names end in _begin. getEndImageID returns the idle drawable.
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

public class V_BabySleep_end implements BabyVideoStatus {
	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.SLEEP_END;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_sleeping_idle.mp4";
		} else {
			res = "girl_sleeping_idle.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// Nine types are accepted: V_Idle_1 to V_Idle_3 and six _begin states. A null argument
		// fails every instanceof test, so it returns false.
		if (bVS instanceof V_Idle_1 || bVS instanceof V_Idle_2
				|| bVS instanceof V_Idle_3 || bVS instanceof V_Idle_Feeding_begin
				|| bVS instanceof V_BabyHappy_begin
				|| bVS instanceof V_BabyWetNappy_begin
				|| bVS instanceof V_BabyPacify_begin
				|| bVS instanceof V_BabySleep_begin
				|| bVS instanceof V_BabyToy_begin)
			return true;
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				// A used player is reset to idle, because setDataSource requires that state.
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();

			mPlayer.setLooping(false);
			// Blocking prepare. An IOException from any step is swallowed, so no listener is set
			// for that load.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(listener);
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void play(SurfaceView sv) {
		// mPlayer is null before preparePlay and after release, so this must follow preparePlay.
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
			// Stops only a playing player, then frees it and nulls the field so the next
			// preparePlay creates a new one.
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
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
