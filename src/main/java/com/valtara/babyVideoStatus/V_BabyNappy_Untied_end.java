/*
 * Names the clip that closes the untied-nappy stage, for OneOffVideo to play; a true gender picks
 * boy assets. Its end image is the still of the first-nappy loop it leads into.
 */
package com.valtara.babyVideoStatus;

import com.valtara.R;

//解开尿布结束
public class V_BabyNappy_Untied_end extends OneOffVideo {

	@Override
	public int getStatusId() {
		return BabyVideoStatus_id.NAPPY_UNTIED_END;
	}

	@Override
	public String getVideoId(boolean gender) {

		return gender ? "boy_untiednappylooping_firstnappy.mp4" : "girl_untiednappylooping_firstnappy.mp4";

	}

	@Override
	public boolean canTransition(BabyVideoStatus nextStatus) {
		// Only the loop this clip leads into may follow.
		return nextStatus instanceof V_BabyNappy_First;
	}

	@Override
	public int getEndImageID(boolean gender) {
		 return gender ? R.drawable.boy_firstnappylooping : R.drawable.girl_firstnappylooping;
	}
}
