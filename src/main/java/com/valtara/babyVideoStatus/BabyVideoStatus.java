package com.valtara.babyVideoStatus;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.SurfaceView;

//要播放的动画接口
public interface BabyVideoStatus {

	int getStatusId();

	/**
	 * true picks the boy asset, false the girl asset.
	 */
	String getVideoId(boolean gender);

	void preparePlay(Activity act, String resID, OnCompletionListener ocl);

	void play(SurfaceView surfaceView);

	boolean canTransition(BabyVideoStatus nextStatus);

	void unloading();

	void release();

	/**
	 * Same convention: true picks the boy drawable.
	 */
	int getEndImageID(boolean gender);

	/**
	 * The player of this video, null before preparePlay and after release.
	 */
	MediaPlayer getMp();

}
