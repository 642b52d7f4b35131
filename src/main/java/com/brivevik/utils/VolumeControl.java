package com.brivevik.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Shared access to the music stream's volume.
 */
public class VolumeControl {
	private static VolumeControl instance;

	private AudioManager audioManager;
	private float volume = 1;

	public static synchronized VolumeControl sharedVolumeControl() {
		if (instance == null)
			instance = new VolumeControl();
		return instance;
	}

	/**
	 * Takes the activity's audio service; true once it is held.
	 */
	public boolean systemConfigure(Activity activity) {
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null;
	}

	/**
	 * Sets the music stream to the given fraction (0 to 1) of its maximum.
	 */
	public void setSystemVolume(float fraction) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * fraction), 0);
	}

	/**
	 * MediaPlayer cannot report its volume, so the player's volume is kept as the music stream's
	 * current share of its maximum.
	 */
	public void configure(Activity activity, MediaPlayer player) {
		if (systemConfigure(activity)) {
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (max > 0)
				volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
		}
	}

	public float getVolume() {
		return volume;
	}
}
