/*
 * Plays the toy-shake clip through one MediaPlayer that is loaded from the assets once and kept
 * until release. While prepared is set, preparePlay returns immediately, so a following play
 * restarts the same clip. canTransition accepts this state itself or V_BabyToy_end. getEndImageID
 * returns the happy drawable.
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

public class V_BabyToy implements BabyVideoStatus {
	private MediaPlayer mPlayer;
	/**
	 * Set after a successful prepare() and cleared by release(); while set, preparePlay is a no-op
	 * and keeps the loaded listener.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.TOY;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_toyshakelooping.mp4";
		} else {
			res = "girl_toyshakelooping.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// instanceof yields false for null, so a null next state returns false.
		if (bVS instanceof V_BabyToy || bVS instanceof V_BabyToy_end) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		// A load that failed with IOException leaves this false, so the next call starts over.
		if (!prepared) {

			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				} else {
					// reset() puts a previously used player back into the idle state that
					// setDataSource requires.
					mPlayer.reset();
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor afd;
				afd = context.getAssets().openFd(resID);
				mPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();

				mPlayer.setLooping(false);
				// Blocks until the clip is ready. The flag is set only after this and the listener
				// succeed.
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
		// mPlayer is null until preparePlay succeeds in creating it, so play must come after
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
			// Cleared along with the player, so the next preparePlay rebuilds the player instead
			// of skipping.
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
			res = R.drawable.boy_happy;
		} else {
			res = R.drawable.girl_happy;
		}
		return res;
	}
}
