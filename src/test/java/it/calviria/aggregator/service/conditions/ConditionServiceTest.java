/*
 * Tests the conditions service. The developer token adds a condition, while reads need no token.
 * For each item kind of a condition, an item is added, listed, read, updated and deleted. A plain
 * user's delete is refused with 401. A value sent in lower case is read back in upper case, and
 * that upper-case form is used in the paths.
 */
package it.calviria.aggregator.service.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.calviria.aggregator.service.HttpTestBase;

import org.junit.Test;

public class ConditionServiceTest extends HttpTestBase {

	@Test
	public void conditionsAreAddedReadAndDeleted() throws Exception {
		assertEquals(200, send("POST", "conditions/new", developerToken, "{\"value\":\"flu\",\"description\":\"fever\"}").status);
		assertTrue(get("conditions", null).body.contains("\"FLU\""));
		assertTrue(call("GET", "conditions/FLU", XML, null, null, null).body.contains("<value>FLU</value>"));
		assertEquals(200, call("DELETE", "conditions/FLU/delete", JSON, developerToken, null, null).status);
		assertFalse(get("conditions", null).body.contains("\"FLU\""));
	}

	@Test
	public void theItemsOfAConditionAreListedReadUpdatedAndDeleted() throws Exception {
		assertEquals(200, send("POST", "conditions/new", developerToken, "{\"value\":\"cold\",\"description\":\"nose\"}").status);
		for (String kind : new String[] { "goals", "reminders", "symptoms", "educationals", "workouts" }) {
			String path = "conditions/COLD/" + kind;
			assertEquals(kind, 200, send("POST", path + "/new", developerToken, "{\"id\":0}").status);
			// number takes the first id in the list body, which is the item just added.
			long id = get(path, null).number("id");
			Reply one = get(path + "/" + id, null);
			assertEquals(kind, 200, one.status);
			// The update carries both the id and the embedded_id read from that item.
			Reply updated = send("PUT", path + "/" + id + "/update", developerToken, "{\"id\":" + id + ",\"embedded_id\":" + one.number("embedded_id") + "}");
			assertEquals(kind, 200, updated.status);
			// A plain user's token may not delete; the same user serves every kind.
			assertEquals(kind, 401, call("DELETE", path + "/" + id + "/delete", JSON, login("cold@example.org"), null, null).status);
			assertEquals(kind, 200, call("DELETE", path + "/" + id + "/delete", JSON, developerToken, null, null).status);
			assertFalse(kind, get(path, null).body.contains(String.valueOf(id)));
		}
	}

	/**
	 * Caches one plain user's token across all calls in the run.
	 */
	private static String token;

	/**
	 * Registers only on the first call, since a second registration of the same username would get
	 * 403.
	 */
	private static String login(String username) throws Exception {
		if (token == null) {
			register(username, "secret");
			token = login(username, "secret");
		}
		return token;
	}

}
