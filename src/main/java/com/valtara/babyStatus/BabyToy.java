/*
 * Play-video state that runs toy begin, toy, and toy end clips. It then goes to BabySleep if
 * act.needSleep() is true, otherwise to BabyIdle, and accepts only BabyIdle as a transition.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyToy;
import com.valtara.babyVideoStatus.V_BabyToy_begin;
import com.valtara.babyVideoStatus.V_BabyToy_end;

public class BabyToy extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyIdle.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		// Exact class match, so subclasses are not accepted; anything else returns null.
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		BabyVideoStatus[] bvss = { new V_BabyToy_begin(), new V_BabyToy(),
				new V_BabyToy_end() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return act.needSleep() ? new BabySleep(act) : new BabyIdle(act);
	}
}
