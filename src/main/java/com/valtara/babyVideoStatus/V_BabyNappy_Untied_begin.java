/*
 * Names the clip in which the wet nappy is untied, for OneOffVideo to play: a true gender picks
 * the boy asset and still, false the girl's, under status id NAPPY_UNTIED_BEGIN.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//解开尿布开始
public class V_BabyNappy_Untied_begin extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_UNTIED_BEGIN;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_wetnappylooping_untiednappy.mp4" : "girl_wetnappylooping_untiednappy.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyNappy_Untied;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_wetnappylooping_untiednappy : R.drawable.girl_wetnappylooping_untiednappy;
	}
}
