/*
 * Plays the sleeping clip through one MediaPlayer that is loaded from the assets on the first
 * successful preparePlay. The prepared flag turns later preparePlay calls into no-ops. release
 * frees nothing, so the loaded player and its first listener remain for the life of this object.
 * canTransition accepts this state itself or V_BabySleep_end.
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

public class V_BabySleep implements BabyVideoStatus {
	private MediaPlayer mPlayer;
	/**
	 * Set after a successful prepare(). No method in this class clears it again.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.SLEEP;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_sleepingloop.mp4";
		} else {
			res = "girl_sleepingloop.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// instanceof is false for null, so a null next state is refused.
		if (bVS instanceof V_BabySleep || bVS instanceof V_BabySleep_end) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		// Once prepared, this whole block is skipped, so a different resID or listener passed
		// later has no effect.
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

				mPlayer.setLooping(false);
				// If this throws IOException, the flag stays false and a later call retries the
				// load.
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
		// Requires a prior preparePlay, since mPlayer is null until then.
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
		// NO RELEASE
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean isMale) {
		int res;
		if (isMale) {
			res = R.drawable.boy_sleep;
		} else {
			res = R.drawable.girl_sleep;
		}
		return res;
	}
}
