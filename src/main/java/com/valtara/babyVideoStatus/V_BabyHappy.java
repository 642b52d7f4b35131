/*
 * Video state that reloads its asset into a new or reset MediaPlayer on each preparePlay call and
 * frees that player in release. play requires a preceding successful preparePlay since mPlayer
 * starts null and is nulled again by release. canTransition only lets it move to V_BabyHappy_end
 * or repeat itself, both checked with instanceof so subclasses also pass.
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

//开心中
public class V_BabyHappy implements BabyVideoStatus {

	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.HAPPYING;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_happylooping.mp4" : "girl_happylooping.mp4";
	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		return nextStatus instanceof V_BabyHappy_end
				|| nextStatus instanceof V_BabyHappy;
	}

	@Override
	public void preparePlay(Activity act, String resID,
			OnCompletionListener ocl) {

		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				// An existing player is reset to idle first, since setDataSource is only allowed
				// in that state.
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
		// gender true picks the boy drawable, false the girl one.
		return gender ? R.drawable.boy_happy : R.drawable.girl_happy;
	}
}
