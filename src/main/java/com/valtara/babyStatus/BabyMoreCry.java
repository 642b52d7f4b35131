/*
 * Waiting state for heavier crying. It loops one static V_BabyMoreCry video, which getVideos
 * creates lazily, and plays a fresh end clip on leaving. Unlisted transitions fall back to
 * BabyWait, which accepts only another BabyMoreCry.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabyMoreCry;
import com.valtara.babyVideoStatus.V_BabyMoreCry_end;

public class BabyMoreCry extends BabyWait {

	private static V_BabyMoreCry	bmc;
	private Class<?>[]				canTransition	= { BabyDisco.class,
			BabyIdle.class, BabyChange.class, BabyWaitPacify.class,
			BabyWaitSing.class, BabyWaitToy.class, BabyFeed.class,
			BabyWaitNight.class };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return super.transition(bs);
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		// Shared by every instance, so getVideos and getWaitVStatus return the same object.
		if (bmc == null)
			bmc = new V_BabyMoreCry();
		BabyVideoStatus[] bvss = { bmc };
		return bvss;
	}

	@Override
	public BabyVideoStatus getWaitVStatus() {
		return bmc;
	}

	@Override
	public BabyVideoStatus[] getEndVStatus() {
		BabyVideoStatus[] bvss = { new V_BabyMoreCry_end() };
		return bvss;
	}

	/**
	 * Forces the next getVideos call to build a new looping clip.
	 */
	public static void releaseVideo() {
		bmc = null;
	}
}
