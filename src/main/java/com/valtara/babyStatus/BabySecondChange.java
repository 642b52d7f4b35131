/*
 * Play-video state that runs one nappy end clip and then always moves to BabyWaitSecondChange. It
 * accepts only that class as a transition.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyNappy_First_end;

public class BabySecondChange extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyWaitSecondChange.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		// Exact class match; any other status is refused with null.
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		BabyVideoStatus[] bvss = { new V_BabyNappy_First_end() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return new BabyWaitSecondChange();
	}

}
