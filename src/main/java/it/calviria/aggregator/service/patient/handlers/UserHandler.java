/*
 * Adapts the patient engine service to a web layer that passes identifiers as strings and expects
 * status-coded errors. Each method parses its string ids with Long.parseLong, calls the matching
 * IEnginePatientService method, and returns its result as is. Each engine exception it catches
 * becomes a ClientError or ServerError carrying a JAX-RS status: malformed ids and rejected
 * payloads become BAD_REQUEST, and missing users, sessions, events, goals, reminders or reports
 * become NOT_FOUND. The engine service is the only state and is set once at construction. The
 * patient, session and event methods log a warning before rethrowing; the goal, reminder and
 * report methods rethrow without logging.
 */
package it.calviria.aggregator.service.patient.handlers;

import com.google.inject.Inject;

import it.calviria.aggregator.engine.IEnginePatientService;
import it.calviria.aggregator.engine.exceptions.EventNotFound;
import it.calviria.aggregator.engine.exceptions.GoalNotFound;
import it.calviria.aggregator.engine.exceptions.InvalidAccounts;
import it.calviria.aggregator.engine.exceptions.InvalidCondition;
import it.calviria.aggregator.engine.exceptions.InvalidEvent;
import it.calviria.aggregator.engine.exceptions.InvalidGoal;
import it.calviria.aggregator.engine.exceptions.InvalidReminder;
import it.calviria.aggregator.engine.exceptions.InvalidReport;
import it.calviria.aggregator.engine.exceptions.InvalidSession;
import it.calviria.aggregator.engine.exceptions.InvalidSettings;
import it.calviria.aggregator.engine.exceptions.InvalidUser;
import it.calviria.aggregator.engine.exceptions.ReminderNotFound;
import it.calviria.aggregator.engine.exceptions.ReportNotFound;
import it.calviria.aggregator.engine.exceptions.SessionNotFound;
import it.calviria.aggregator.engine.exceptions.UserNotFound;
import it.calviria.aggregator.service.patient.handlers.internal.ClinicalConditionUpdateHandler;
import it.calviria.aggregator.service.utils.exceptions.internal.ClientError;
import it.calviria.aggregator.service.utils.exceptions.internal.ServerError;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.Report;
import it.calviria.aggregator.shared.model.Reports;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.Sessions;
import it.calviria.aggregator.shared.model.SettingsData;
import it.calviria.aggregator.shared.model.User;
import it.calviria.aggregator.shared.model.Users;
import it.calviria.aggregator.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.ws.rs.core.Response.Status;

/**
 * Stateless apart from the injected engine, so one instance can serve every request; all
 * persistence and validation happen in the engine.
 */
public class UserHandler implements IUserHandler {
	/**
	 * Shared by all instances; each caught failure in the patient, session, event, account and
	 * settings methods is logged here at warning level before being rethrown.
	 */
	private static final Logger log = Logger.getLogger(UserHandler.class.getCanonicalName());

	/**
	 * Engine that every method delegates to; the handler holds no other data about patients.
	 */
	@Inject
	IEnginePatientService service;

	/**
	 * Guice builds the handler through this constructor, so the engine is in place before any
	 * request method can run.
	 */
	@Inject
	public UserHandler(IEnginePatientService service) {
		this.service = service;
	}

	/**
	 * Returns every patient exactly as the engine builds it; the engine's ServerError passes
	 * through unchanged.
	 */
	@Override
	public Users getUsers() throws ServerError {
		Users patients = service.getUsers();
		return patients;
	}

	/**
	 * Gives only the numeric patient ids, for callers that do not need the full user objects.
	 */
	@Override
	public List<Long> getUserIDs() throws ServerError {
		List<Long> patients = service.getUserIDs();
		return patients;
	}

	/**
	 * Asks the engine for a Users collection limited to ids and the PD part of each user; what
	 * that part holds is decided by the engine.
	 */
	@Override
	public Users getUserIDsAndPDs() throws ServerError {
		Users patients = service.getUserIDsAndPDs();
		return patients;
	}

