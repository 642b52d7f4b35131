/*
 * Plays the clip that leads from idle into feeding, and only Feeding_end may follow it. Unlike the
 * idle clips, preparePlay reloads on every call, resetting any existing player. release stops and
 * frees the player, so the next preparePlay builds a fresh one.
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
public class V_Idle_Feeding_begin implements BabyVideoStatus{

	private MediaPlayer mPlayer;

	public V_Idle_Feeding_begin() {

	}

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.FEED_BEGIN;
	}

	@Override
	public String getVideoId(boolean isBoy) {
		return isBoy ? "boy_idle_feeding.mp4" : "girl_idle_feeding.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus transition) {
		// Only the feeding end status may follow.
		return ((transition instanceof V_Idle_Feeding_end));
	}

	@Override
	public void preparePlay(Activity context, String url, OnCompletionListener videoCompletionListener) {
		try {
			if(mPlayer == null){
				mPlayer = new MediaPlayer();
			}
			else{
				// Resetting returns the player to its idle state so a new data source can be set.
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(url);
			mPlayer.setDataSource(
			afd.getFileDescriptor(),
			afd.getStartOffset(),
			afd.getLength());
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
		// Stopping first when playing, then releasing and clearing mPlayer, so a later preparePlay
		// creates a new player.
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
	 * Always false; preparePlay loads again on each call regardless.
	 */
	public boolean isPrepared() {
		return false;
	}

	@Override
	public int getEndImageID(boolean isBoy) {
		// The end image is the feeding still, unlike the idle image Feeding_end returns.
		return isBoy ? R.drawable.boy_feeding : R.drawable.girl_feeding;
	}
}
