/*
 * Exercises EnginePatientService directly, without HTTP. Helpers create a patient that has a
 * login, and build "measure" events whose attributes all hold the value "42". The tests cover
 * login lookup and rename, duplicate usernames, unknown users, and lookup by example. They also
 * cover refused batches, session removal, and the add/update/remove cycle of goals, reminders,
 * reports and clinical conditions. The engine refuses a username that is already taken, so each
 * test registers a username of its own.
 */
package it.calviria.aggregator.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.engine.exceptions.Duplicate;
import it.calviria.aggregator.engine.exceptions.InvalidEvent;
import it.calviria.aggregator.engine.exceptions.UserNotFound;
import it.calviria.aggregator.server.model.Login;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.EntryValue;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Report;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.User;
import it.calviria.aggregator.shared.model.Workout;
import it.calviria.aggregator.utils.DateUtils;

import org.junit.Test;

/**
 * The engine on the in-memory database named by the javax.persistence.jdbc.url system property.
 */
public class EnginePatientServiceTest {

	/**
	 * JUnit builds a new test object for each test method, so instance is called once per test.
	 */
	private final EnginePatientService engine = EnginePatientService.instance("aggregator.test");

	/**
	 * One hour in milliseconds (3600 × 1000), the step used to space events and sessions apart in
	 * time.
	 */
	private static final long HOUR = 3600000L;

	/**
	 * The patient must exist before createLogin can attach a username to it. The returned user's
	 * id is what the tests pass to the engine.
	 */
	private User patientWithLogin(String username) throws Exception {
		User user = engine.createPatient();
		engine.createLogin(user, username);
		return user;
	}

	/**
	 * Builds a one-minute event starting at start, an epoch time in milliseconds turned into ISO
	 * 8601 by DateUtils. Each key gets its own EntryValue "42"/"number". For example,
	 * event("walk", t, "steps", "pace") has two attributes, while an event with no keys has an
	 * empty attribute map.
	 */
	private static Event event(String label, long start, String... keys) {
		Event e = new Event();
		e.setLabel(label);
		e.setType("measure");
		e.setStartTime(DateUtils.toISO8601(start));
		e.setEndTime(DateUtils.toISO8601(start + 60000L));
		e.setAttributes(new CustomAttributeMap<String, EntryValue>());
		for (String key : keys) {
			EntryValue value = new EntryValue();
			value.setValue("42");
			value.setDescriptor("number");
			e.getAttributes().getAttributes().put(EmbeddableString.fromString(key), value);
		}
		return e;
	}

	/**
	 * Gathers the events into one Events batch, so a single engine call stores them all.
	 */
	private void addEvents(User user, Event... events) throws Exception {
		Events all = new Events();
		for (Event e : events)
			all.getEvents().add(e);
		engine.addEvents(user.getId(), all);
	}

	@Test
	public void loginIsFoundByUsernameAndByUserId() throws Exception {
		User user = patientWithLogin("login@example.org");
		assertEquals(user.getId(), engine.findLogin("login@example.org").getUserId());
		assertEquals("login@example.org", engine.findLoginByUserId(user.getId()).getUsername());

		Login renamed = new Login();
		// The new Login takes the embedded id of the stored login, so the update is aimed at that
		// login. The checks below expect the new username to reach both the login lookup and the
		// patient's personal data.
		renamed.setEmbeddedId(engine.findLogin("login@example.org").getEmbeddedId());
		renamed.setUserId(user.getId());
		renamed.setUsername("renamed@example.org");
		renamed.setPassword("secret");
		engine.updateLogin(renamed);
		assertEquals(user.getId(), engine.findLogin("renamed@example.org").getUserId());
		assertEquals("renamed@example.org", engine.getPatient(user.getId()).getPersonalData().getUserName());
	}

