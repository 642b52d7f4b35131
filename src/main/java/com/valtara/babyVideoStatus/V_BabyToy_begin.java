/*
 * Start-of-toy video status: the gender flag picks the boy or girl clip and a happy end drawable,
 * and only the V_BabyToy loop may follow.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//玩玩具开始
public class V_BabyToy_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.TOY_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_idle_toy.mp4" : "girl_idle_toy.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyToy;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_happy : R.drawable.girl_happy;
	}
}
