package it.calviria.aggregator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntryPointAndRelationsTest extends HttpTestBase {

	@Test
	public void theEntryPointLinksToEveryServiceInJsonAndXml() throws Exception {
		Reply json = get("", null);
		assertEquals(200, json.status);
		// Each relation is looked for as the literal "rel":"name" pair, so the JSON must have no
		// spaces around the colon.
		for (String rel : new String[] { "self", "relations", "users", "conditions", "login", "logout", "register", "ask_pwd_reset", "new_password" })
			assertTrue(rel, json.body.contains("\"rel\":\"" + rel + "\""));
		assertTrue(json.body.contains("\"href\":\"" + base + "auth/login\""));

		Reply xml = call("GET", "", XML, null, null, null);
		assertEquals(200, xml.status);
		assertTrue(xml.body.contains("<rel>new_password</rel>"));

		// A wildcard Accept is answered with XML, as the tag check shows.
		Reply any = call("GET", "", "*/*", null, null, null);
		assertEquals(200, any.status);
		assertTrue(any.body.contains("<rel>new_password</rel>"));
	}

	@Test
	public void anAcceptTypeTheServiceDoesNotOfferIsABadRequest() throws Exception {
		assertEquals(400, call("GET", "", "application/*", null, null, null).status);
	}

	@Test
	public void theRelationsAndTheirDescriptionsAreListed() throws Exception {
		Reply list = get("relations", null);
		assertEquals(200, list.status);
		assertTrue(list.body.contains("\"type\":\"events_query\""));

		Reply one = get("relations/self", null);
		assertEquals(200, one.status);
		// The single relation's body must hold the absolute link to its description.
		assertTrue(one.body.contains(base + "relations/self/desc"));

		Reply description = call("GET", "relations/self/desc", "text/plain", null, null, null);
		assertEquals(200, description.status);
		assertTrue(description.body.length() > 0);
	}

	@Test
	public void anUnknownRelationIsABadRequest() throws Exception {
		assertEquals(400, get("relations/nosuch", null).status);
	}

}
