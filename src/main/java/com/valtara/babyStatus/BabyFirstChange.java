/*
 * Play-video state that runs one untied-nappy end clip and then always moves to
 * BabyWaitFirstChange. It accepts only that same status class as a transition.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyNappy_Untied_end;

public class BabyFirstChange extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyWaitFirstChange.class };

	/**
	 * Exact class match only; any other proposed status returns null.
	 */
	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		BabyVideoStatus[] bvss = { new V_BabyNappy_Untied_end() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return new BabyWaitFirstChange();
	}

}
