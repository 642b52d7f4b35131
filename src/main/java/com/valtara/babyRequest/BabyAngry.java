/*
 * Baby request whose id is always the B_REQUEST_ANGRY code.
 */
package com.valtara.babyRequest;

public class BabyAngry implements BabyRequest {

	@Override
	public int getId() {
		return B_REQUEST_ANGRY;
	}
}
