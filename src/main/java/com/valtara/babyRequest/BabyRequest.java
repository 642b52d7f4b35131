/*
 * Baby request identified only by an integer id; five codes, 1 to 5, are defined, and each is
 * returned by one of the shown implementing classes.
 */
package com.valtara.babyRequest;

public interface BabyRequest {

	public static int	B_REQUEST_SLEEP		= 1;
	public static int	B_REQUEST_WET		= 2;
	public static int	B_REQUEST_HUNGRY	= 3;
	public static int	B_REQUEST_UNHAPPY	= 4;
	public static int	B_REQUEST_ANGRY		= 5;

	public int getId();
}
