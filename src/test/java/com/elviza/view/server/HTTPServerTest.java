/*
 * Runs HTTPServer on a free local port against the Model's current cache and drives it with plain
 * HTTP requests. request sends a GET, or a form-encoded POST when a form is given, requires status
 * 200, and returns the body, a newline and the content type as one string to compare. The test
 * reads the clue page, saves a clue and notes, fetches the stylesheet, then checks that after the
 * cache is locked the same posts still answer 200 but change nothing.
 */
package com.elviza.view.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elviza.view.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HTTPServerTest {

	private int port;

	private String request(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		assertEquals(200, c.getResponseCode());
		return read(c.getInputStream()) + "\n" + c.getContentType();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop stops when read returns -1 at the end of the stream; the bytes are decoded as
		// UTF-8.
		for (int n; (n = in.read(buf)) > 0; )
			b.write(buf, 0, n);
		in.close();
		return b.toString("UTF-8");
	}

	@Test
	public void servesCurrentCacheToABrowserAndLeavesALockedCacheAlone() throws Exception {
		Model m = Model.getModel();
		m.add_cache();
		m.set_cache_name("Old Mill");
		m.set_curClue(0);
		m.set_clue_formula("12");
		// A free port is found by opening a server socket on port 0 and closing it again.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HTTPServer server = new HTTPServer(port);
		try {
			String clues = request("/clues", null);
			assertTrue(clues.contains("Old Mill"));
			assertTrue(clues.contains("<td class=\"col1\">A</td><td class=\"col2\">12</td>"));

			// The formula is posted in lower case as a+3 and is expected back as A+3, both in the
			// clue list and in the stored cache info.
			request("/clue", "id=B&clueformula=a%2B3&ok=Save");
			assertEquals("A+3", m.get_cluelist()[1].get_formula());
			assertEquals("A+3", m.get_cacheinfo(m.get_curCache().get_id()).get_clues()[1].get_formula());

			// Percent-encoded UTF-8 bytes and + for spaces must decode to the original text.
			request("/notes", "notes=Gr%C3%BC%C3%9Fe+from+the+bridge&ok=Save");
			assertEquals("Grüße from the bridge", m.get_curCacheInfo().get_notes());

			String css = request("/style.css", null);
			assertEquals(read(m.get_context().getAssets().open("style.css")) + "\ntext/css", css);

			m.set_cache_locked(true);
			request("/notes", "notes=overwritten&ok=Save");
			request("/clue", "id=B&clueformula=7&ok=Save");
			assertEquals("Grüße from the bridge", m.get_curCacheInfo().get_notes());
			assertEquals("A+3", m.get_cluelist()[1].get_formula());
		} finally {
			server.stop();
		}
	}
}
