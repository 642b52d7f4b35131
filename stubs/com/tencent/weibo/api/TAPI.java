/*
 * Stands in for the Tencent Weibo SDK's com.tencent.weibo.api.TAPI (t/add and t/add_pic). There is
 * no server: a post made with a token that OAuthV2Client.signIn issued and that has not expired is
 * kept in posts and answered, as the service's JSON does, with ret 0 and the kept post as data. A
 * bad token is answered with a non-zero ret and nothing kept; an unreadable picture throws. The
 * client IP is only recorded, never contacted.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TAPI {

	/** One kept post: its text, the client IP given, and the picture's bytes (null for text only). */
	public static class Post {
		public final String text;
		public final String clientip;
		public final byte[] picture;

		Post(String text, String clientip, byte[] picture) {
			this.text = text;
			this.clientip = clientip;
			this.picture = picture;
		}
	}

	public static final List<Post> posts = new CopyOnWriteArrayList<Post>();

	/** The API version is part of the real service's address; with no server it is unused. */
	public TAPI(String version) {
	}

	public String add(OAuthV2 oAuth, String format, String content, String clientip)
			throws Exception {
		return post(oAuth, content, clientip, null);
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientip,
			String picpath) throws Exception {
		return post(oAuth, content, clientip, picpath);
	}

	/** No connection is held, so there is nothing to close. */
	public void shutdownConnection() {
	}

	private String post(OAuthV2 oAuth, String content, String clientip, String picpath)
			throws Exception {
		if (oAuth == null || !oAuth.isSessionValid()
				|| !OAuthV2Client.isIssued(oAuth.getAccessToken())) {
			return "{\"ret\":3,\"msg\":\"invalid access token\"}";
		}
		byte[] picture = null;
		if (picpath != null) {
			picture = Files.readAllBytes(new File(picpath).toPath());
		}
		int id;
		synchronized (posts) {
			posts.add(new Post(content, clientip, picture));
			id = posts.size();
		}
		return "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"id\":" + id + ",\"text\":"
				+ JSONObject.quote(content) + "}}";
	}
}
