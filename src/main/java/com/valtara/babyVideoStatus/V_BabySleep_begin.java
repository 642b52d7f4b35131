/*
 * Start-of-sleep video status: the gender flag picks the boy or girl clip and matching end
 * drawable, and only the V_BabySleep loop is accepted as the next status.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//睡觉开始
public class V_BabySleep_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.SLEEP_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_idle_sleeping.mp4" : "girl_idle_sleeping.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabySleep;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_sleep : R.drawable.girl_sleep;
	}
}
