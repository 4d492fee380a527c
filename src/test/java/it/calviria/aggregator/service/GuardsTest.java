/*
 * Tests the access checks. A user token reaches only its own user. A user registered as
 * "DEVELOPER" gets no admin rights. A missing or unknown token gets 401. Condition writes need the
 * developer token, while reads do not. Unknown users or items get 404. All subclasses of
 * HttpTestBase share one running service, so each test registers usernames of its own.
 */
package it.calviria.aggregator.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GuardsTest extends HttpTestBase {

	@Test
	public void aUserTokenReachesOnlyItsOwnUser() throws Exception {
		long own = register("guarded@example.org", "secret");
		long other = register("other@example.org", "secret");
		String token = login("guarded@example.org", "secret");
		assertEquals(200, get("users/" + own + "/sessions", token).status);
		assertEquals(401, get("users/" + other + "/sessions", token).status);
		// The token's own user id is used as an event id under the other user's path, and the
		// answer must still be 401.
		assertEquals(401, get("users/" + other + "/events/" + own, token).status);
		assertEquals(401, get("users", token).status);
		// The developer token reads any user's sessions.
		assertEquals(200, get("users/" + other + "/sessions", developerToken).status);
	}

	@Test
	public void aUserNamedAsTheDeveloperIsNoAdmin() throws Exception {
		long other = register("plain@example.org", "secret");
		register("DEVELOPER", "secret");
		String token = login("DEVELOPER", "secret");
		assertEquals(401, get("users/" + other, token).status);
		assertEquals(401, get("users", token).status);
	}

	@Test
	public void aMissingOrUnknownTokenIsUnauthorized() throws Exception {
		long id = register("tokenless@example.org", "secret");
		assertEquals(401, get("users/" + id, null).status);
		assertEquals(401, get("users/" + id, "no-such-token").status);
		assertEquals(401, send("POST", "conditions/new", null, "{\"value\":\"x\"}").status);
	}

	@Test
	public void conditionWritesNeedAnAdmin() throws Exception {
		register("writer@example.org", "secret");
		String token = login("writer@example.org", "secret");
		assertEquals(401, send("POST", "conditions/new", token, "{\"value\":\"rash\"}").status);
		assertEquals(200, get("conditions", token).status);
	}

	@Test
	public void unknownUsersAndItemsAreNotFound() throws Exception {
		long id = register("finder@example.org", "secret");
		String token = login("finder@example.org", "secret");
		// The developer token gets past the guard, so this 404 means no user has id 1.
		assertEquals(404, get("users/1", developerToken).status);
		for (String item : new String[] { "sessions", "events", "goals", "reminders", "reports" })
			assertEquals(item, 404, get("users/" + id + "/" + item + "/1", token).status);
	}

}
