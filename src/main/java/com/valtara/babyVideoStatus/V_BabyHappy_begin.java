/*
 * Names the clip that opens the happy mood, for OneOffVideo to play: a true gender picks the boy
 * asset and still, false the girl's, under status id HAPPY_BEGIN.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//开心开始
public class V_BabyHappy_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.HAPPY_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_idle_happy.mp4" : "girl_idle_happy.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyHappy;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_happy : R.drawable.girl_happy;
	}
}
