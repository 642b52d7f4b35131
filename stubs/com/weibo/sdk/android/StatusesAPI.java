/*
 * Stands in for the Sina Weibo Android SDK's com.weibo.sdk.android.StatusesAPI (statuses/update and
 * statuses/upload). There is no server: as a network request would, update and upload return at
 * once and the work goes on in a thread of its own. A post made with a token that Weibo.authorize
 * issued and that has not expired is kept in posts, and the listener is told on that thread, with
 * the kept post as JSON; a bad token or an unreadable picture goes to onError.
 */
package com.weibo.sdk.android;

import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatusesAPI {

	/** One kept post: its text, and the picture's bytes (null for text only). */
	public static class Post {
		public final String text;
		public final byte[] picture;

		Post(String text, byte[] picture) {
			this.text = text;
			this.picture = picture;
		}
	}

	public static final List<Post> posts = new CopyOnWriteArrayList<Post>();

	private Oauth2AccessToken mToken;

	public StatusesAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		request(content, null, listener);
	}

	public void upload(String content, String file, String lat, String lon,
			RequestListener listener) {
		request(content, file, listener);
	}

	private void request(final String content, final String file, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				post(content, file, listener);
			}
		}).start();
	}

	private void post(String content, String file, RequestListener listener) {
		if (mToken == null || !mToken.isSessionValid() || !Weibo.isIssued(mToken.getToken())) {
			listener.onError(new WeiboException("invalid access token"));
			return;
		}
		byte[] picture = null;
		if (file != null) {
			try {
				picture = Files.readAllBytes(new File(file).toPath());
			} catch (IOException e) {
				listener.onError(new WeiboException("cannot read picture " + file));
				return;
			}
		}
		int id;
		synchronized (posts) {
			posts.add(new Post(content, picture));
			id = posts.size();
		}
		listener.onComplete("{\"id\":" + id + ",\"text\":" + JSONObject.quote(content) + "}");
	}
}
