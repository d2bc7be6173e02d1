// Stand-in for the old single-file NanoHTTPD API (Properties-based serve, Response(status, mime, text|stream),
// myOut, theMimeTypes, stop). The HTTP work is handed on to org.nanohttpd:nanohttpd 2.3.1 (fi.iki.elonen).
package com.elviza.view.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public abstract class NanoHTTPD {

	protected static PrintStream myOut = System.out;
	protected static Hashtable<String, String> theMimeTypes = new Hashtable<String, String>(fi.iki.elonen.NanoHTTPD.mimeTypes());

	private final fi.iki.elonen.NanoHTTPD server;

	/** Starts listening on the port at once; wwwroot is not used by the callers' serve. */
	public NanoHTTPD(int port, File wwwroot) throws IOException {
		server = new fi.iki.elonen.NanoHTTPD(port) {
			@Override
			public fi.iki.elonen.NanoHTTPD.Response serve(IHTTPSession session) {
				return handle(session);
			}
		};
		server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	/**
	 * Abstract here, while the old class's own serve served files from its root folder.
	 */
	public abstract Response serve(String uri, String method, Properties header, Properties parms, Properties files);

	public void stop() {
		server.stop();
	}

	private fi.iki.elonen.NanoHTTPD.Response handle(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
		Map<String, String> fileMap = new HashMap<String, String>();
		fi.iki.elonen.NanoHTTPD.Method method = session.getMethod();
		try {
			if (method == fi.iki.elonen.NanoHTTPD.Method.POST || method == fi.iki.elonen.NanoHTTPD.Method.PUT)
				session.parseBody(fileMap); // puts POSTed form fields into the session's parameters
		} catch (fi.iki.elonen.NanoHTTPD.ResponseException e) {
			return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(e.getStatus(), fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
		} catch (IOException e) {
			return fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.INTERNAL_ERROR,
					fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
		}
		Properties header = new Properties();
		header.putAll(session.getHeaders());
		Properties parms = new Properties();
		for (Map.Entry<String, List<String>> e : session.getParameters().entrySet())
			if (!e.getValue().isEmpty())
				parms.setProperty(e.getKey(), e.getValue().get(0));
		Properties files = new Properties();
		files.putAll(fileMap);

		Response r = serve(session.getUri(), method.name(), header, parms, files);
		// A status whose first word is not a number throws here; the old class wrote the text into
		// the status line as given.
		final int code = Integer.parseInt(r.status.trim().split(" ")[0]);
		fi.iki.elonen.NanoHTTPD.Response.IStatus status = fi.iki.elonen.NanoHTTPD.Response.Status.lookup(code);
		if (status == null) {
			final String description = r.status.trim();
			status = new fi.iki.elonen.NanoHTTPD.Response.IStatus() {
				public String getDescription() { return description; }
				public int getRequestStatus() { return code; }
			};
		}
		return r.text != null
				? fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(status, r.mimeType, r.text)
				: fi.iki.elonen.NanoHTTPD.newChunkedResponse(status, r.mimeType, r.data);
	}

	/** An HTTP response: status line text such as "200 OK", a MIME type and a text or a stream body. */
	public static class Response {
		/**
		 * There is no header table or addHeader, so a response cannot carry extra headers as in
		 * the old class.
		 */
		final String status;
		final String mimeType;
		final String text;
		final InputStream data;

		public Response(String status, String mimeType, String txt) {
			this.status = status;
			this.mimeType = mimeType;
			this.text = txt;
			this.data = null;
		}

		public Response(String status, String mimeType, InputStream data) {
			this.status = status;
			this.mimeType = mimeType;
			this.text = null;
			this.data = data;
		}
	}
}
