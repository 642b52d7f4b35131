/*
 * Stands in for the Sina Weibo Android SDK's com.weibo.sdk.android.Oauth2AccessToken: an access
 * token and the time it expires.
 */
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

	private String mToken;

	private long mExpiresTime;

	/**
	 * @param expiresIn seconds from now until the token expires
	 */
	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return mToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}
}
