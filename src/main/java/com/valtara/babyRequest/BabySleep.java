/*
 * Baby request whose id is always the B_REQUEST_SLEEP code.
 */
package com.valtara.babyRequest;

public class BabySleep implements BabyRequest {

	@Override
	public int getId() {
		return B_REQUEST_SLEEP;
	}

}
