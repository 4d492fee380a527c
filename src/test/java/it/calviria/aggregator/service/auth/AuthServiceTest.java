/*
 * Tests the auth endpoints end to end. Registering and logging in give a token, and logout ends
 * it. The stored password differs from the plain text. Wrong, empty and unknown credentials get
 * 401, 400 and 404. A second registration of a username gets 403. A mailed reset token sets a new
 * password once. Two tests look past HTTP: one queries the LOGIN table through JDBC, and the other
 * receives the reset mail on a local GreenMail SMTP server.
 */
package it.calviria.aggregator.service.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import it.calviria.aggregator.service.HttpTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class AuthServiceTest extends HttpTestBase {

	@Test
	public void aRegisteredUserLogsInAndOut() throws Exception {
		long id = register("auth@example.org", "secret");
		String token = login("auth@example.org", "secret");
		assertEquals(200, get("users/" + id, token).status);

		assertEquals(204, call("POST", "auth/logout", null, token, null, null).status);
		// After logout the token no longer opens the user.
		assertEquals(401, get("users/" + id, token).status);
		// A second logout with the same token gets 401, so the token is no longer known.
		assertEquals(401, call("POST", "auth/logout", null, token, null, null).status);
	}

	@Test
	public void passwordsAreStoredHashed() throws Exception {
		register("hashed@example.org", "secret-4321");
		// Opens the service's own database through the JDBC URL system property, as user "sa" with
		// an empty password.
		try (Connection db = DriverManager.getConnection(System.getProperty("javax.persistence.jdbc.url"), "sa", "")) {
			PreparedStatement query = db.prepareStatement("SELECT PASSWORD FROM LOGIN WHERE USERNAME = ?");
			query.setString(1, "hashed@example.org");
			ResultSet stored = query.executeQuery();
			assertTrue(stored.next());
			// Checks only that the plain password is not in the stored column. The login below
			// shows the stored form still accepts the right password.
			assertFalse(stored.getString(1).contains("secret-4321"));
		}
		login("hashed@example.org", "secret-4321");
	}

	@Test
	public void loginRefusesWrongEmptyAndUnknownCredentials() throws Exception {
		register("wrong@example.org", "secret");
		assertEquals(401, form("auth/login", "username", "wrong@example.org", "password", "guess").status);
		assertEquals(400, form("auth/login", "username", "wrong@example.org", "password", "").status);
		assertEquals(404, form("auth/login", "username", "nobody@example.org", "password", "secret").status);
	}

	@Test
	public void aUsernameIsRegisteredOnce() throws Exception {
		register("once@example.org", "secret");
		String before = get("users/userids", developerToken).body;
		assertEquals(403, form("auth/register", "username", "once@example.org", "password", "other").status);
		String after = get("users/userids", developerToken).body;
		// split gives one more piece than there are "id" keys, so equal piece counts mean the
		// refused registration added no user id.
		assertEquals(before.split("\"id\"").length, after.split("\"id\"").length);
		login("once@example.org", "secret");
	}

	@Test
	public void aMailedResetTokenSetsANewPasswordOnce() throws Exception {
		int port = freePort();
		// The mail server listens on a free port, which is published in mail.smtp.port before the
		// reset request; the reset mail must arrive there for the wait to succeed.
		GreenMail mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		System.setProperty("mail.smtp.port", String.valueOf(port));
		try {
			register("reset@example.org", "old");
			assertEquals(204, form("auth/reset", "username", "reset@example.org").status);
			// Waits up to 5000 ms for one message.
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			String text = GreenMailUtil.getBody(mail.getReceivedMessages()[0]).trim();
			// The token is taken as the last space-separated word of the trimmed mail body.
			String token = text.substring(text.lastIndexOf(' ') + 1);

			assertEquals(204, form("auth/newpassword", "token", token, "password", "new").status);
			login("reset@example.org", "new");
			assertEquals(401, form("auth/login", "username", "reset@example.org", "password", "old").status);
			// Reusing the token gets 400, so a reset token works once.
			assertEquals(400, form("auth/newpassword", "token", token, "password", "newer").status);
		} finally {
			// Runs even when an assertion fails, so the mail server is always stopped.
			mail.stop();
		}
	}

}
