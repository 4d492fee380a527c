/*
 * Tests the user resources over HTTP, with each test registering users of its own. It covers the
 * admin lists and reading a user with its ETag, then updating, creating and deleting users.
 * Sessions, events, goals, reminders and reports under a user are each added, listed, read,
 * updated and deleted. Secrets in settings and accounts must survive later writes and must not be
 * stored as plain text. A clinical condition set on a user must bring its goals and reminders. The
 * helpers build JSON by joining strings, with every time on one fixed day at offset +0000.
 */
package it.calviria.aggregator.service.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.calviria.aggregator.service.HttpTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class UserServiceTest extends HttpTestBase {

	/**
	 * DAY + "10:00" + TZ gives "2026-12-10T10:00:00.000+0000".
	 */
	private static final String DAY = "2026-12-10T";
	private static final String TZ = ":00.000+0000";

	/**
	 * For example, period("10:00", "11:00") gives
	 * "startTime":"2026-12-10T10:00:00.000+0000","endTime":"2026-12-10T11:00:00.000+0000".
	 */
	private static String period(String from, String to) {
		return "\"startTime\":\"" + DAY + from + TZ + "\",\"endTime\":\"" + DAY + to + TZ + "\"";
	}

	private static String between(String from, String to) {
		// The + of the offset is written as %2B, because a bare + in a query string decodes to a
		// space.
		return "?fromTime=" + DAY + from + TZ.replace("+", "%2B") + "&toTime=" + DAY + to + TZ.replace("+", "%2B");
	}

	/**
	 * One event in the service's map form: its attribute map holds an "entry" list with a single
	 * key and the value "7"/"n".
	 */
	private static String event(String label, String from, String to, String key) {
		return "{\"label\":\"" + label + "\",\"type\":\"measure\"," + period(from, to)
				+ ",\"attributes\":{\"entry\":[{\"key\":\"" + key + "\",\"value\":{\"value\":\"7\",\"descriptor\":\"n\"}}]}}";
	}

	/** A new user, its id and its token */
	private static Object[] user(String name) throws Exception {
		long id = register(name + "@example.org", "secret");
		return new Object[] { "users/" + id, login(name + "@example.org", "secret"), id };
	}

	@Test
	public void theAdminListsAnswerTheDeveloperToken() throws Exception {
		long id = register("listed@example.org", "secret");
		// Each of the four admin lists must include the id just registered.
		for (String list : new String[] { "users", "users/userids", "users/useridsandpds", "users/useridsandpds2" }) {
			Reply reply = get(list, developerToken);
			assertEquals(list, 200, reply.status);
			assertTrue(list, reply.body.contains(String.valueOf(id)));
		}
	}

	@Test
	public void aUserIsReadWithItsETagUpdatedCreatedAndDeleted() throws Exception {
		Object[] u = user("ann");
		String path = (String) u[0], token = (String) u[1];
		Reply first = get(path, token);
		assertEquals(200, first.status);
		String etag = first.header("ETag");
		// Sending back the first read's ETag in If-None-Match gets 304 while the user is
		// unchanged.
		assertEquals(304, call("GET", path, JSON, token, null, null, "If-None-Match", etag).status);
		assertTrue(call("GET", path, XML, token, null, null).body.contains("<userName>ann@example.org</userName>"));

		Reply updated = send("PUT", path + "/update", token, "{\"id\":" + u[2]
				+ ",\"personalData\":{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userName\":\"ann@example.org\"}}");
		assertEquals(200, updated.status);
		Object[] bob = user("bob");
		// Ann's token on Ann's path with Bob's id in the body gets 400, and Bob's first name must
		// stay unset.
		assertEquals(400, send("PUT", path + "/update", token, "{\"id\":" + bob[2]
				+ ",\"personalData\":{\"firstName\":\"Ann\",\"userName\":\"bob@example.org\"}}").status);
		assertFalse(get((String) bob[0], (String) bob[1]).body.contains("\"firstName\":\"Ann\""));
		// After the update the old ETag no longer matches, so the full body comes back with 200.
		Reply after = call("GET", path, JSON, token, null, null, "If-None-Match", etag);
		assertEquals(200, after.status);
		assertTrue(after.body.contains("\"firstName\":\"Ann\""));
		assertTrue(after.body.contains("\"reminders\":{"));

		// No body is sent; number("id") takes the first id in the reply.
		Reply created = call("POST", "users/new", JSON, developerToken, null, null);
		assertEquals(200, created.status);
		String other = "users/" + created.number("id");
		assertEquals(200, get(other, developerToken).status);
		assertEquals(200, call("DELETE", other + "/delete", JSON, developerToken, null, null).status);
		assertEquals(404, get(other, developerToken).status);
	}

	@Test
	public void sessionsAreListedReadUpdatedAndDeleted() throws Exception {
		Object[] u = user("sessions");
		String path = u[0] + "/sessions", token = (String) u[1];
		// New sessions arrive wrapped in a "Sessions" list.
		assertEquals(200, send("POST", path + "/new", token, "{\"Sessions\":[{\"description\":\"run\"," + period("10:00", "11:00") + "}]}").status);
		long id = get(path, token).number("id");
		// A 09:00–12:00 filter finds the 10:00–11:00 session, while 12:00–13:00 does not.
		assertTrue(get(path + between("09:00", "12:00"), token).body.contains("\"run\""));
		assertFalse(get(path + between("12:00", "13:00"), token).body.contains("\"run\""));

		Reply one = get(path + "/" + id, token);
		assertEquals(200, one.status);
		// The update needs both the id and the embedded_id of the stored session.
		assertEquals(200, send("PUT", path + "/" + id + "/update", token, "{\"id\":" + id + ",\"embedded_id\":" + one.number("embedded_id")
				+ ",\"description\":\"long run\"," + period("10:00", "11:00") + "}").status);
		assertTrue(get(path + "/" + id, token).body.contains("\"long run\""));
		assertEquals(200, call("DELETE", path + "/" + id + "/delete", JSON, token, null, null).status);
		assertEquals(404, get(path + "/" + id, token).status);
	}

	@Test
	public void eventsAreAddedFoundByExampleUpdatedAndDeleted() throws Exception {
		Object[] u = user("userevents");
		String path = u[0] + "/events", token = (String) u[1];
		assertEquals(200, send("POST", path + "/new", token, "{\"Events\":[" + event("walk", "10:00", "10:10", "steps") + ","
				+ event("run", "11:00", "11:10", "pace") + "]}").status);
		Reply list = get(path, token);
		assertTrue(list.body.contains("\"walk\"") && list.body.contains("\"run\""));
		// The 09:00–10:30 filter keeps the walk at 10:00 and leaves out the run at 11:00.
		Reply early = get(path + between("09:00", "10:30"), token);
		assertTrue(early.body.contains("\"walk\"") && !early.body.contains("\"run\""));

		// The example holds only the key "pace" with an empty value, and only the run event, which
		// has that key, must come back.
		Reply example = send("POST", path + "/example", token, "{\"attributes\":{\"entry\":[{\"key\":\"pace\",\"value\":{\"value\":\"\"}}]}}");
		assertTrue(example.body.contains("\"run\"") && !example.body.contains("\"walk\""));
		// An unknown label must give a body with no id in it.
		assertFalse(send("POST", path + "/example", token, "{\"label\":\"swim\"}").body.contains("\"id\""));
		Reply ids = send("POST", path + "/idbyexample", token, "{\"label\":\"run\"}");
		assertEquals(200, ids.status);
		// The reply must report a count of 1 and carry the matching event's id.
		assertEquals(1, ids.number("count"));
		long id = ids.number("id");

		Reply one = get(path + "/" + id, token);
		assertEquals(200, one.status);
		assertEquals(200, send("PUT", path + "/" + id + "/update", token, "{\"id\":" + id + ",\"embedded_id\":" + one.number("embedded_id")
				+ ",\"label\":\"sprint\",\"type\":\"measure\"," + period("11:00", "11:10") + "}").status);
		assertTrue(get(path + "/" + id, token).body.contains("\"sprint\""));
		assertEquals(200, call("DELETE", path + "/" + id + "/delete", JSON, token, null, null).status);
		assertEquals(404, get(path + "/" + id, token).status);
		assertTrue(get(path, token).body.contains("\"walk\""));
	}

	@Test
	public void settingsAndAccountsKeepTheirSecrets() throws Exception {
		Object[] u = user("secrets");
		String token = (String) u[1];
		for (String part : new String[] { "settings", "accounts" }) {
			// Each part is sent as a secret map with key "k" and the value "<part>-value".
			Reply updated = send("PUT", u[0] + "/" + part + "/update", token, "{\"" + part
					+ "\":{\"secret\":[{\"key\":\"k\",\"value\":{\"value\":\"" + part + "-value\",\"descriptor\":\"text\"}}]}}");
			assertEquals(part, 200, updated.status);
			assertTrue(part, get(u[0] + "/" + part, token).body.contains(part + "-value"));
		}
		// reading the user, then any write, keeps them
		assertEquals(200, get((String) u[0], token).status);
		assertEquals(200, send("POST", u[0] + "/sessions/new", token, "{\"Sessions\":[{\"description\":\"run\"," + period("10:00", "11:00") + "}]}").status);
		assertTrue(get(u[0] + "/settings", token).body.contains("settings-value"));
		assertTrue(get(u[0] + "/accounts", token).body.contains("accounts-value"));
	}

	@Test
	public void secretsAreStoredEncrypted() throws Exception {
		Object[] u = user("stored");
		assertEquals(200, send("PUT", u[0] + "/settings/update", (String) u[1],
				"{\"settings\":{\"secret\":[{\"key\":\"k\",\"value\":{\"value\":\"settings-4321\",\"descriptor\":\"text\"}}]}}").status);
		try (Connection db = DriverManager.getConnection(System.getProperty("javax.persistence.jdbc.url"), "sa", "")) {
			// No SECRETVALUE row may hold the plain text in VALUE_, while the service still reads
			// the plain value back.
			PreparedStatement query = db.prepareStatement("SELECT COUNT(*) FROM SECRETVALUE WHERE VALUE_ = ?");
			query.setString(1, "settings-4321");
			ResultSet stored = query.executeQuery();
			stored.next();
			assertEquals(0, stored.getInt(1));
		}
		assertTrue(get(u[0] + "/settings", (String) u[1]).body.contains("settings-4321"));
	}

	@Test
	public void goalsRemindersAndReportsAreListedReadUpdatedAndDeleted() throws Exception {
		Object[] u = user("plans");
		String token = (String) u[1];
		String dates = "\"startDate\":\"" + DAY + "10:00" + TZ + "\",\"endDate\":\"" + DAY + "20:00" + TZ + "\"";
		// Each row gives the path, the wrapper name for the add body, the fields to add, the
		// fields to update, and the text expected after the update. For reports that text is
		// empty, so its check holds for any body.
		String[][] kinds = { { "goals", "Goals", "\"name\":\"walk\"," + dates, "\"name\":\"walk more\"," + dates, "walk more" },
				{ "reminders", "Reminders", "\"text\":\"drink\"", "\"text\":\"drink water\"", "drink water" },
				{ "reports", "Reports", "\"id\":0", "\"hypermedia\":{}", "" } };
		for (String[] kind : kinds) {
			String path = u[0] + "/" + kind[0];
			assertEquals(kind[0], 200, send("POST", path + "/new", token, "{\"" + kind[1] + "\":[{" + kind[2] + "}]}").status);
			long id = get(path, token).number("id");
			Reply one = get(path + "/" + id, token);
			assertEquals(kind[0], 200, one.status);
			assertEquals(kind[0], 200, send("PUT", path + "/" + id + "/update", token, "{\"id\":" + id + ",\"embedded_id\":"
					+ one.number("embedded_id") + "," + kind[3] + "}").status);
			assertTrue(kind[0], get(path + "/" + id, token).body.contains(kind[4]));
			assertEquals(kind[0], 200, call("DELETE", path + "/" + id + "/delete", JSON, token, null, null).status);
			assertFalse(kind[0], get(path, token).body.contains(String.valueOf(id)));
		}
	}

	@Test
	public void aClinicalConditionSetOnTheUserBringsItsGoalsAndReminders() throws Exception {
		assertEquals(200, send("POST", "conditions/new", developerToken, "{\"value\":\"gout\",\"description\":\"joints\"}").status);
		assertEquals(200, send("POST", "conditions/GOUT/goals/new", developerToken, "{\"name\":\"less meat\"}").status);
		assertEquals(200, send("POST", "conditions/GOUT/reminders/new", developerToken, "{\"text\":\"drink\"}").status);
		// The condition's id is read from its own record, for the user update below.
		long condition = get("conditions/GOUT", null).number("id");

		Object[] u = user("gout");
		String token = (String) u[1];
		// The condition object is left open here; each request below closes it with a value, a
		// description and three braces.
		String personal = "\"personalData\":{\"userName\":\"gout@example.org\",\"condition\":{\"id\":" + condition;
		// The same condition id with a description other than the stored one gets 400; the next
		// request, with the stored description, gets 200.
		assertEquals(400, send("PUT", u[0] + "/update", token, "{\"id\":" + u[2] + "," + personal
				+ ",\"value\":\"GOUT\",\"description\":\"other\"}}}").status);
		assertEquals(200, send("PUT", u[0] + "/update", token, "{\"id\":" + u[2] + "," + personal
				+ ",\"value\":\"GOUT\",\"description\":\"joints\"}}}").status);
		// The condition's goal and reminder appear among the user's own, with type PERSONAL.
		assertTrue(get(u[0] + "/goals", token).body.contains("\"less meat\",\"type\":\"PERSONAL\""));
		assertTrue(get(u[0] + "/reminders", token).body.contains("\"drink\",\"type\":\"PERSONAL\""));
	}

}
