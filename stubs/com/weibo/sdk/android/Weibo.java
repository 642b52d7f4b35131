/*
 * Stands in for the Sina Weibo Android SDK's com.weibo.sdk.android.Weibo sign-in. No server can be
 * had, so authorize issues a fresh token itself and remembers it; StatusesAPI accepts only tokens
 * issued here.
 */
package com.weibo.sdk.android;

import android.content.Context;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Weibo {

	private static final String ONE_DAY = "86400";

	private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

	public static Oauth2AccessToken authorize(Context ctx) {
		Oauth2AccessToken token = new Oauth2AccessToken(UUID.randomUUID().toString(), ONE_DAY);
		ISSUED.add(token.getToken());
		return token;
	}

	static boolean isIssued(String token) {
		return ISSUED.contains(token);
	}
}