	@Test(expected = Duplicate.class)
	public void aTakenUsernameIsADuplicate() throws Exception {
		patientWithLogin("taken@example.org");
		// The first registration must succeed; only the second, with the same username, must raise
		// Duplicate.
		patientWithLogin("taken@example.org");
	}

	@Test(expected = UserNotFound.class)
	public void anUnknownUserIsNotFound() throws Exception {
		// The test expects no stored user to have the id -42.
		engine.getPatient(-42L);
	}

	@Test
	public void eventsAreFoundAndCountedByTheirAttributes() throws Exception {
		User user = patientWithLogin("events@example.org");
		// Starting ten hours back keeps all four events in the past: they start at now, now+1h,
		// now+2h and now+3h.
		long now = System.currentTimeMillis() - 10 * HOUR;
		// Only the first and third events have a "steps" key, and only the third also has "pace".
		// The label and key of the last event contain an apostrophe.
		addEvents(user, event("walk", now, "steps"), event("sleep", now + HOUR, "hours"), event("walk", now + 2 * HOUR, "steps", "pace"),
				event("tea o'clock", now + 3 * HOUR, "cup's"));

		Event example = new Event();
		// Only the attributes are set on the example, taken from a throwaway event whose single
		// key is "steps". All three lookups below must agree on the two walk events.
		example.setAttributes(event("", 0, "steps").getAttributes());
		assertEquals(2, engine.getEventsByExample(user.getId(), example).getEvents().size());
		assertEquals(Long.valueOf(2), engine.countEventsByExample(user.getId(), example));
		assertEquals(2, engine.getEventsIDByExample(user.getId(), example).length);

		Event byLabel = new Event();
		byLabel.setLabel("sleep");
		// Matches by label alone, then reads the attribute of the event that was found, so
		// attributes must come back with it.
		Event found = engine.getEventsByExample(user.getId(), byLabel).getEvents().get(0);
		assertEquals("42", found.getAttributes().getAttributes().get(EmbeddableString.fromString("hours")).getValue());

		Event quoted = new Event();
		quoted.setLabel("tea o'clock");
		// The apostrophe in the label must still give exactly one match.
		assertEquals(1, engine.getEventsByExample(user.getId(), quoted).getEvents().size());
		// Now the label and the quoted attribute key must match together.
		quoted.setAttributes(event("", 0, "cup's").getAttributes());
		assertEquals(1, engine.getEventsIDByExample(user.getId(), quoted).length);
	}

	@Test
	public void anEventThatHasAnIdIsNotAddedAgain() throws Exception {
		User user = patientWithLogin("again@example.org");
		Event e = event("walk", System.currentTimeMillis() - HOUR);
		e.setId(12L);
		try {
			// A valid event comes first in the batch and the event with id 12 comes second.
			addEvents(user, event("first", System.currentTimeMillis() - 2 * HOUR), e);
			fail("an event that has an id is added once");
		} catch (InvalidEvent expected) {
		}
		addEvents(user, event("later", System.currentTimeMillis() - 3 * HOUR));
		// After the refused batch only "later" is counted, so that batch stored neither of its
		// events, not even the valid one before the event with an id. An empty example counts
		// every event of the user.
		assertEquals(Long.valueOf(1), engine.countEventsByExample(user.getId(), new Event()));
	}

	@Test
	public void removingASessionRemovesTheEventsInsideIt() throws Exception {
		User user = patientWithLogin("session@example.org");
		// The session starts 48 hours back and lasts one hour. "inside" starts one minute into it;
		// "outside" starts nine hours after it ends.
		long start = System.currentTimeMillis() - 48 * HOUR;
		Session session = new Session();
		session.setStartTime(DateUtils.toISO8601(start));
		session.setEndTime(DateUtils.toISO8601(start + HOUR));
		// The session returned by addSession is kept, because its id is what
		// removeSessionAndEvents is given.
		session = engine.addSession(user.getId(), session);
		addEvents(user, event("inside", start + 60000L), event("outside", start + 10 * HOUR));

		engine.removeSessionAndEvents(user.getId(), session.getId());

		assertEquals(0, engine.getSessions(user.getId()).getSessions().size());
		Event all = new Event();
		// One event is left after the removal, and the next line checks it is the one outside the
		// session's time span.
		assertEquals(Long.valueOf(1), engine.countEventsByExample(user.getId(), all));
		assertEquals("outside", engine.getEventsByExample(user.getId(), all).getEvents().get(0).getLabel());
	}

