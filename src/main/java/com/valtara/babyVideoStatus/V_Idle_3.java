/*
 * Third idle clip. It picks the boy or girl asset and end image and allows the same follow-on
 * statuses as the other idle clips. It also holds a MediaPlayer that preparePlay loads once and
 * that play then shows on a given surface. Because release is empty and unloading only drops the
 * surface, a prepared player stays loaded for the object's lifetime.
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
public class V_Idle_3 implements BabyVideoStatus{

	private MediaPlayer mPlayer;

	private boolean prepared = false;

	public V_Idle_3() {

	}

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.IDLE_3;
	}

	@Override
	public String getVideoId(boolean isBoy) {
		return isBoy ? "boy_idle3.mp4" : "girl_idle3.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus transition) {
		// Any idle variant may follow, as may any of the listed begin statuses; Feeding_end is not
		// among them.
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
		if(!prepared){
			try {
				if(mPlayer == null){
					mPlayer = new MediaPlayer();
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
					// The completion listener is set only after prepare succeeds, so a failed load
					// never registers it.
					mPlayer.setOnCompletionListener(videoCompletionListener);
					prepared = true;
				}
			} catch (IOException e1) {
				// mPlayer is non-null here because it is created before any call that can throw.
				mPlayer.release();
				mPlayer = null;
			}
		}
	}

	@Override
	public void play(SurfaceView surfaceview){
		mPlayer.setDisplay(surfaceview.getHolder());
		mPlayer.start();
	}

	@Override
	public void unloading(){
		// Only the surface is detached; the prepared player stays for the next play.
		if(mPlayer != null)
			mPlayer.setDisplay(null);
	}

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
