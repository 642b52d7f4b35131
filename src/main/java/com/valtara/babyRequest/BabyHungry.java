/*
 * Baby request whose id is always the B_REQUEST_HUNGRY code.
 */
package com.valtara.babyRequest;

public class BabyHungry implements BabyRequest {

	@Override
	public int getId() {
		return B_REQUEST_HUNGRY;
	}

}