	@Test
	public void goalsRemindersAndReportsAreAddedUpdatedAndRemoved() throws Exception {
		User user = patientWithLogin("goals@example.org");
		Goal goal = new Goal();
		goal.setName("walk more");
		goal.setStartDate(DateUtils.toISO8601(System.currentTimeMillis()));
		goal.setEndDate(DateUtils.toISO8601(System.currentTimeMillis() + HOUR));
		engine.addPatientGoal(user.getId(), goal);
		// The goal is read back from the list to get its stored id; this user has only that one
		// goal.
		Goal stored = engine.getPatientGoals(user.getId()).getGoals().get(0);
		stored.setName("walk much more");
		engine.updatePatientGoal(stored);
		assertEquals("walk much more", engine.getPatientGoal(stored.getId()).getName());
		engine.removePatientGoal(user.getId(), stored.getId());
		assertEquals(0, engine.getPatientGoals(user.getId()).getGoals().size());

		Reminder reminder = new Reminder();
		reminder.setText("drink");
		engine.addReminder(user.getId(), reminder);
		Reminder storedReminder = engine.getReminders(user.getId()).getReminders().get(0);
		storedReminder.setText("drink water");
		engine.updateReminder(storedReminder);
		assertEquals("drink water", engine.getReminder(storedReminder.getId()).getText());
		engine.removeReminder(user.getId(), storedReminder.getId());
		assertEquals(0, engine.getReminders(user.getId()).getReminders().size());

		engine.addReport(user.getId(), new Report());
		Report report = engine.getReports(user.getId()).getReports().get(0);
		// updateReport must answer the same report id.
		assertEquals(report.getId(), engine.updateReport(report).getId());
		Report withoutEmbeddedId = new Report();
		withoutEmbeddedId.setId(report.getId());
		// A report that carries only its id must still update, leaving the report findable under
		// that id.
		engine.updateReport(withoutEmbeddedId);
		assertEquals(report.getId(), engine.getReport(report.getId()).getId());
		engine.removeReport(user.getId(), report.getId());
		assertEquals(0, engine.getReports(user.getId()).getReports().size());
	}

	@Test
	public void aConditionKeepsItsGoalsAndWorkouts() throws Exception {
		ClinicalCondition condition = new ClinicalCondition();
		condition.setValue("asthma");
		condition.setDescription("a condition of the airways");
		engine.addCondition(condition);
		ClinicalCondition stored = null;
		// The stored value is expected in upper case even though "asthma" was added. If no match
		// is found, stored stays null for the calls below.
		for (ClinicalCondition c : engine.getAllConditions())
			if ("ASTHMA".equals(c.getValue()))
				stored = c;

		Goal goal = new Goal();
		goal.setName("breathe");
		// addGoalToCondition answers the new goal's id, which the checks and the removal below
		// use.
		long goalId = engine.addGoalToCondition(goal, stored);
		engine.addWorkoutToCondition(new Workout(), stored);

		assertEquals(goalId, engine.getGoalsByCondition(stored).get(0).getId());
		assertEquals(1, engine.getWorkoutByCondition(stored).size());
		engine.removeGoalFromCondition(goalId);
		assertTrue(engine.getGoalsByCondition(stored).isEmpty());
		// Adding the same condition object a second time must raise InvalidCondition.
		try {
			engine.addCondition(condition);
			fail("a condition that has an id is added once");
		} catch (it.calviria.aggregator.engine.exceptions.InvalidCondition expected) {
		}
	}

}
