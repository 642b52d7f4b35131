/*
 * Video state that mirrors the one-time loading of V_BabyCry: after the first successful
 * preparePlay the same MediaPlayer is kept, and release leaves it intact, so play can start it
 * again at any later time. Failed loads leave prepared false and are retried on the next call.
 * canTransition admits itself, V_BabyMoreCry_end and four *_begin states, but not V_BabyCry or
 * V_BabyCry_end.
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

//大哭中
public class V_BabyMoreCry implements BabyVideoStatus {

	private MediaPlayer mPlayer;
	private boolean prepared;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.MORE_CRY;
	}

	@Override
	public String getVideoId(boolean gender) {


		return gender ? "boy_morecrylooping.mp4"
				: "girl_morecrylooping.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		return nextStatus instanceof V_BabyMoreCry
				|| nextStatus instanceof V_BabyMoreCry_end
				|| nextStatus instanceof V_BabyHappy_begin
				|| nextStatus instanceof V_BabyToy_begin
				|| nextStatus instanceof V_BabyPacify_begin
				|| nextStatus instanceof V_BabySleep_begin;
	}

	@Override
	public void preparePlay(Activity act, String resID,
			OnCompletionListener ocl) {
		// Once true, this early return also ignores any new resID or completion listener.
		if (prepared) {
			return;
		}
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
			// The listener is attached only on the successful first load, so it stays fixed for as
			// long as this player is kept.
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
	public void unloading() {
		if (mPlayer != null) {
			mPlayer.setDisplay(null);
		}
	}

	/**
	 * 每次重置播放器的时候，本状态的循环播放的播放器不应该直接销毁，用一个就好，
	 */
	@Override
	public void release() {
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_lesscry : R.drawable.girl_lesscry;
	}
}