	/**
	 * Parsing happens before the engine call, so a malformed id such as "12a", an empty string,
	 * null, or a value beyond the long range like "9223372036854775808" fails with BAD_REQUEST and
	 * never reaches the engine.
	 */
	@Override
	public User getPatient(String patientId) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			return service.getPatient(parseLong);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		}
	}

	/**
	 * Any exception from patient creation, checked or unchecked, is logged and wrapped in a
	 * ServerError, so a caller can only tell that creation failed, not why.
	 */
	@Override
	public User addPatient() throws ServerError {
		try {
			return service.createPatient();
		} catch (Exception e) {
			log.warning(e.getMessage());
			throw new ServerError(e);
		}
	}

	/**
	 * Loads the stored patient first so ClinicalConditionUpdateHandler can compare it with the
	 * submitted one and build the object that is actually saved; the submitted object is never
	 * handed to the engine directly.
	 */
	@Override
	public User updatePatient(User p) throws ServerError, ClientError, InvalidCondition {
		try {
			// The id comes from the submitted user, so an unknown id stops the update here with
			// NOT_FOUND before any merge or write takes place.
			User fromDB = service.getPatient(p.getId());
			// The merge gets the engine as well, so it can query or write related data while
			// reconciling clinical conditions; an InvalidCondition it raises is turned into
			// BAD_REQUEST below.
			User toUpdate = ClinicalConditionUpdateHandler.manageUpdate(fromDB, p, service);
			return service.updatePatient(toUpdate);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidUser e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		} catch (InvalidCondition e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * The id is parsed into a boxed Long and unboxed on the call; a bad id gives BAD_REQUEST, an
	 * unknown one a ServerError with NOT_FOUND.
	 */
	@Override
	public void removePatient(String patientId) throws ServerError, ClientError {
		try {
			Long pId = Long.parseLong(patientId);
			service.removePatient(pId);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}

	}

	/**
	 * The two dates choose the query: with both null every session of the patient is returned; if
	 * either is set the date-range query is used, and the other bound may still be null, for
	 * example start set and end null.
	 */
	@Override
	public Sessions getSessions(String patientId, Date startDate, Date endDate) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			if (startDate == null && endDate == null) {
				return service.getSessions(parseLong);
			} else {
				return service.getSessionsByDate(parseLong, startDate, endDate);
			}
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * The session is passed on as received; the engine checks it and an InvalidSession becomes
	 * BAD_REQUEST, as does an unparsable patient id.
	 */
	@Override
	public Session addSession(String patientId, Session session) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			return service.addSession(parseLong, session);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidSession e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Both ids are parsed before the lookup, patient first, so a bad id in either position gives
	 * BAD_REQUEST without touching the engine; an unknown patient or session gives NOT_FOUND.
	 */
	@Override
	public Session getSession(String patientId, String sessionId) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			long sid = Long.parseLong(sessionId);
			return service.getSession(parseLong, sid);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (SessionNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Only the patient id comes as a string; the session to change is identified by the engine
	 * from the submitted Session object.
	 */
	@Override
	public Session updateSession(String patientId, Session session) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			return service.updateSession(parseLong, session);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (SessionNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidSession e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Removes just the session; removeSessionAndEvents below is the variant that also has the
	 * engine remove the session's events.
	 */
	@Override
	public void removeSession(String patientId, String sessionId) throws ServerError, ClientError {
		try {
			long pId = Long.parseLong(patientId);
			long sId = Long.parseLong(sessionId);
			service.removeSession(pId, sId);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (SessionNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Same id parsing and error mapping as removeSession, but delegates to the engine call that
	 * deletes the session together with its events.
	 */
	@Override
	public void removeSessionAndEvents(String patientId, String sessionId) throws ServerError, ClientError {
		try {
			long pId = Long.parseLong(patientId);
			long sId = Long.parseLong(sessionId);
			service.removeSessionAndEvents(pId, sId);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (SessionNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Returns the updated User built by the engine, not the stored Event, so callers get the
	 * patient after the event was attached.
	 */
	@Override
	public User addEvent(String patientId, Event event) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			return service.addEvent(parseLong, event);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidEvent e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}

	}

	/**
	 * Batch form of addEvent; the whole Events collection goes to the engine in one call, and one
	 * InvalidEvent from the engine turns the request into BAD_REQUEST.
	 */
	@Override
	public User addEvents(String patientId, Events events) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);
			return service.addEvents(parseLong, events);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidEvent e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}

	}

	/**
	 * Looks an event up by its own id alone, without a patient id; an unknown id gives a
	 * ServerError with NOT_FOUND.
	 */
	@Override
	public Event getEvent(String eventId) throws ServerError, ClientError {
		try {
			long eId = Long.parseLong(eventId);
			return service.getEvent(eId);
		} catch (EventNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * No id is parsed here, so the only failures are an unknown event, giving NOT_FOUND, and an
	 * event the engine rejects, giving BAD_REQUEST.
	 */
	@Override
	public Event updateEvent(Event event) throws ServerError, ClientError {
		try {
			return service.updateEvent(event);
		} catch (EventNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidEvent e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * The patient id is parsed before the event id; whichever is malformed first gives
	 * BAD_REQUEST, and an unknown patient or event gives NOT_FOUND.
	 */
	@Override
	public void removeEvent(String patientId, String eventId) throws ServerError, ClientError {
		try {
			long pId = Long.parseLong(patientId);
			long eId = Long.parseLong(eventId);
			service.removeEvent(pId, eId);
		} catch (EventNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Every failure here is a ServerError, even a malformed patient id, which carries BAD_REQUEST
	 * as its status.
	 */
	@Override
	public Events getEvents(String patientId, Date startDate, Date endDate) throws ServerError {
		try {
			long parseLong = Long.parseLong(patientId);
			// With no dates the full event list is returned; otherwise a probe Event holding only
			// start and end times is built and matched by example.
			if (startDate == null && endDate == null) {
				return service.getEvents(parseLong);
			} else {
				Event example = new Event();
				// The dates are turned into ISO 8601 strings because the Event model keeps its
				// times as text in that format.
				example.setStartTime(DateUtils.toISO8601(startDate));
				example.setEndTime(DateUtils.toISO8601(endDate));
				return service.getEventsByExample(parseLong, example);
			}
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidEvent e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.INTERNAL_SERVER_ERROR, e);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Unlike getEvents, the example comes from the caller, so a rejected example gives a
	 * ClientError with BAD_REQUEST.
	 */
	@Override
	public Events getEventsByExample(String patientId, Event event) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);

			return service.getEventsByExample(parseLong, event);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidEvent e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * Uses the same matching as getEventsByExample but returns only the ids of the matching
	 * events, as strings.
	 */
	@Override
	public String[] getEventsIDByExample(String patientId, Event event) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);

			return service.getEventsIDByExample(parseLong, event);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e);
		} catch (InvalidEvent e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e);
		}
	}

	/**
	 * A bad id gives BAD_REQUEST and an unknown patient gives a ClientError with NOT_FOUND, the
	 * same mapping as getPatient.
	 */
	@Override
	public AccountsData getAccounts(String patientId) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);

			return service.getAccounts(parseLong);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		}
	}

	/**
	 * An unknown patient gives a ServerError with NOT_FOUND, while a malformed id or accounts data
	 * the engine rejects gives a ClientError with BAD_REQUEST.
	 */
	@Override
	public AccountsData updateAccounts(String patientId, AccountsData accounts) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);

			return service.updateAccounts(parseLong, accounts);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidAccounts e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Reads the patient's settings; an unparsable id gives BAD_REQUEST and an unknown patient a
	 * ServerError with NOT_FOUND.
	 */
	@Override
	public SettingsData getSettings(String patientId) throws ServerError, ClientError {
		try {
			long parseLong = Long.parseLong(patientId);

			return service.getSettings(parseLong);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e.getMessage(), e);
		}
	}

	/**
	 * Rejected settings and a malformed id both give BAD_REQUEST; an unknown patient gives
	 * NOT_FOUND.
	 */
	@Override
	public SettingsData updateSettings(String patientId, SettingsData settings) throws ServerError, ClientError {
		try {
			long pId = Long.parseLong(patientId);

			return service.updateSettings(pId, settings);
		} catch (NumberFormatException e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (UserNotFound e) {
			log.warning(e.getMessage());
			throw new ServerError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidSettings e) {
			log.warning(e.getMessage());
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * From here on every failure becomes a ClientError that keeps the engine message, and nothing
	 * is logged.
	 */
	@Override
	public Goals getGoals(String patientId) throws ServerError, ClientError {
		try {
			long patId = Long.parseLong(patientId);
			return service.getPatientGoals(patId);
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Goals are looked up by their own id, with no patient id; an unknown goal gives NOT_FOUND.
	 */
	@Override
	public Goal getGoal(String goalId) throws ServerError, ClientError {
		try {
			long goalIdAsLong = Long.parseLong(goalId);
			return service.getPatientGoal(goalIdAsLong);
		} catch (GoalNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * The id is parsed inline as the first argument, so a bad id fails before the engine sees the
	 * goal; the result is the updated patient.
	 */
	@Override
	public User addGoal(String patientId, Goal goal) throws ServerError, ClientError {
		try {
			return service.addPatientGoal(Long.parseLong(patientId), goal);
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidGoal e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Both ids are parsed inline in argument order, patient first; a missing patient or goal each
	 * give NOT_FOUND.
	 */
	@Override
	public void removeGoal(String patientId, String goalId) throws ServerError, ClientError {
		try {
			service.removePatientGoal(Long.parseLong(patientId), Long.parseLong(goalId));
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (GoalNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * The goal to change is found by the engine from the submitted Goal, so patientId is not
	 * parsed and no NumberFormatException arises from it.
	 */
	@Override
	public Goal updateGoal(String patientId, Goal goal) throws ServerError, ClientError {
		try {
			return service.updatePatientGoal(goal);
		} catch (GoalNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidGoal e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Mirrors getGoals for reminders: a bad id gives BAD_REQUEST and an unknown patient NOT_FOUND.
	 */
	@Override
	public Reminders getReminders(String patientId) throws ServerError, ClientError {
		try {
			long patId = Long.parseLong(patientId);
			return service.getReminders(patId);
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Reminders are fetched by their own id only; an unknown one gives NOT_FOUND.
	 */
	@Override
	public Reminder getReminder(String reminderId) throws ServerError, ClientError {
		try {
			long reminderIdAsLong = Long.parseLong(reminderId);
			return service.getReminder(reminderIdAsLong);
		} catch (ReminderNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Returns the patient after the reminder is attached; a rejected reminder or a malformed id
	 * gives BAD_REQUEST.
	 */
	@Override
	public User addReminder(String patientId, Reminder reminder) throws ServerError, ClientError {
		try {
			return service.addReminder(Long.parseLong(patientId), reminder);
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidReminder e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * The patient id is parsed before the reminder id; an unknown patient or reminder gives
	 * NOT_FOUND.
	 */
	@Override
	public void removeReminder(String patientId, String reminderId) throws ServerError, ClientError {
		try {
			service.removeReminder(Long.parseLong(patientId), Long.parseLong(reminderId));
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (ReminderNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * The engine locates the reminder from the submitted object; patientId is not parsed or passed
	 * on.
	 */
	@Override
	public Reminder updateReminder(String patientId, Reminder reminder) throws ServerError, ClientError {
		try {
			return service.updateReminder(reminder);
		} catch (ReminderNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidReminder e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Same pattern as getGoals and getReminders, applied to reports.
	 */
	@Override
	public Reports getReports(String patientId) throws ServerError, ClientError {
		try {
			long patId = Long.parseLong(patientId);
			return service.getReports(patId);
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Reports are looked up by their own id alone; an unknown id gives NOT_FOUND and a malformed
	 * one BAD_REQUEST.
	 */
	@Override
	public Report getReport(String reportId) throws ServerError, ClientError {
		try {
			long reportIdAsLong = Long.parseLong(reportId);
			return service.getReport(reportIdAsLong);
		} catch (ReportNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Returns the updated patient after the report is attached; a rejected report gives
	 * BAD_REQUEST.
	 */
	@Override
	public User addReport(String patientId, Report report) throws ServerError, ClientError {
		try {
			return service.addReport(Long.parseLong(patientId), report);
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidReport e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * Both ids are parsed inline, patient first, before the engine removes the report.
	 */
	@Override
	public void removeReport(String patientId, String reportId) throws ServerError, ClientError {
		try {
			service.removeReport(Long.parseLong(patientId), Long.parseLong(reportId));
		} catch (UserNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (ReportNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}

	/**
	 * The report is identified by the engine from the submitted Report; an unknown one gives
	 * NOT_FOUND and one it rejects gives BAD_REQUEST.
	 */
	@Override
	public Report updateReport(String patientId, Report report) throws ServerError, ClientError {
		try {
			return service.updateReport(report);
		} catch (ReportNotFound e) {
			throw new ClientError(Status.NOT_FOUND, e.getMessage(), e);
		} catch (InvalidReport e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		} catch (NumberFormatException e) {
			throw new ClientError(Status.BAD_REQUEST, e.getMessage(), e);
		}
	}
}
