/*
 * Names the clip that opens the crying, for OneOffVideo to play: a true gender picks the boy asset
 * and still, false the girl's, under status id CRYING_BEGIN.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//哭泣开始
public class V_BabyCry_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.CRYING_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_idle_lesscry.mp4" : "girl_idle_lesscry.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyCry;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_lesscry : R.drawable.girl_lesscry;
	}
}
