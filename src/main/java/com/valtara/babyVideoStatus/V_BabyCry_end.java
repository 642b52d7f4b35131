/*
 * Video state that builds or resets its MediaPlayer on every preparePlay call, loading the named
 * asset file from scratch, and frees it completely in release. Callers must run preparePlay before
 * play, because mPlayer is null at first and again after release. canTransition admits the three
 * V_Idle classes and six *_begin classes, and not V_BabyCry or this class.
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

//哭泣结束
public class V_BabyCry_end implements BabyVideoStatus {

	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.CRYING_END;
	}

	@Override
	public String getVideoId(boolean gender) {
        return gender ? "boy_lesscry_idle.mp4" : "girl_lesscry_idle.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		return nextStatus instanceof V_Idle_1
				|| nextStatus instanceof V_Idle_2
				|| nextStatus instanceof V_Idle_3
				|| nextStatus instanceof V_Idle_Feeding_begin
				|| nextStatus instanceof V_BabyHappy_begin
				|| nextStatus instanceof V_BabyWetNappy_begin
				|| nextStatus instanceof V_BabyPacify_begin
				|| nextStatus instanceof V_BabySleep_begin
				|| nextStatus instanceof V_BabyToy_begin;
	}

	@Override
	public void preparePlay(Activity act, String resID,
			OnCompletionListener ocl) {
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// resID is opened as an asset path; an IOException here or in prepare is swallowed and
			// leaves the player unprepared.
			AssetFileDescriptor afd = act.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.setLooping(false);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(ocl);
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

	@Override
	public void release() {
		// Stop only while playing; release then frees the native player, and nulling it lets the
		// next preparePlay create a fresh one.
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_idle : R.drawable.girl_idle;
	}
}
