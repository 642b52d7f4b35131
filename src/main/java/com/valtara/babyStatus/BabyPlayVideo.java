package com.valtara.babyStatus;

import com.valtara.MainActivity;

/**
 * Base for states that end by themselves. When their videos finish, getNextStatus picks the next
 * state.
 */
public abstract class BabyPlayVideo implements BabyStatus {

	/**
	 * This method gives the BabyStatus which should be active when the video is
	 * finished.
	 * 
	 * @param act
	 *            the activity the baby is shown in.
	 * @return The new baby status.
	 */
	public abstract BabyStatus getNextStatus(MainActivity act);
}
