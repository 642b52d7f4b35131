/*
 * Second idle clip, alike in behaviour to the other idle variants apart from its asset names and
 * status id. preparePlay builds and prepares the MediaPlayer once, and play needs that done first.
 * unloading detaches the surface but keeps the player, and release leaves it alone, so the same
 * prepared player serves every later play. isPrepared lets a caller check whether the load
 * succeeded before calling play.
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

/** Baby video movie */
public class V_Idle_2 implements BabyVideoStatus{

	private MediaPlayer mPlayer;

	/**
	 * Guards preparePlay so that, once prepared, the player is not built or prepared again.
	 */
	private boolean prepared = false;

	public V_Idle_2() {

	}

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.IDLE_2;
	}

	@Override
	public String getVideoId(boolean isBoy) {
		return isBoy ? "boy_idle2.mp4" : "girl_idle2.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus transition) {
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
		// Repeat calls after a successful one are no-ops, so the first url loaded stays even if a
		// later url differs.
		if(!prepared){
			try {
				if(mPlayer == null){
					mPlayer = new MediaPlayer();
					// The stream type has to be set before prepare to take effect.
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
					prepared = true;
				}
			} catch (IOException e1) {
				// A failed load releases and clears the player and leaves prepared false, so the
				// next call rebuilds it from scratch.
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	@Override
	public void play(SurfaceView surfaceview) {
		// Throws NullPointerException if no preparePlay call has succeeded, since mPlayer is then
		// null.
		mPlayer.setDisplay(surfaceview.getHolder());
		mPlayer.start();
	}

	@Override
	public void unloading(){
		if(mPlayer != null)
			mPlayer.setDisplay(null);
	}

	/**
	 * False until the first load completes and never reset afterwards.
	 */
	public boolean isPrepared() {
		return prepared;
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
