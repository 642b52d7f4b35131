/*
 * Waiting state in which the baby cries. getVideos plays a cry-begin clip and then one looping cry
 * video held in a static field. getWaitVStatus returns that same looping video, and getEndVStatus
 * supplies a fresh cry-end clip for leaving the state.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyCry;
import com.valtara.babyVideoStatus.V_BabyCry_begin;
import com.valtara.babyVideoStatus.V_BabyCry_end;

public class BabyCry extends BabyWait {

	private static BabyVideoStatus	cryVideo;

	/**
	 * Exact classes this state may hand over to. Anything else falls back to BabyWait.transition,
	 * which accepts only another BabyCry.
	 */
	private Class<?>[]				canTransition	= { BabyDisco.class,
			BabyIdle.class, BabyChange.class, BabyWaitPacify.class,
			BabyWaitSing.class, BabyWaitToy.class, BabyWaitSing.class,
			BabyFeed.class, BabyMoreCry.class, BabyWaitNight.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return super.transition(bs);
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		// Created lazily and shared by every BabyCry instance, so the looping video survives a
		// change between two cry states.
		if (cryVideo == null)
			cryVideo = new V_BabyCry();
		BabyVideoStatus[] bvss = { new V_BabyCry_begin(), cryVideo };
		return bvss;
	}

	@Override
	public BabyVideoStatus getWaitVStatus() {
		return cryVideo;
	}

	@Override
	public BabyVideoStatus[] getEndVStatus() {
		BabyVideoStatus[] bvss = { new V_BabyCry_end() };
		return bvss;
	}

	/**
	 * Drops the shared looping video so the next getVideos call builds a new one.
	 */
	public static void releaseVideo() {
		cryVideo = null;
	}
}
