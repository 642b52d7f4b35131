package com.brivevik.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSession {

	/**
	 * The body of a GET on url, or null when the url is bad, the reply is not 2xx or reading fails.
	 */
	public static byte[] getByteArray(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
			in.close();
			return bos.toByteArray();
		} catch (Exception e) {
			// IOException, or a url that is null or not http
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
