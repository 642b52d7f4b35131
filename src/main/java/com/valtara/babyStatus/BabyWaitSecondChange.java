/*
 * Waiting state that returns a BabyThirdChange candidate as its next state and passes others to
 * BabyWait.transition; its single V_BabyNappy_Second video is built on the first getVideos call.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyNappy_Second;

//等待换尿布(第二次)状态
public class BabyWaitSecondChange extends BabyWait {

	private V_BabyNappy_Second video;

	private Class<?>[] canTransition = {
			BabyThirdChange.class
	};
	
	
	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition) {
			if (bs.getClass() == cl) {
				return bs;
			}
		}
		return super.transition(bs);
	}
	
	
	@Override
	public BabyVideoStatus[] getVideos() {
		if (video == null) {
			video = new V_BabyNappy_Second();
		}
		BabyVideoStatus[] bvss = {video};
		return bvss;
	}
	@Override
	public BabyVideoStatus getWaitVStatus() {
		
		// Null before the first getVideos call.
		return video;
	}

}
