/*
 * Play-video state that runs feeding begin and feeding end clips. It then moves to BabySleep if
 * act.needSleep() is true, otherwise to BabyIdle. BabyIdle is the only transition it accepts.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_Idle_Feeding_begin;
import com.valtara.babyVideoStatus.V_Idle_Feeding_end;

public class BabyFeed extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyIdle.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		// Exact class match only; everything else is refused with null.
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		BabyVideoStatus[] bvss = { new V_Idle_Feeding_begin(),
				new V_Idle_Feeding_end() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return act.needSleep() ? new BabySleep(act) : new BabyIdle(act);
	}

}
