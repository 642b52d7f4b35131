/*
 * Play-video state that runs happy begin, happy, and happy end clips. It then moves to BabySleep
 * when act.needSleep() is true, otherwise to BabyIdle, and accepts only BabyIdle as a transition.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyHappy;
import com.valtara.babyVideoStatus.V_BabyHappy_begin;
import com.valtara.babyVideoStatus.V_BabyHappy_end;

public class BabySing extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyIdle.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		// Exact class match; anything else returns null.
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		BabyVideoStatus[] bvss = { new V_BabyHappy_begin(), new V_BabyHappy(),
				new V_BabyHappy_end() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return act.needSleep() ? new BabySleep(act) : new BabyIdle(act);
	}

}
