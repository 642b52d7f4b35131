package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;

public abstract class BabyWait implements BabyStatus {

	private BabyVideoStatus	 pbvs;
	private BabyVideoStatus[] endVstatus;

	/**
	 * getClass() gives the runtime subclass, so by default a waiting state accepts only another
	 * instance of its own class.
	 */
	private Class<?>[]		canTransition	= { getClass() };

	@Override
	public BabyStatus transition(BabyStatus bs) {
		for (Class<?> cl : canTransition)
			if (bs.getClass() == cl)
				return bs;
		return null;
	}

	/**
	 * This method sets the already running video.
	 * 
	 * @param bvs
	 *            the running video.
	 */
	public void setWaitVStatus(BabyVideoStatus bvs) {
		// Subclasses that override getWaitVStatus never read the value stored here.
		this.pbvs = bvs;
	}

	/**
	 * This method gets the video that should be running in this state.
	 * 
	 * @return the video which should be running on this state.
	 */
	public BabyVideoStatus getWaitVStatus() {
		return pbvs;
	}

	/**
	 * This method gets the video(s) which should be running when this state
	 * should change to another one.
	 * 
	 * @return the video(s) which should be running on state change.
	 */
	public BabyVideoStatus[] getEndVStatus() {
		// This is null until setEndVStatus is called. Subclasses that override this method ignore
		// it.
		return endVstatus;
	}

	/**
	 * This method sets the video which should be running when this state will
	 * change to another one.
	 * 
	 * @param end
	 *            the video(s) to run on state change.
	 */
	public void setEndVStatus(BabyVideoStatus[] end) {
		endVstatus = end;
	}
}
