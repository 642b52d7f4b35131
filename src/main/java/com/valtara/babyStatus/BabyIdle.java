/*
 * Default waiting state, which loops idle videos chosen at random from three shared instances. It
 * has the widest list of follow-up states. The constructor creates and prepares any missing clip
 * once, choosing the variant through act.isMale(). getVideos and getWaitVStatus draw
 * independently, and leaving the state plays nothing.
 */
package com.valtara.babyStatus;

import com.valtara.MainActivity;
import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_Idle_1;
import com.valtara.babyVideoStatus.V_Idle_2;
import com.valtara.babyVideoStatus.V_Idle_3;
import com.brivevik.utils.FuguUtils;

public class BabyIdle extends BabyWait {

	private static V_Idle_1	idle_1;
	private static V_Idle_2	idle_2;
	private static V_Idle_3	idle_3;

	/**
	 * A proposed status whose exact class is listed is returned as the new state. Otherwise
	 * BabyWait.transition accepts only another BabyIdle.
	 */
	private Class<?>[]		canTransition	= { BabyDisco.class, BabyFeed.class,
			BabyCry.class, BabyWaitPacify.class, BabyWaitSing.class,
			BabyWaitToy.class, BabyWaitSing.class, BabyChange.class,
			BabyCry.class, BabyWaitNight.class };

	public BabyIdle(MainActivity act) {
		// The preparePlay work happens only for the first instance or after releaseVideo. These
		// statics are distinct from BabyDisco's fields of the same types.
		if (idle_1 == null) {
			idle_1 = new V_Idle_1();
			idle_1.preparePlay(act, idle_1.getVideoId(act.isMale()), act);
		}
		if (idle_2 == null) {
			idle_2 = new V_Idle_2();
			idle_2.preparePlay(act, idle_2.getVideoId(act.isMale()), act);
		}
		if (idle_3 == null) {
			idle_3 = new V_Idle_3();
			idle_3.preparePlay(act, idle_3.getVideoId(act.isMale()), act);
		}
	}

	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return super.transition(bs);
	}

	private BabyVideoStatus getRandomIdle() {
		BabyVideoStatus bvs = null;
		// The sign bit is masked off so the remainder is 0 to 2. For example, nextInt() = 7 gives
		// 7 % 3 = 1, which selects idle_2.
		int r = (FuguUtils.random.nextInt() & 0x7FFFFFFF) % 3;
		switch (r) {
		case 0:
			bvs = idle_1;
			break;
		case 1:
			bvs = idle_2;
			break;
		case 2:
			bvs = idle_3;
			break;
		}
		return bvs;
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		return new BabyVideoStatus[] { getRandomIdle() };
	}

	@Override
	public BabyVideoStatus getWaitVStatus() {
		return getRandomIdle();
	}

	@Override
	public BabyVideoStatus[] getEndVStatus() {
		// An empty array means no closing clip plays on leaving.
		return new BabyVideoStatus[0];
	}

	/**
	 * Clears the shared clips so the next constructor rebuilds and re-prepares them.
	 */
	public static void releaseVideo() {
		idle_1 = null;
		idle_2 = null;
		idle_3 = null;
	}
}
