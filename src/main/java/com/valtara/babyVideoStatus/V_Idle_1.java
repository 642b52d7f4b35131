/*
 * Plays one of the idle baby clips and says which statuses may follow it. The boy/girl flag picks
 * the asset video and the end image. preparePlay must succeed before play, which attaches the
 * MediaPlayer to a surface and starts it. unloading only detaches the surface and release does
 * nothing, so the one prepared player is kept and reused on later plays.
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

/** Baby movie */
public class V_Idle_1 implements BabyVideoStatus{

	/**
	 * Built lazily by preparePlay; null until the first load and after a failed one.
	 */
	private MediaPlayer mPlayer;

	private boolean prepared = false;

	public V_Idle_1() {

	}

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.IDLE_1;
	}

	@Override
	public String getVideoId(boolean isBoy) {
		return isBoy ? "boy_idle1.mp4" : "girl_idle1.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus transition) {
		// Allows nine targets: the three idle variants including this one, the feeding start, and
		// the happy, wet-nappy, pacify, sleep and toy begin statuses.
		return ((transition instanceof V_Idle_1) ||
				(transition instanceof V_Idle_2) ||
				(transition instanceof V_Idle_3) ||
				(transition instanceof V_Idle_Feeding_begin) ||
				
				(transition instanceof V_BabyHappy_begin) ||
				(transition instanceof V_BabyWetNappy_begin) ||
				(transition instanceof V_BabyPacify_begin) ||
				(transition instanceof V_BabySleep_begin)||
				(transition instanceof V_BabyToy_begin));
	}

	@Override
	public void preparePlay(Activity context, String url, OnCompletionListener videoCompletionListener) {
		// Once prepared, repeat calls return at once and keep the clip already loaded.
		if(!prepared){
			try {
				if(mPlayer == null){
					mPlayer = new MediaPlayer();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					
					AssetFileDescriptor afd;
					// The asset descriptor points into the packaged file, so its start offset and
					// length must go with it.
					afd = context.getAssets().openFd(url);
					mPlayer.setDataSource(
					afd.getFileDescriptor(),
					afd.getStartOffset(),
					afd.getLength());
					afd.close();
					
					mPlayer.setLooping(false);
					mPlayer.prepare();
					mPlayer.setOnCompletionListener(videoCompletionListener);
					prepared = true;
				}
			} catch (IOException e1) {
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	@Override
	public void unloading(){
		if(mPlayer != null)
			mPlayer.setDisplay(null);
	}

	@Override
	public void play(SurfaceView surfaceview) {
		mPlayer.setDisplay(surfaceview.getHolder());
		mPlayer.start();
	}

	@Override
	public void release(){
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean isBoy){
		return isBoy ? R.drawable.boy_idle : R.drawable.girl_idle;
	}
}
