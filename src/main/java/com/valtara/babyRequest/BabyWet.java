/*
 * Baby request whose id is always the B_REQUEST_WET code.
 */
package com.valtara.babyRequest;

public class BabyWet implements BabyRequest {

	@Override
	public int getId() {
		return B_REQUEST_WET;
	}

}
