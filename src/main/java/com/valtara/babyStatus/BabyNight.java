/*
 * Play-video state that runs a full sleep sequence: sleep begin, the looping sleep clip twice,
 * then sleep end. It then moves to BabySleep or BabyIdle depending on act.needSleep().
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabySleep;
import com.valtara.babyVideoStatus.V_BabySleep_begin;
import com.valtara.babyVideoStatus.V_BabySleep_end;

public class BabyNight extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyIdle.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		// Uses BabySleep's public static clip rather than its own, so both states share one
		// instance, and BabySleep.releaseVideo clears it for this state too.
		if (BabySleep.sleep == null)
			BabySleep.sleep = new V_BabySleep();
		// The same object is listed twice, so the sleep clip plays two times in a row.
		BabyVideoStatus[] bvss = { new V_BabySleep_begin(), BabySleep.sleep,
				BabySleep.sleep, new V_BabySleep_end() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return act.needSleep() ? new BabySleep(act) : new BabyIdle(act);
	}

}
