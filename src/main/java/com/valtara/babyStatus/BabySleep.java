/*
 * Waiting state in which the baby sleeps. getVideos plays a sleep-begin clip and then the static
 * looping clip that BabyNight also uses. On leaving, getEndVStatus first makes sure a "noisy"
 * entry exists in the "score" preferences, choosing one of five values at random when it is
 * missing. It then returns the sleep-end clip.
 */
package com.valtara.babyStatus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valtara.babyVideoStatus.BabyVideoStatus;
import com.valtara.babyVideoStatus.V_BabySleep;
import com.valtara.babyVideoStatus.V_BabySleep_begin;
import com.valtara.babyVideoStatus.V_BabySleep_end;
import com.brivevik.utils.FuguUtils;

public class BabySleep extends BabyWait {

	/**
	 * Exact classes accepted as the next state. Other statuses fall back to BabyWait.transition,
	 * which accepts only another BabySleep.
	 */
	private Class<?>[]		canTransition	= { BabyFeed.class, BabyCry.class,
			BabyWaitPacify.class, BabyWaitSing.class, BabyWaitToy.class,
			BabyWaitSing.class, BabyChange.class, BabyCry.class, BabyIdle.class };

	/**
	 * Public so BabyNight can create and reuse the same clip; whichever state runs first creates
	 * it.
	 */
	public static V_BabySleep	sleep;

	/**
	 * Kept only to open SharedPreferences when the state ends.
	 */
	private Activity		 act;

	public BabySleep(Activity act) {
		this.act = act;
	}

	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return super.transition(bs);
	}

	@Override
	public BabyVideoStatus[] getVideos() {
		if (sleep == null)
			sleep = new V_BabySleep();
		BabyVideoStatus[] bvss = { new V_BabySleep_begin(), sleep };
		return bvss;
	}

	@Override
	public BabyVideoStatus getWaitVStatus() {
		return sleep;
	}

	@Override
	public BabyVideoStatus[] getEndVStatus() {

		SharedPreferences dataTime = act.getSharedPreferences("score", Context.MODE_PRIVATE);

		String noisy = dataTime.getString("noisy", "");
		// A missing key reads as the default "", so a value is chosen only once and kept on later
		// sleeps until the key is cleared.
		if (noisy.equals("")) {
			SharedPreferences.Editor editor = dataTime.edit();
			// Masking keeps the remainder in 0 to 4. For example, nextInt() = 12 gives 12 % 5 = 2,
			// which stores "wape".
			int r = (FuguUtils.random.nextInt() & 0x7FFFFFFF) % 5;

			switch (r) {
			case 0:
				editor.putString("noisy", "pasify");
				break;
			case 1:
				editor.putString("noisy", "hungry");
				break;
			case 2:
				editor.putString("noisy", "wape");
				break;
			case 3:
				editor.putString("noisy", "toy");
				break;
			case 4:
				editor.putString("noisy", "sing");
				break;
			}
			// commit writes synchronously, so the chosen value is stored before the end clip array
			// is returned.
			editor.commit();
		}

		BabyVideoStatus[] bvss = { new V_BabySleep_end() };
		return bvss;
	}

	/**
	 * Also clears the clip for BabyNight, since both states read this field.
	 */
	public static void releaseVideo() {
		sleep = null;
	}

}
