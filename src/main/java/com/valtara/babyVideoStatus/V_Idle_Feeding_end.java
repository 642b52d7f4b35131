/*
 * Plays the clip that leads from feeding back to idle, after which any of the three idle variants
 * may follow. Each preparePlay call reloads the asset, reusing the existing player after a reset
 * or making a new one. play shows it on a surface. release stops and frees the player and clears
 * the field.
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
public class V_Idle_Feeding_end implements BabyVideoStatus{

	private MediaPlayer mPlayer;

	public V_Idle_Feeding_end() {

	}

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.FEED_END;
	}

	@Override
	public String getVideoId(boolean isBoy) {
		return isBoy ? "boy_feeding_idle.mp4" : "girl_feeding_idle.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus transition) {
		// Only the three idle variants may follow.
		return ((transition instanceof V_Idle_1) ||
				(transition instanceof V_Idle_2) ||
				(transition instanceof V_Idle_3));
	}

	@Override
	public void preparePlay(Activity context, String url, OnCompletionListener videoCompletionListener) {
		try {
			if(mPlayer == null){
				mPlayer = new MediaPlayer();
			}
			else{
				// A reused player is reset before its new data source is set.
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(url);
			mPlayer.setDataSource(
			afd.getFileDescriptor(),
			afd.getStartOffset(),
			afd.getLength());
			// The descriptor can be closed once setDataSource has returned.
			afd.close();
			
			mPlayer.setLooping(false);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(videoCompletionListener);
		} catch (IOException e1) {
		}
	}

	@Override
	public void unloading() {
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
		if(mPlayer != null){
			if(mPlayer.isPlaying()){
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	/**
	 * Always false, as preparePlay reloads on each call.
	 */
	public boolean isPrepared() {
		return false;
	}

	@Override
	public int getEndImageID(boolean isBoy) {
		// Returns the idle still, matching the idle state this clip leads into.
		return isBoy ? R.drawable.boy_idle : R.drawable.girl_idle;
	}
}
