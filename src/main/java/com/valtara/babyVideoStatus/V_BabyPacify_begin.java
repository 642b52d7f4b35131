/*
 * Start-of-pacify video status: the gender flag picks the boy or girl clip and matching end
 * drawable, and only the V_BabyPacify loop is accepted as the next status.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//抚摸开始
public class V_BabyPacify_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.PACIFY_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_idle_pacify.mp4" : "girl_idle_pacify.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyPacify;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_pacify : R.drawable.girl_pacify;
	}
}
