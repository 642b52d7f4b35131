/*
 * Plays a one-shot clip, boy or girl version picked by isMale, through one MediaPlayer that every
 * preparePlay call loads again from the app assets. Calls are expected in the order preparePlay,
 * play with a surface, unloading to detach the surface, then release to stop and free the player.
 * canTransition accepts only V_BabyNappy_Second as the next state.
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

public class V_BabyNappy_First_end implements BabyVideoStatus {
	/**
	 * Created lazily by preparePlay and set back to null by release, so it is null before the
	 * first load and after each release.
	 */
	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_FIRST_END;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_firstnappy_secondnappy.mp4";
		} else {
			res = "girl_firstnappy_secondnappy.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		if (bVS instanceof V_BabyNappy_Second) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		try {
			// reset() returns a used player to the idle state that setDataSource requires; without
			// it, loading again into a used player would throw IllegalStateException.
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();

			mPlayer.setLooping(false);
			// prepare() blocks until the clip can start. If any step above throws IOException, the
			// catch swallows it and the listener is not set.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(listener);
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void play(SurfaceView sv) {
		// mPlayer stays null until preparePlay has run, so play must come after it.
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
		}
	}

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
			res = R.drawable.boy_secondnappy;
		} else {
			res = R.drawable.girl_secondnappy;
		}
		return res;
	}
}
