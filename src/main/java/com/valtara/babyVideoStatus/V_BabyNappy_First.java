/*
 * Video state that loads its asset once and keeps the prepared MediaPlayer across repeated
 * preparePlay calls, like V_BabyCry, but whose release stops and frees the player and clears
 * prepared so the next preparePlay loads it again. canTransition accepts only this class or
 * V_BabyNappy_First_end, and getEndImageID returns a drawable per gender.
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

//第一次换尿布之前
public class V_BabyNappy_First implements BabyVideoStatus {

	private MediaPlayer mPlayer;
	/**
	 * Set after a successful prepare and cleared by release(); while set, preparePlay calls skip
	 * loading entirely.
	 */
	private boolean prepared;
	
	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_FIRST;
	}

	@Override
	public String getVideoId(boolean gender) {
		return gender ? "boy_firstnappylooping.mp4" : "girl_firstnappylooping.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		return (nextStatus instanceof V_BabyNappy_First)||(nextStatus instanceof V_BabyNappy_First_end);
	}

	@Override
	public void preparePlay(Activity act, String resID, OnCompletionListener ocl) {
		// 如果是循环播放的，准备一次就够了
		if (!prepared) {
			
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				}
				else {
					// Reached only after an earlier attempt created a player but failed to prepare
					// it; reset returns it to idle.
					mPlayer.reset();
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				AssetFileDescriptor afd = act.getAssets().openFd(resID);
				mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mPlayer.setLooping(false);
				mPlayer.prepare();
				mPlayer.setOnCompletionListener(ocl);
				prepared = true;
			} catch (IOException e) {
			}
		}
		
	}

	@Override
	public void play(SurfaceView surfaceView) {
	    	mPlayer.setDisplay(surfaceView.getHolder());
	    	mPlayer.start();
	}

	@Override
	public void unloading() {
		if(mPlayer!=null){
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
				// Cleared here, with the player, so a later preparePlay builds a new player rather
				// than skipping with a null one.
				prepared = false;
			}

	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_firstnappylooping : R.drawable.girl_firstnappylooping;
	}

}
