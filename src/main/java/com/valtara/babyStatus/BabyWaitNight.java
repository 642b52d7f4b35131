/*
 * Waiting state that accepts a BabyNight, BabyCry or BabyMoreCry candidate as its next state,
 * passes others to BabyWait.transition, and supplies no videos.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;

//等待睡觉(陪睡)状态
public class BabyWaitNight extends BabyWait {
	

	private Class<?>[] canTransition = {
			BabyNight.class,
			BabyCry.class,
			BabyMoreCry.class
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
		return new BabyVideoStatus[0];
	}



}
