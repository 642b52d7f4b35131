/*
 * Plays a one-shot clip, boy or girl version picked by isMale, and reloads it from the assets on
 * every preparePlay call. Calls are expected in the order preparePlay, play, unloading and
 * release. The only states accepted next are the three idle states, and getEndImageID returns the
 * idle drawable.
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

public class V_BabyPacify_end implements BabyVideoStatus {
	private MediaPlayer mPlayer;

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.PACIFY_END;
	}

	@Override
	public String getVideoId(boolean isMale) {
		String res = "";
		if (isMale) {
			res = "boy_pacify_idle.mp4";
		} else {
			res = "girl_pacify_idle.mp4";
		}
		return res;
	}

	@Override
	public boolean canTransition(BabyVideoStatus bVS) {
		// A null argument fails each instanceof test, so it returns false.
		if (bVS instanceof V_Idle_1 || bVS instanceof V_Idle_2
				|| bVS instanceof V_Idle_3) {
			return true;
		}
		return false;
	}

	@Override
	public void preparePlay(Activity context, String resID,
			OnCompletionListener listener) {
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				// reset() makes a used player idle again, which setDataSource requires.
				mPlayer.reset();
			}
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AssetFileDescriptor afd;
			afd = context.getAssets().openFd(resID);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.setLooping(false);
			// prepare() blocks until the clip is ready. An IOException from any step is swallowed
			// before the listener is set.
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(listener);
		} catch (IOException e) {
			// ignore
		}
	}

	@Override
	public void play(SurfaceView sv) {
		// mPlayer is null until preparePlay runs and after release, so this needs a preceding
		// preparePlay.
		mPlayer.setDisplay(sv.getHolder());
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
		// stop() runs only while playing. The player is then freed and nulled, so the next
		// preparePlay builds a new one.
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	public boolean isPrepared() {
		// always false
		return false;
	}

	public MediaPlayer getMp() {
		return mPlayer;
	}

	@Override
	public int getEndImageID(boolean isMale) {
		int res;
		if (isMale) {
			res = R.drawable.boy_idle;
		} else {
			res = R.drawable.girl_idle;
		}
		return res;
	}
}
