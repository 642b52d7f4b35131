/*
 * Waiting state that returns a BabySecondChange candidate as its next state, defers others to
 * BabyWait.transition, lazily creates one V_BabyNappy_First video and reports no end videos.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyNappy_First;

//等待换尿布(第一次)状态
public class BabyWaitFirstChange extends BabyWait {

	private V_BabyNappy_First video;

	private Class<?>[] canTransition = {
			BabySecondChange.class
	};
	
	
	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition) {
			// Exact class match: a subclass of BabySecondChange falls through to super.
			if (bs.getClass() == cl) {
				return bs;
			}
		}
		return super.transition(bs);
	}
	
	
	@Override
	public BabyVideoStatus[] getVideos() {
		if (video == null) {
			video = new V_BabyNappy_First();
		}
		BabyVideoStatus[] bvss = {video};
		return bvss;
	}
	@Override
	public BabyVideoStatus getWaitVStatus() {
		
		return video;
	}
	
	@Override
	public BabyVideoStatus[] getEndVStatus() {
		
		return new BabyVideoStatus[0];
	}
	
}
