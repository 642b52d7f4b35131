/*
 * Plays the untied-nappy clip through one MediaPlayer that is loaded from the assets once and kept
 * until release. While prepared is true, preparePlay returns at once, so repeated play calls
 * restart the same loaded clip with its first listener. canTransition accepts this state itself or
 * V_BabyNappy_Untied_end.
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

public class V_BabyNappy_Untied implements BabyVideoStatus {
	private MediaPlayer mPlayer;
	/**
	 * Becomes true only after prepare() succeeds and false again in release(); while true,
	 * preparePlay returns at once, keeping the loaded listener and asset.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_UNTIED;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_untiednappylooping.mp4";
		} else {
			res = "girl_untiednappylooping.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// A null argument fails both instanceof tests and returns false.
		if (bVS instanceof V_BabyNappy_Untied
				|| bVS instanceof V_BabyNappy_Untied_end) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		// If a load failed with IOException, prepared stays false, so the next call tries again
		// from the start.
		if (!prepared) {
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					// A reused player must be reset to idle before setDataSource will accept a new
					// source.
					mPlayer.reset();
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor afd;
				afd = context.getAssets().openFd(resID);
				mPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();

				mPlayer.setLooping(false);
				// Blocks until the clip is ready. The listener and flag are set only when it
				// succeeds.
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
		// mPlayer is null before the first preparePlay and after release, so play must follow a
		// preparePlay.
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
			// Cleared with the player so the next preparePlay creates and loads a fresh one.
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
			res = R.drawable.boy_wetnappylooping_untiednappy;
		} else {
			res = R.drawable.girl_wetnappylooping_untiednappy;
		}
		return res;
	}
}
