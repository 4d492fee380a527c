/*
 * Shared HTTP helpers for the service tests. call builds and sends one request with
 * HttpURLConnection, then returns the status, the body and the connection in a Reply. get, send
 * and form are shortcuts over call. register and login go through the auth form endpoints and
 * answer a user id and a token. The base URL and developer token are static, so every subclass in
 * the run uses the service that the first startService call started.
 */
package it.calviria.aggregator.service;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;

/**
 * Starts the service once, in-process, on a free port of this machine, and talks to it over HTTP.
 */
public abstract class HttpTestBase {

	protected static final String JSON = "application/json";
	protected static final String XML = "application/xml";
	protected static final String FORM = "application/x-www-form-urlencoded";

	/**
	 * Ends with "/", so paths are appended without a leading slash. It stays null until the
	 * service is started, which startService checks.
	 */
	protected static String base;
	/**
	 * Token from Main.registerDeveloperToken, used by the tests wherever an admin is needed.
	 */
	protected static String developerToken;

	@BeforeClass
	public static synchronized void startService() throws Exception {
		if (base != null)
			return;
		base = "http://localhost:" + freePort() + "/";
		Main.start(base);
		developerToken = Main.registerDeveloperToken();
	}

	protected static int freePort() throws Exception {
		// Port 0 lets the system pick a free port. The socket closes on return, so the service or
		// the mail server can then bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	protected static class Reply {
		public int status;
		public String body;
		public HttpURLConnection connection;

		public String header(String name) {
			return connection.getHeaderField(name);
		}

		/** The first number that follows "name": in a JSON body */
		public long number(String name) {
			// The optional quote accepts the number either as a JSON number or as a string. For
			// example, {"id":15} and {"id":"15"} both give 15 for number("id"). Only the first
			// match counts, and a leading minus is kept.
			Matcher m = Pattern.compile("\"" + name + "\":\"?(-?\\d+)").matcher(body);
			if (!m.find())
				throw new AssertionError(name + " not in " + body);
			return Long.parseLong(m.group(1));
		}
	}

	/**
	 * headers holds name/value pairs, so an odd count ends in an ArrayIndexOutOfBoundsException.
	 * The token travels in the Authorized-By header, and Content-Type is set only when there is a
	 * body.
	 */
	protected static Reply call(String method, String path, String accept, String token, String contentType, String body,
			String... headers) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		if (accept != null)
			c.setRequestProperty("Accept", accept);
		if (token != null)
			c.setRequestProperty("Authorized-By", token);
		for (int i = 0; i < headers.length; i += 2)
			c.setRequestProperty(headers[i], headers[i + 1]);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		Reply reply = new Reply();
		reply.connection = c;
		reply.status = c.getResponseCode();
		// HttpURLConnection throws on getInputStream for a status of 400 or above, so the error
		// stream is read instead. That stream can be null, hence the check below.
		InputStream in = reply.status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			// read answers -1 at the end of the stream, which stops the loop.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
		}
		reply.body = bytes.toString("UTF-8");
		return reply;
	}

	protected static Reply get(String path, String token) throws Exception {
		return call("GET", path, JSON, token, null, null);
	}

	protected static Reply send(String method, String path, String token, String json) throws Exception {
		return call(method, path, JSON, token, JSON, json);
	}

	/**
	 * fields holds name/value pairs, and only the values are URL-encoded. For example,
	 * ("username", "a b") becomes username=a+b. No Accept header is sent.
	 */
	protected static Reply form(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		return call("POST", path, null, null, FORM, body.toString());
	}

	/** Registers a user and answers its id */
	protected static long register(String username, String password) throws Exception {
		Reply reply = form("auth/register", "username", username, "password", password);
		assertEquals(201, reply.status);
		String location = reply.header("Location");
		return Long.parseLong(location.substring(location.lastIndexOf('/') + 1));
	}

	protected static String login(String username, String password) throws Exception {
		Reply reply = form("auth/login", "username", username, "password", password);
		assertEquals(200, reply.status);
		// The whole response body is the token.
		return reply.body;
	}

}
