/*
 * Waiting state that accepts a BabySing, BabyCry or BabyMoreCry candidate unchanged, passes any
 * other to BabyWait.transition, and returns an empty video array.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;

//等待唱歌状态
public class BabyWaitSing extends BabyWait {


	private Class<?>[] canTransition = {
			BabySing.class,
			BabyCry.class,
			BabyMoreCry.class
	};
	
	private BabyWait babyWait;
	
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
