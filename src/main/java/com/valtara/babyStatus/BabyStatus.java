/*
 * Contract for a baby state: transition decides whether a proposed next state is accepted,
 * returning it or null, and getVideos lists the clips to play on entering.
 */
package com.valtara.babyStatus;

import com.valtara.babyVideoStatus.BabyVideoStatus;

public interface BabyStatus {

	public BabyStatus transition(BabyStatus bs);

	public BabyVideoStatus[] getVideos();

}
