/*
 * Stands in for the Tencent Weibo SDK's com.tencent.weibo.oauthv2.OAuthV2: the OAuth 2 access token
 * and the time it expires. Serializable, so it travels as an intent extra.
 */
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessToken;

	private long expiresTime;

	OAuthV2(String accessToken, long expiresTime) {
		this.accessToken = accessToken;
		this.expiresTime = expiresTime;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0
				&& System.currentTimeMillis() < expiresTime;
	}
}
