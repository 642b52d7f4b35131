package com.valtara.babyVideoStatus;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * A clip played once, in the style of the *_end classes: its own MediaPlayer, reloaded by each
 * preparePlay and freed by release(). Subclasses name the clip, its id, what follows it and its
 * still.
 */
public abstract class OneOffVideo implements BabyVideoStatus {

	private MediaPlayer mPlayer;

	@Override
	public void preparePlay(Activity act, String resID,
			OnCompletionListener ocl) {
		// Reloads on every call. An IOException is swallowed, and a released player is rebuilt.
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd = act.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.setLooping(false);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(ocl);
		} catch (IOException e) {
		}
	}

	@Override
	public void play(SurfaceView surfaceView) {
		// mPlayer is null before a successful preparePlay or after release.
		mPlayer.setDisplay(surfaceView.getHolder());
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
		// Stops only while playing, then releases and nulls the field; repeated calls do nothing.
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
}
