/*
 * Baby request whose id is always the B_REQUEST_UNHAPPY code.
 */
package com.valtara.babyRequest;

public class BabyUnhappy implements BabyRequest {

	@Override
	public int getId() {
		return B_REQUEST_UNHAPPY;
	}

}
