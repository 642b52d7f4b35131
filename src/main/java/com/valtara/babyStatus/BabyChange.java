/*
 * Play-video state for a nappy change that runs three videos in order: wet nappy begin, wet nappy,
 * then untied begin. When they finish, getNextStatus always moves the baby to BabyWaitChange.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyNappy_Untied_begin;
import com.valtara.babyVideoStatus.V_BabyWetNappy;
import com.valtara.babyVideoStatus.V_BabyWetNappy_begin;

public class BabyChange extends BabyPlayVideo {

	private Class<?>[]	canTransition	= { BabyWaitChange.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		// Accepts a proposed status only if its exact runtime class is BabyWaitChange, since
		// subclasses do not match; any other status returns null.
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		BabyVideoStatus[] bvss = { new V_BabyWetNappy_begin(),
				new V_BabyWetNappy(), new V_BabyNappy_Untied_begin() };
		return bvss;
	}

	@Override
	public BabyStatus getNextStatus(MainActivity act) {
		return new BabyWaitChange();
	}

}
