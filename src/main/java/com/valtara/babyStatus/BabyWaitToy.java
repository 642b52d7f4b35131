/*
 * Waiting state that returns a BabyToy candidate as its next state, leaves every other candidate
 * to BabyWait.transition, and provides no videos.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;

//等待玩玩具状态
public class BabyWaitToy extends BabyWait {


	private Class<?>[] canTransition = {
			BabyToy.class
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
