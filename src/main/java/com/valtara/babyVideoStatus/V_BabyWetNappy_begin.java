/*
 * Start-of-wet-nappy video status: the gender flag picks the boy or girl clip and a lesscry end
 * drawable, and only the V_BabyWetNappy loop may follow.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//尿湿开始
public class V_BabyWetNappy_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.WET_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_idle_wetnappy.mp4" : "girl_idle_wetnappy.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyWetNappy;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_lesscry : R.drawable.girl_lesscry;
	}
}
