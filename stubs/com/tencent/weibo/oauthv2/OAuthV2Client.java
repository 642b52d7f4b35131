/*
 * Stands in for the Tencent Weibo SDK's com.tencent.weibo.oauthv2.OAuthV2Client sign-in. No server
 * can be had, so signIn issues a fresh token itself, valid one day, and remembers it; TAPI accepts
 * only tokens issued here.
 */
package com.tencent.weibo.oauthv2;

import android.content.Context;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OAuthV2Client {

	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

	public static OAuthV2 signIn(Context ctx) {
		OAuthV2 oAuth = new OAuthV2(UUID.randomUUID().toString(),
				System.currentTimeMillis() + ONE_DAY);
		ISSUED.add(oAuth.getAccessToken());
		return oAuth;
	}

	public static boolean isIssued(String accessToken) {
		return ISSUED.contains(accessToken);
	}
}
