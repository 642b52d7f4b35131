/*
 * Plays a one-shot clip, boy or girl version picked by isMale, through one MediaPlayer that is
 * reloaded from the assets on every preparePlay call. Calls are expected in the order preparePlay,
 * play, unloading and release. canTransition accepts only the three idle states next, and
 * getEndImageID returns the idle drawable.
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

public class V_BabyToy_end implements BabyVideoStatus {
	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.TOY_END;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_toy_idle.mp4";
		} else {
			res = "girl_toy_idle.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// Any of the three idle states is accepted. A null argument fails every instanceof test
		// and returns false.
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
				// A reused player must be reset to idle before it accepts a new data source.
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.setLooping(false);
			// prepare() is synchronous. On IOException the catch swallows it, so no listener is
			// set for that load.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(listener);
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void play(SurfaceView sv) {
		// Requires a preceding preparePlay, since mPlayer is null before it and after release.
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
		// stop() runs only if the player is playing. The player is then freed and the field nulled
		// for the next preparePlay.
		if (mPlayer != null) {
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
