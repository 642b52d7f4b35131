/*
 * Video state whose MediaPlayer is loaded once and then kept: the prepared flag makes later
 * preparePlay calls no-ops and release frees nothing, so the same prepared player is started each
 * time play runs. play needs a successful earlier preparePlay, unloading only detaches the
 * surface, and canTransition accepts instances, subclasses included, of seven video-state classes,
 * this one among them.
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

//哭泣中
public class V_BabyCry implements BabyVideoStatus {

	private MediaPlayer mPlayer;
	/**
	 * Set only after prepare succeeds and never cleared, so resID and ocl passed on later calls
	 * are ignored.
	 */
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.CRYING;
	}

	@Override
	public String getVideoId(boolean gender) {
		return gender ? "boy_crylooping.mp4"
				: "girl_crylooping.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		return nextStatus instanceof V_BabyCry_end
				|| nextStatus instanceof V_BabyMoreCry
				|| nextStatus instanceof V_BabyCry
				|| nextStatus instanceof V_BabyHappy_begin
				|| nextStatus instanceof V_BabyToy_begin
				|| nextStatus instanceof V_BabyPacify_begin
				|| nextStatus instanceof V_BabySleep_begin;
	}

	@Override
	public void preparePlay(Activity act, String resID,
			OnCompletionListener ocl) {
		if (prepared) {// 本状态循环播放准备一次就够了
			return;
		}
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				// A player left by a failed attempt is returned to its idle state before a new
				// data source is set.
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
			prepared = true;
		} catch (IOException e) {
		}
	}

	@Override
	public void play(SurfaceView surfaceView) {
		mPlayer.setDisplay(surfaceView.getHolder());
		mPlayer.start();
	}

	@Override
	public void release() {
		// 每次重置播放器的时候，本状态的循环播放的播放器不应该直接销毁，用一个就好，
	}
	
	@Override
	public void unloading() {

		if(mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_lesscry : R.drawable.girl_lesscry;
	}
}
