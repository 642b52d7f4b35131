/*
 * Checks that HttpSession.getByteArray returns the body of a successful response byte for byte,
 * and returns null for a 404, a url it cannot parse, a null url, or a server that has stopped.
 */
package com.brivevik.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpSessionTest {

	@Test
	public void getReturnsTheBodyOrNullWhenItFails() throws Exception {
		final byte[] png = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 };
		// Port 0 lets the system pick a free port, which is read back to build the base url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			boolean found = x.getRequestURI().getPath().equals("/a.png");
			// A length of -1 sends the 404 with no body.
			x.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found)
				x.getResponseBody().write(png);
			x.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertArrayEquals(png, HttpSession.getByteArray(base + "/a.png"));
			assertNull(HttpSession.getByteArray(base + "/missing.png"));
			assertNull(HttpSession.getByteArray("no url"));
			assertNull(HttpSession.getByteArray(null));
		} finally {
			server.stop(0);
		}
		assertNull(HttpSession.getByteArray(base + "/a.png")); // nobody listens
	}
}
