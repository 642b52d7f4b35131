package com.valtara.babyVideoStatus;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.SurfaceView;

import java.io.IOException;

//共享的播放器
public class MediaPlayerClass {

	private static MediaPlayerClass instance;

	/**
	 * The player the views pause and resume: the running baby video's, or the clip preparePlay
	 * loaded. Never null, so it can be resumed before any video has run.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();

	/**
	 * The player preparePlay loads its clips into, reused by each call.
	 */
	private MediaPlayer clipPlayer;

	public static synchronized MediaPlayerClass getInstance() {
		if (instance == null)
			instance = new MediaPlayerClass();
		return instance;
	}

	public MediaPlayer getMP() {
		return mPlayer;
	}

	/**
	 * MainActivity puts the running baby video's player here.
	 */
	public void setMP(MediaPlayer mp) {
		if (mp != null)
			mPlayer = mp;
	}

	/**
	 * Loads an asset clip the way the videos do, into the player getMP() then returns. An
	 * IOException is swallowed.
	 */
	public void preparePlay(Activity act, String resID, OnCompletionListener ocl) {
		try {
			if (clipPlayer == null) {
				clipPlayer = new MediaPlayer();
			} else {
				clipPlayer.reset();
			}
			mPlayer = clipPlayer;
			clipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd = act.getAssets().openFd(resID);
			clipPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			clipPlayer.setLooping(false);
			clipPlayer.prepare();
			clipPlayer.setOnCompletionListener(ocl);
		} catch (IOException e) {
		}
	}

	/**
	 * Shows the held player on surfaceView and starts it.
	 */
	public void playWithoutImage(SurfaceView surfaceView, Activity act) {
		mPlayer.setDisplay(surfaceView.getHolder());
		mPlayer.start();
	}
}
