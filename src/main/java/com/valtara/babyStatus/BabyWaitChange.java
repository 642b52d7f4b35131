/*
 * Waiting state that returns a BabyFirstChange candidate as its next state and passes any other
 * candidate to BabyWait.transition; its one V_BabyNappy_Untied video is created lazily.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyNappy_Untied;

//等待换尿布状态
public class BabyWaitChange extends BabyWait {

	private V_BabyNappy_Untied video;

	private Class<?>[] canTransition = {
			BabyFirstChange.class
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
			video = new V_BabyNappy_Untied();
		}
		BabyVideoStatus[] bvss = {video};
		return bvss;
	}
	@Override
	public BabyVideoStatus getWaitVStatus() {
		
		// Null until getVideos has run once.
		return video;
	}

}
