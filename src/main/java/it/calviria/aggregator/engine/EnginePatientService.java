/*
 * Serves patient data from a relational database through one JPA EntityManager: users with their
 * events, sessions, goals, reminders, reports, settings and accounts, plus logins and clinical
 * conditions that own goals, reminders, symptoms, educational items and workouts. Methods do their
 * database work inside synchronized(_lock), begin the shared transaction only when it isn't
 * active, then merge, persist or remove, flush and commit, rolling back on not-found errors.
 * Records are found by their public id, which new objects get from System.nanoTime(); -1 marks an
 * invalid id. Some paths run native SQL and then evict the cache and clear the manager. Users
 * handed back are mostly detached with settings and accounts nulled.
 */
package it.calviria.aggregator.engine;

import com.google.inject.Inject;

import it.calviria.aggregator.custom.mappings.CustomSecretMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.engine.exceptions.Duplicate;
import it.calviria.aggregator.engine.exceptions.EducationalNotFound;
import it.calviria.aggregator.engine.exceptions.EventNotFound;
import it.calviria.aggregator.engine.exceptions.GoalNotFound;
import it.calviria.aggregator.engine.exceptions.InvalidAccounts;
import it.calviria.aggregator.engine.exceptions.InvalidCondition;
import it.calviria.aggregator.engine.exceptions.InvalidEducational;
import it.calviria.aggregator.engine.exceptions.InvalidEvent;
import it.calviria.aggregator.engine.exceptions.InvalidGoal;
import it.calviria.aggregator.engine.exceptions.InvalidLogin;
import it.calviria.aggregator.engine.exceptions.InvalidReminder;
import it.calviria.aggregator.engine.exceptions.InvalidReport;
import it.calviria.aggregator.engine.exceptions.InvalidSession;
import it.calviria.aggregator.engine.exceptions.InvalidSettings;
import it.calviria.aggregator.engine.exceptions.InvalidSymptom;
import it.calviria.aggregator.engine.exceptions.InvalidUser;
import it.calviria.aggregator.engine.exceptions.InvalidWorkout;
import it.calviria.aggregator.engine.exceptions.ReminderNotFound;
import it.calviria.aggregator.engine.exceptions.ReportNotFound;
import it.calviria.aggregator.engine.exceptions.SessionNotFound;
import it.calviria.aggregator.engine.exceptions.SymptomNotFound;
import it.calviria.aggregator.engine.exceptions.UserNotFound;
import it.calviria.aggregator.engine.exceptions.WorkoutNotFound;
import it.calviria.aggregator.server.model.Login;
import it.calviria.aggregator.shared.builders.PatientBuilder;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.Educational;
import it.calviria.aggregator.shared.model.EntryValue;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Goal;
import it.calviria.aggregator.shared.model.Goals;
import it.calviria.aggregator.shared.model.PersonalData;
import it.calviria.aggregator.shared.model.Reminder;
import it.calviria.aggregator.shared.model.Reminders;
import it.calviria.aggregator.shared.model.Report;
import it.calviria.aggregator.shared.model.Reports;
import it.calviria.aggregator.shared.model.SecretValue;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.Sessions;
import it.calviria.aggregator.shared.model.SettingsData;
import it.calviria.aggregator.shared.model.Symptom;
import it.calviria.aggregator.shared.model.User;
import it.calviria.aggregator.shared.model.Users;
import it.calviria.aggregator.shared.model.Workout;
import it.calviria.aggregator.util.EventQueryByExampleGenerator;
import it.calviria.aggregator.util.EventQueryIDByExampleGenerator;
import it.calviria.aggregator.utils.DateUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.Persistence;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceContextType;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import org.eclipse.persistence.exceptions.DatabaseException;

public class EnginePatientService implements IEnginePatientService
{
    /**
     * Class-wide logger; updatePatient warns through it when embedded ids disagree, removePatient
     * logs a missing login at fine level, and the query-by-example methods trace their generated
     * SQL at finer level.
     */
    private static Logger logger = Logger.getLogger(EnginePatientService.class
            .getName());

    /**
     * Singleton created lazily by instance(String). When the service is built by injection
     * instead, this stays null and _em is supplied by the container, so an injected service and
     * the singleton each work through their own entity manager.
     */
    private static EnginePatientService instance;

    /**
     * The single entity manager behind every query and transaction of the service. Its extended
     * persistence context keeps loaded entities managed between calls, so any entity returned
     * without a detach stays tied to it. instance(String) overwrites this field with a manager it
     * creates itself.
     */
    @PersistenceContext(unitName = "aggregator-unit", type = PersistenceContextType.EXTENDED)
    @Inject
    EntityManager _em;

    /**
     * Shared monitor that serialises access to _em; a JPA EntityManager and its EntityTransaction
     * must not be used by several threads at once, and the methods run their queries and
     * transactions while holding this lock. Being static, it is shared by the singleton and any
     * injected instance.
     */
    private static volatile Object _lock = new Object();

    public static final class DEFAULTS
    {
        public static final class PERSONALDATA
        {
            public static String FIRST_NAME = "";
            public static String LAST_NAME = "";
        }
    }

    /**
     * Returns the process-wide service, building it on the first call with a non-empty unit name:
     * an EntityManagerFactory is created for that persistence unit and one entity manager is taken
     * from it. Later calls return the same object and ignore the name they pass, as long as it is
     * non-empty; a null or empty name always throws IllegalArgumentException, even once the
     * singleton exists.
     */
    public static synchronized EnginePatientService instance(
            String persistenUnitName) throws IllegalArgumentException
    {
        if (persistenUnitName != null && !"".equals(persistenUnitName))
        {
            synchronized (_lock)
            {
                // Checked while holding both the class monitor and _lock, so two first calls
                // cannot each create a factory and manager.
                if (instance == null)
                {
                    instance = new EnginePatientService();
                    // Passing System.getProperties() as the property map lets JVM -D settings,
                    // such as connection properties, replace the values of the persistence unit
                    // definition at runtime.
                    EntityManagerFactory managerFactory = Persistence
                            .createEntityManagerFactory(persistenUnitName, System.getProperties());
                    instance._em = managerFactory.createEntityManager();
                }
            }
            return instance;
        }
        throw new IllegalArgumentException(
                "Please initialize with the persistentUnit name (look in your persistence.xml), or use the default value \"it.calviria.aggregator.shared.model-test\"");
    }

    /**
     * Message templates for the exceptions thrown below; the %s markers are filled by
     * String.format with ids or usernames. Templates without a marker, such as
     * EVENT_IS_ALREADY_THERE, just ignore the extra argument, since String.format discards
     * arguments it has no marker for.
     */
    public static class Ms
    {
        public static class ERROR
        {
            public static final String EVENT_NOT_FOUND = "event with id %s not found";
            public static final String USER_NOT_FOUND = "user with id %s not found";
            public static final String SESSION_NOT_FOUND = "session with id %s for user with id %s not found";
            public static final String EVENT_TO_BE_ADD_IS_NULL = "Can't add a null event for user with id %s";
            public static final String EVENT_IS_ALREADY_THERE = "Event is already persisted. You should update, not save.";
            public static final String CAN_T_FIND_PATIENT_INVALID_ID = "can't find user : invalid id ";
            public static final String CAN_T_ADD_NULL_SESSION = "can't add null session";
            public static final String CAN_T_UPDATE_NULL_SESSION = "can't update null session";
            public static final String SESSION_IS_ALREADY_THERE = "Session is already persisted. You should update, not save.";
            public static final String CAN_T_UPDATE_NULL_SETTINGS = "can't update null settings";
            public static final String CAN_T_UPDATE_NULL_ACCOUNTS = "can't update null accounts";
            public static final String EVENT_EXAMPLE_IS_NULL = "Can't create a query from a null event for user with id %s";
            public static final String GOAL_NOT_FOUND = "goal with id %s not found";
            public static final String GOAL_TO_BE_ADD_IS_NULL = "Can't add a null goal for user with id %s";
            public static final String GOAL_IS_ALREADY_THERE = "Goal is already persisted. You should update, not save.";
            public static final String REMINDER_NOT_FOUND = "reminder with id %s not found";
            public static final String REMINDER_TO_BE_ADD_IS_NULL = "Can't add a null reminder for user with id %s";
            public static final String REMINDER_IS_ALREADY_THERE = "Reminder is already persisted. You should update, not save.";
            public static final String REPORT_NOT_FOUND = "report with id %s not found";
            public static final String REPORT_TO_BE_ADD_IS_NULL = "Can't add a null report for user with id %s";
            public static final String REPORT_IS_ALREADY_THERE = "Report is already persisted. You should update, not save.";
            public static final String CONDITION_NOT_FOUND = "condition with value %s not found";
        }

    }

    /**
     * Names used to build queries: META_DATA holds entity attribute and parameter names together
     * with sentinel values, Queries holds the JPQL and native SQL strings. The ID names double as
     * the :id parameter name in the queries below, so renaming one requires changing the other.
     */
    public static final class DB
    {
        public static final class META_DATA
        {
            public static final class USER
            {
                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String USERNAME = "username";
                }
            }

            public static final class LOGIN
            {
                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                }
            }

            public static final class SESSION
            {
                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "sid";
                    public static final String STARTTIME = "sTime";
                    public static final String END_TIME = "eTime";
                }
            }

            public static final class EVENT
            {
                /**
                 * Sentinel for an object that has no public id yet; updateEvent and removeEvent
                 * refuse an event carrying it, and the other DEFAULT_ID values play the same role
                 * in the update and remove methods of their types.
                 */
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class GOAL
            {
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class REMINDER
            {
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class REPORT
            {
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class CONDITION
            {
                public static final class ATTRIBUTE_NAME
                {
                    public static final String VALUE = "value";
                }
            }

            public static final class EDUCATIONAL
            {
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class WORKOUT
            {
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class SYMPTOM
            {
                public static final long DEFAULT_ID = -1l;

                public static final class ATTRIBUTE_NAME
                {
                    public static final String ID = "id";
                    public static final String ID_ARRAY = "ids";
                }
            }

            public static final class SESSION_META_DATA
            {
                public static final long DEFAULT_END_TIME = -1l;
                public static final long DEFAULT_START_TIME = -1l;
            }
        }

        /**
         * JPQL strings address entities such as User, Event, Events and Login and bind named
         * parameters; the _NATIVE_ strings are raw SQL on tables such as User_ and Events and end
         * open, so each caller appends a numeric id and, for the first three, a closing
         * parenthesis.
         */
        public static final class Queries
        {
            static final String SELECT_P_FROM_USER_P = "select p from User p";
            static final String SELECT_PID_FROM_USER_P = "select p.id from User p";
            /**
             * Projection returning one Object[] per user in the order id, userName, firstName,
             * lastName; getUserIDsAndPDs reads the columns by position, so reordering the select
             * list changes what lands in each field.
             */
            static final String SELECT_IDandPD_FROM_User_U_JOIN_PersonalData_PD = "SELECT U.id, PD.userName, PD.firstName, PD.lastName FROM User U JOIN PersonalData PD WHERE U.personalData = PD";

            static final String SELECT_P_FROM_USER_P_WHERE_ID = "select p from User p WHERE p.id = :id";
            static final String SELECT_E_FROM_EVENT_E_WHERE_ID = "select e from Event e WHERE e.id = :id";
            static final String SELECT_G_FROM_GOAL_G_WHERE_ID = "select g from Goal g WHERE g.id = :id";
            static final String SELECT_R_FROM_REMINDER_R_WHERE_ID = "select r from Reminder r WHERE r.id = :id";
            static final String SELECT_R_FROM_REPORT_R_WHERE_ID = "select r from Report r WHERE r.id = :id";
            static final String SELECT_W_FROM_WORKOUT_W_WHERE_ID = "select w from Workout w WHERE w.id = :id";
            static final String SELECT_S_FROM_SYMPTOM_W_WHERE_ID = "select s from Symptom s WHERE s.id = :id";
            static final String SELECT_E_FROM_EDUCATIONAL_E_WHERE_ID = "select e from Educational e WHERE e.id = :id";

            /**
             * Starts with an opening parenthesis and stops at the id comparison; getEvents appends
             * the patient id and a closing parenthesis to get the embedded id of the Events row
             * that the user's EVENTS_USER__EMBEDDED_ID column points to. The reminders and reports
             * variants follow the same pattern through their own columns.
             */
            static final String _NATIVE_SELECT_EVENTS_OF_USER = "(Select e.EMBEDDED_ID from Events e INNER JOIN User_ p ON e.EMBEDDED_ID = p.EVENTS_USER__EMBEDDED_ID where p.id = ";
            static final String _NATIVE_SELECT_REMINDERS_OF_USER = "(Select r.EMBEDDED_ID from Reminders r INNER JOIN User_ p ON r.EMBEDDED_ID = p.REMINDERS_USER__EMBEDDED_ID where p.id = ";
            static final String _NATIVE_SELECT_REPORTS_OF_USER = "(Select r.EMBEDDED_ID from Reports r INNER JOIN User_ p ON r.EMBEDDED_ID = p.REPORTS_USER__EMBEDDED_ID where p.id = ";

            /**
             * Loads the collection entity itself by the embedded id that the matching native query
             * returned.
             */
            static final String SELECT_ES_FROM_EVENTS_ES_WHERE_ID = "Select e from Events e WHERE e.embedded_id = :id";
            static final String SELECT_RMS_FROM_REMINDERS_RMS_WHERE_ID = "Select r from Reminders r WHERE r.embedded_id = :id";
            static final String SELECT_RPS_FROM_REPORTS_RPS_WHERE_ID = "Select r from Reports r WHERE r.embedded_id = :id";
            /**
             * The :ids parameter takes a whole list; getEventsByExample binds the id list its
             * native query returned and matches it against the event embedded ids.
             */
            static final String SELECT_EVENT_E_IN_IDS = "SELECT e FROM Event e WHERE e.embedded_id IN :ids";
            /**
             * Resolves a user through the Login table: the username lives on the login, and
             * l.userId holds the user's public id, not its embedded id.
             */
            static final String FIND_USER_BY_USERNAME = "SELECT u FROM User u INNER JOIN Login l ON l.userId = u.id where l.username = :username";
            static final String FIND_LOGIN_BY_USERNAME = "SELECT l FROM Login l where l.username = :username";
            /**
             * Finds a login by its embedded id; findLoginByUserId and updateLogin bind it through
             * the parameter named by LOGIN.ATTRIBUTE_NAME.ID.
             */
            static final String SELECT_LOGIN = "SELECT l FROM Login l where l.embeddedId = :id";
            /**
             * Native counterpart used by findLoginByUserId: the user id is appended directly and
             * the query yields the login's EMBEDDED_ID, which then feeds SELECT_LOGIN.
             */
            static final String _NATIVE_FIND_LOGIN_BY_USERID = "SELECT l.EMBEDDED_ID FROM Login l where l.ID = ";

            static final String SELECT_C_FROM_CONDITION_C = "select c from ClinicalCondition c";
            /**
             * The condition queries join on the condition's embedded_id, not on its value or
             * public id, so callers must pass a ClinicalCondition whose embedded id is filled in.
             */
            static final String FIND_GOAL_FROM_CONDITION = "SELECT g FROM Goal g JOIN g.condition c where c.embedded_id = :id";
            static final String FIND_SYMPTOM_FROM_CONDITION = "SELECT s FROM Symptom s JOIN s.condition c where c.embedded_id = :id";
            static final String FIND_EDUCATIONAL_FROM_CONDITION = "SELECT e FROM Educational e JOIN e.condition c where c.embedded_id = :id";
            static final String FIND_REMINDER_FROM_CONDITION = "SELECT r FROM Reminder r JOIN r.condition c where c.embedded_id = :id";
            static final String FIND_WORKOUT_FROM_CONDITION = "SELECT w FROM Workout w JOIN w.condition c where c.embedded_id = :id";
        }
    }

    /**
     * Creates and stores a new, empty patient and returns the managed object, with settings and
     * accounts still attached, unlike the users returned by the lookup methods.
     */
    @Override
    public User createPatient()
    {
        User patient;
        synchronized (_lock)
        {
            // The public id is taken from System.nanoTime() under _lock; it is the value every
            // by-id lookup matches, while the embedded id, which createLogin checks, is what marks
            // the user as persisted.
            patient = PatientBuilder.patient().withId(System.nanoTime()).withPersonalData()
                    .withFirstName("").withLastName("").endPersonalData()
                    .build();
            // Each collection holder and both secret maps start empty rather than null, so later
            // methods that add to them find a container to add to.
            patient.setEvents(new Events());
            patient.setSessions(new Sessions());
            patient.setReminders(new Reminders());
            patient.setGoals(new Goals());
            patient.setReports(new Reports());

            AccountsData accounts = new AccountsData();
            accounts.setAccounts(new CustomSecretMap());
            patient.setAccounts(accounts);
            SettingsData settings = new SettingsData();
            settings.setSettings(new CustomSecretMap());
            patient.setSettings(settings);

            patient.setGoals(new Goals());

            // begin() is skipped when a transaction is already open, because calling it on an
            // active transaction throws IllegalStateException; with one shared manager, a read
            // method may have left the transaction open.
            EntityTransaction transaction = _em.getTransaction();
            if (!transaction.isActive()) transaction.begin();
            _em.persist(patient);
            // Committing here also commits any other pending changes in the shared manager's
            // transaction, since every method works on the same one.
            transaction.commit();
        }
        return patient;
    }

    /**
     * Loads one user by public id and returns it detached, without settings and accounts, which
     * getSettings and getAccounts expose instead.
     */
    @Override
    public User getPatient(long id) throws UserNotFound
    {
        User p;
        synchronized (_lock)
        {
            // A JPQL query is used rather than EntityManager.find because the lookup matches the
            // public id attribute.
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, id);
            try
            {
                // No match raises NoResultException, turned into UserNotFound; two users with the
                // same public id would raise NonUniqueResultException, which is not caught and
                // reaches the caller.
                p = (User) query.getSingleResult();
                // Settings and accounts are nulled on the returned object. It is detached first:
                // in the extended persistence context a managed object's change would be written
                // to the database by a later flush in another method.
                _em.detach(p);
                p.setSettings(null);
                p.setAccounts(null);
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, id), e);
            }
        }
        return p;
    }

    /**
     * Writes a caller-supplied user over the stored one with the same public id, filling whatever
     * the caller left null from the stored state, then returns the reloaded user, detached and
     * without settings and accounts.
     */
    @Override
    public User updatePatient(User p) throws UserNotFound, InvalidUser,
            InvalidCondition
    {
        if (p == null)
        {
            throw new InvalidUser(
                    "can't update the given user, since it is null");
        }
        // Only -1 is rejected up front; any other id that matches no user fails later as
        // UserNotFound.
        if (p.getId() == -1l)
        {
            throw new InvalidUser(
                    "can't update the given user, since it has an invalid Id");
        }
        User toBeUpdated;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, p.getId());
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                toBeUpdated = (User) query.getSingleResult();

                // Settings and accounts always come from the database, so this method never
                // changes them, and a user earlier returned with those fields nulled cannot wipe
                // them on merge; updateSettings and updateAccounts are the way to change them.
                p.setSettings(toBeUpdated.getSettings());
                p.setAccounts(toBeUpdated.getAccounts());

                // Each part the caller left null, from sessions to reports, is taken from the
                // stored user, so a partial User leaves those parts as they are instead of
                // clearing them.
                if (p.getSessions() == null)
                {
                    p.setSessions(toBeUpdated.getSessions());
                }

                if (p.getEvents() == null)
                {
                    p.setEvents(toBeUpdated.getEvents());
                }

                if (p.getGoals() == null)
                {
                    p.setGoals(toBeUpdated.getGoals());
                }

                if (p.getPersonalData() == null)
                {
                    p.setPersonalData(toBeUpdated.getPersonalData());
                }

                if (p.getReminders() == null)
                {
                    p.setReminders(toBeUpdated.getReminders());
                }

                if (p.getReports() == null)
                {
                    p.setReports(toBeUpdated.getReports());
                }

                // Parts supplied without an embedded id get the stored part's embedded id, so the
                // merge matches the existing rows instead of treating them as new ones. These
                // steps need the stored user to have sessions, events, goals, reminders and
                // personal data.
                if (p.getSessions().getembedded_id() == null)
                {
                    p.getSessions().setembedded_id(
                            toBeUpdated.getSessions().getembedded_id());
                }

                if (p.getEvents().getembedded_id() == null)
                {
                    p.getEvents().setembedded_id(
                            toBeUpdated.getEvents().getembedded_id());
                }

                if (p.getGoals().getembedded_id() == null)
                {
                    p.getGoals().setembedded_id(
                            toBeUpdated.getGoals().getembedded_id());
                }
                if (p.getReminders().getembedded_id() == null)
                {
                    p.getReminders().setembedded_id(
                            toBeUpdated.getReminders().getembedded_id());
                }
                if (p.getPersonalData().getembedded_id() == null)
                {
                    p.getPersonalData().setembedded_id(
                            toBeUpdated.getPersonalData().getembedded_id());
                }
                // The user's own embedded id has to name the stored row; if the caller's differs,
                // the stored value replaces it and a warning is logged.
                if (p.getembedded_id() != toBeUpdated.getembedded_id())
                {
                    logger.warning("user " + p.getId()
                            + " has different embedded ids. "
                            + "The one in the database prevails.");
                    p.setembedded_id(toBeUpdated.getembedded_id());
                }

                // merge copies the caller's state onto the managed toBeUpdated instance, which has
                // the same identity; flush writes the changes before the commit ends the
                // transaction.
                _em.merge(p);
                _em.flush();
                transaction.commit();
                // refresh reloads toBeUpdated from the database after the commit, so the returned
                // user reflects the stored rows rather than only what merge copied.
                _em.refresh(toBeUpdated);

                // Settings and accounts are cleared on every User handed back to callers, so they
                // never travel with patient data. The user is detached first, so the stored values
                // are untouched.
                _em.detach(toBeUpdated);
                toBeUpdated.setSettings(null);
                toBeUpdated.setAccounts(null);
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, p.getId()), e);
            }
        }
        return toBeUpdated;
    }

    /**
     * Deletes a user and then, in a second transaction, the login that points to it; the user
     * deletion is committed before the login is looked up, so a failure in the second step leaves
     * the user deleted.
     */
    @Override
    public void removePatient(long patientId) throws UserNotFound
    {

        Login found = null;

        if (patientId == -1l)
        {
            throw new UserNotFound(
                    "can't remove the requested user, since the given Id is invalid");
        }

        synchronized (_lock)
        {
            // Deletes user
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();

            try
            {
                if (!transaction.isActive()) transaction.begin();

                User toBeRemoved = (User) query.getSingleResult();

                // Only the personal data's reference to its clinical condition is dropped before
                // removal; the ClinicalCondition entity, which goals, reminders and other
                // condition data join to, is not removed by this method.
                toBeRemoved.getPersonalData().setCondition(null);
                _em.remove(toBeRemoved);

                _em.flush();
                transaction.commit();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }

        try
        {
            // findLoginByUserId is called outside the synchronized block and takes _lock itself;
            // its UserNotFound, thrown for no login or for more than one, is logged and otherwise
            // ignored, leaving found null.
            found = findLoginByUserId(patientId);
        }
        catch (UserNotFound u)
        {
            logger.fine("login for user " + patientId
                    + " already deleted.");
        }

        // remove found LOGIN
        if (found != null)
        {
            synchronized (_lock)
            {
                EntityTransaction transaction = _em.getTransaction();
                try
                {
                    if (!transaction.isActive()) transaction.begin();

                    // The login was loaded in a separate call, but under the extended context it
                    // is still managed here, so remove can act on it directly.
                    _em.remove(found);
                    _em.flush();

                    transaction.commit();
                }
                catch (EntityNotFoundException | NoResultException e)
                {
                    transaction.rollback();
                    throw new UserNotFound(String.format(
                            Ms.ERROR.USER_NOT_FOUND, patientId), e);
                }
            }
        }
    }

    /**
     * Appends one event to a patient's events by merging the loaded user, and returns the merged
     * user detached and without settings and accounts.
     */
    @Override
    public User addEvent(long patientId, Event event) throws UserNotFound,
            InvalidEvent
    {
        if (event == null)
        {
            throw new InvalidEvent(String.format(
                    Ms.ERROR.EVENT_TO_BE_ADD_IS_NULL, patientId));
        }
        User merged;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User p = (User) query.getSingleResult();
                // A user with no events container gets one here, inside the transaction, so the
                // new event has a list to join.
                if (p.getEvents() == null)
                {
                    p.setEvents(new Events());
                }
                boolean bAccount = false;
                if (p.getAccounts() != null)
                {
                    bAccount = true;
                }
                else
                {
                    bAccount = false;
                }

                List<Event> events = p.getEvents().getEvents();

                // A positive id is kept unless an event in this patient's list already has it,
                // which fails the call; an id of zero or below is replaced by System.nanoTime().
                // For example an event with id 0 gets a fresh time-based id, while one with id 42
                // is stored as 42 unless this patient already has event 42. Events of other
                // patients are not checked.
                if (event.getId() > 0l)
                {
                    for (Event e : events)
                    {
                        if (event.getId() == e.getId())
                        {
                            // you should use update event
                            throw new InvalidEvent(String.format(
                                    Ms.ERROR.EVENT_IS_ALREADY_THERE, patientId));
                        }
                    }
                }
                else
                {
                    event.setId(System.nanoTime());
                }

                // The millisecond fields are derived from the start and end time strings by
                // DateUtils.toMillis, so they match the strings as stored; a string it cannot
                // parse raises ParseException and the call ends with InvalidEvent.
                event.setStartTimeMillis(DateUtils.toMillis(event
                        .getStartTime()));
                event.setEndTimeMillis(DateUtils.toMillis(event.getEndTime()));

                events.add(event);

                // The event travels with the merged user; merge returns the managed instance,
                // which is then flushed, committed and detached before its settings and accounts
                // are cleared.
                merged = _em.merge(p);
                if (merged.getAccounts() != null)
                {
                    bAccount = true;
                }
                else
                {
                    bAccount = false;
                }
                _em.flush();
                transaction.commit();
                _em.detach(merged);
                merged.setSettings(null);
                merged.setAccounts(null);
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
            catch (ParseException e)
            {
                throw new InvalidEvent(e.getMessage());
            }
        }
        return merged;
    }

	/**
	 * Stores a batch of new events for a patient with native SQL instead of merging the user. It
	 * reads the id of the user's Events row, takes SEQ_COUNT from the sequence table as a base,
	 * and for each event hands out fresh embedded ids from that base for the event, its ATTRIBUTES
	 * row and each attribute entry, then writes the advanced counter back. Everything commits in
	 * one transaction. The returned User is a new empty object, not the patient.
	 */
	@Override
	public User addEvents(long patientId, Events events) throws UserNotFound,
			InvalidEvent {
		if (events == null) {
			throw new InvalidEvent(String.format(Ms.ERROR.EVENT_TO_BE_ADD_IS_NULL,patientId));
		}
		User response;
		synchronized (_lock) {
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				// only new events are saved: an event that already has an id
				// makes the call fail with InvalidEvent

				Logger log = Logger.getLogger("NEW_ADD-EVENT");
				//now let's find out the "EVENT" embedded id of this patient
				Query query2 = _em.createNativeQuery( "SELECT EVENTS_USER__EMBEDDED_ID from user_ where id =" + String.valueOf(patientId) + ";");
				// The native result is cast to Long; a patient without a user_ row gives
				// NoResultException, and the call becomes UserNotFound after a rollback.
				long eventsID = (Long) query2.getSingleResult();
				log.info("EVENTS for patient: "+String.valueOf(patientId)+" : " + String.valueOf(eventsID));
				//find out the new embedded id to use 
				query2 = _em.createNativeQuery( "SELECT SEQ_COUNT from sequence;");
				// This column comes back as a BigDecimal, which is narrowed to long before the
				// arithmetic below.
				BigDecimal bdMAXembeddedID = (BigDecimal) query2.getSingleResult();
				long MAXembeddedID = bdMAXembeddedID.longValue();
				response = new User();

				List<Event> ev = events.getEvents();
				for(Event event : ev)
				{
					//find out the new embedded id to use 
					MAXembeddedID = MAXembeddedID + 1;
					// Worked example: with SEQ_COUNT at 100 and an event carrying two attributes,
					// the event gets embedded id 101, its ATTRIBUTES row 102, the two entries 103
					// and 104, and SEQUENCE is set to 105; the next event in the batch starts at
					// 106. An event without attributes uses 101 and 102 and sets the counter to
					// 103.
					long neweventID = MAXembeddedID;
					// addEvents accepts only new events. An event that already carries a positive
					// id aborts the whole call with InvalidEvent, and the rows inserted for earlier
					// events in the same call are rolled back.
					if (event.getId() > 0l)
					{
						transaction.rollback();
						throw new InvalidEvent(String.format(Ms.ERROR.EVENT_IS_ALREADY_THERE,patientId));
					}
					else
					{
						// New events get a public id from System.nanoTime(), as in addEvent.
						event.setId(System.nanoTime());
					}
					// The millisecond values are computed before the insert because the EVENT row
					// stores them as columns; a ParseException here rolls back the whole batch and
					// becomes InvalidEvent.
					event.setStartTimeMillis(DateUtils.toMillis(event.getStartTime()));
					event.setEndTimeMillis(DateUtils.toMillis(event.getEndTime()));
					long attributesID = neweventID + 1;
					MAXembeddedID= MAXembeddedID + 1;
					// An ATTRIBUTES row is written for every event, even one without attributes,
					// and the EVENT row points to it through attributes__event_embedded_id.
					query2 = _em.createNativeQuery( "INSERT INTO ATTRIBUTES values (" + String.valueOf(attributesID) + ",'CustomAttributeMap');");
					query2.executeUpdate();
		
					// Entries are written only when the attributes map exists and is non-empty;
					// each entry becomes an entryvalue row with its own id, plus a join row tying
					// it, under its key, to the event's ATTRIBUTES row.
					if(event.getAttributes() != null && event.getAttributes().getAttributes() != null && event.getAttributes().getAttributes().size()>0)
					{
						Map<EmbeddableString, EntryValue> attrs = event.getAttributes().getAttributes();
						for(Map.Entry<EmbeddableString,EntryValue> entry: attrs.entrySet())
						{
							MAXembeddedID= MAXembeddedID + 1;
							long attributeID = MAXembeddedID;
							// Descriptor and value are stored through String.valueOf, so a null
							// descriptor or value is written as the text "null"; the key is stored
							// in its String.valueOf form as well.
							query2 = _em.createNativeQuery( "INSERT INTO entryvalue " +
									" (embedded_id, DTYPE, descriptor_, value_ ) values (?, 'EntryValue', ?, ?)")
									.setParameter(1, attributeID)
									.setParameter(2, String.valueOf(entry.getValue().getDescriptor()))
									.setParameter(3, String.valueOf(entry.getValue().getValue()));
							query2.executeUpdate();
							query2 = _em.createNativeQuery( "insert into attributes_entryvalue(CustomAttributeMap_embedded_id, attributes_embedded_id, STRING ) values (?, ?, ?)")
									.setParameter(1, attributesID)
									.setParameter(2, attributeID)
									.setParameter(3, String.valueOf(entry.getKey()));
							query2.executeUpdate();	
						}
					}
					// The event is written with a native insert, so JPA lifecycle handling and the
					// managed Events collection are bypassed. The caches are emptied after commit,
					// so that they reload these rows.
					_em.createNativeQuery(
							"INSERT INTO EVENT (embedded_id, dtype, endtime, starttime, type_, label, attributes__event_embedded_id, events_events_embedded_id,id,data_,start_millis,end_millis)  "
									+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
						            .setParameter(1, neweventID)
						            .setParameter(2, "Event")
						            .setParameter(3, event.getEndTime())
						            .setParameter(4, event.getStartTime())
						            .setParameter(5, event.getType())
						            .setParameter(6, event.getLabel())
						            .setParameter(7, attributesID)
						            .setParameter(8, eventsID)
						            .setParameter(9, event.getId())
									.setParameter(10,event.getData())
						            .setParameter(11,event.getStartTimeMillis())
						            .setParameter(12,event.getEndTimeMillis()) 
						            .executeUpdate();

					// One more id is consumed before the counter is saved, so the value stored is
					// one past the last id this event used; the UPDATE runs in the same
					// transaction, so a rollback restores the counter as well.
					MAXembeddedID= MAXembeddedID + 1;
					_em.createNativeQuery("UPDATE SEQUENCE SET SEQ_COUNT = " 
											+ String.valueOf(MAXembeddedID) +";")
											  .executeUpdate();
				} //end-for
				_em.flush();
				transaction.commit();
				// clear() also detaches every entity the shared manager was tracking, so objects
				// obtained from earlier calls are no longer managed and later changes to them need
				// a merge.
				_em.getEntityManagerFactory().getCache().evictAll();
				_em.clear();
				response.setSettings(null);
				response.setAccounts(null);
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new UserNotFound(String.format(
						Ms.ERROR.USER_NOT_FOUND, patientId), e);
			}
			catch (ParseException e) {
				// A date that cannot be parsed rolls the batch back before InvalidEvent is thrown,
				// so none of the rows inserted for earlier events in the batch remain.
				transaction.rollback();
				throw new InvalidEvent(e.getMessage());
			}
		}
		return response;
	}

    /**
     * Returns the event with the given public id straight from the query, still managed rather
     * than detached as the users are.
     */
    @Override
    public Event getEvent(long eventId) throws EventNotFound
    {
        Event singleResult;
        synchronized (_lock)
        {
            Query query = _em
                    .createQuery(DB.Queries.SELECT_E_FROM_EVENT_E_WHERE_ID)
                    .setParameter(DB.META_DATA.EVENT.ATTRIBUTE_NAME.ID, eventId);
            try
            {
                singleResult = (Event) query.getSingleResult();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new EventNotFound(String.format(
                        Ms.ERROR.EVENT_NOT_FOUND, eventId), e);
            }
        }
        return singleResult;
    }

    @Override
    public Event updateEvent(Event event) throws InvalidEvent, EventNotFound
    {
        // Accepts only a non-null event whose public id is not the -1 sentinel; anything else
        // falls through to the InvalidEvent at the end.
        if (event != null && event.getId() != DB.META_DATA.EVENT.DEFAULT_ID)
        {
            Event merged;
            synchronized (_lock)
            {
                Query query = _em.createQuery(
                        DB.Queries.SELECT_E_FROM_EVENT_E_WHERE_ID).setParameter(
                        DB.META_DATA.EVENT.ATTRIBUTE_NAME.ID, event.getId());
                EntityTransaction transaction = _em.getTransaction();
                try
                {
                    if (!transaction.isActive()) transaction.begin();
                    // The event is loaded to prove that it exists; if it does not, the call
                    // becomes EventNotFound. The caller's object, with the stored embedded id, is
                    // then merged in full over the stored one.
                    Event orig = (Event) query.getSingleResult();
                    event.setembedded_id(orig.getembedded_id());

                    // Milliseconds are recomputed from the possibly edited time strings so that
                    // the numeric copies match them.
                    event.setEndTimeMillis(DateUtils
                            .toMillis(event.getEndTime()));
                    event.setStartTimeMillis(DateUtils.toMillis(event
                            .getStartTime()));

                    // merge returns the managed instance, which is what the caller gets back,
                    // still attached to the manager.
                    merged = _em.merge(event);
                    _em.flush();
                    transaction.commit();
                }
                catch (EntityNotFoundException | NoResultException e)
                {
                    transaction.rollback();
                    throw new EventNotFound(String.format(
                            Ms.ERROR.EVENT_NOT_FOUND, event.getId()), e);
                }
                catch (ParseException e)
                {
                    throw new InvalidEvent(e.getMessage());
                }
            }
            return merged;
        }
        throw new InvalidEvent(
                "the given event can't be updated, since it is not valid");
    }

    /**
     * Deletes one event of a patient: the event must be in that patient's own events list, so an
     * id belonging to another patient gives EventNotFound. The event leaves the list and the
     * database in the same commit.
     */
    @Override
    public void removeEvent(long patientId, long eventId) throws UserNotFound,
            EventNotFound
    {
        // The -1 sentinel for either id is rejected before any database access.
        if (eventId == DB.META_DATA.EVENT.DEFAULT_ID)
        {
            throw new EventNotFound(
                    "given event id is invalid, can't remove event.");
        }
        if (patientId == -1l)
        {
            throw new UserNotFound(
                    "given patient id is invalid, can't remove event.");
        }
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User p = (User) query.getSingleResult();

                if (p.getEvents() == null)
                {
                    p.setEvents(new Events());
                }

                List<Event> events = p.getEvents().getEvents();

                Event found = null;
                for (Event e : events)
                {
                    if (eventId == e.getId())
                    {
                        found = e;
                        break;
                    }
                }

                if (found == null)
                {
                    throw new EventNotFound(
                            String.format(Ms.ERROR.EVENT_NOT_FOUND, eventId));
                }

                // The list entry is removed before em.remove, so the user no longer references a
                // deleted event when it is merged and flushed.
                p.getEvents().getEvents().remove(found);

                _em.remove(found);
                _em.merge(p);

                _em.flush();
                transaction.commit();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.EVENT_NOT_FOUND, patientId), e);
            }
        }
    }

    /**
     * Adds a session to a patient and returns the caller's session object, which persist has made
     * managed.
     */
    @Override
    public Session addSession(long patientId, Session session)
            throws UserNotFound, InvalidSession
    {
        // Only the -1 sentinel is checked; other unknown ids fail at the lookup as UserNotFound,
        // and a null session is refused before the lock is taken.
        if (patientId == -1l)
        {
            throw new UserNotFound(Ms.ERROR.CAN_T_FIND_PATIENT_INVALID_ID
                    + patientId);
        }
        if (session == null)
        {
            throw new InvalidSession(Ms.ERROR.CAN_T_ADD_NULL_SESSION);
        }
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User patient = (User) query.getSingleResult();
                Sessions sessions = patient.getSessions();
                if (sessions == null)
                {
                    patient.setSessions(new Sessions());
                }
                // Same id rule as addEvent: a positive id already in this patient's sessions is
                // refused, an id of zero or below is replaced by System.nanoTime().
                if (session.getId() > 0l)
                {
                    for (Session s : patient.getSessions().getSessions())
                    {
                        if (session.getId() == s.getId())
                        {
                            // you should use update session
                            throw new InvalidSession(
                                    Ms.ERROR.SESSION_IS_ALREADY_THERE);
                        }
                    }
                }
                else
                {
                    session.setId(System.nanoTime());
                }

                patient.getSessions().getSessions().add(session);
                // persist is called on the caller's object itself, so the instance returned at the
                // end is the one now managed and stored.
                _em.persist(session);
                _em.merge(patient);
                _em.flush();
                transaction.commit();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return session;
    }

    /**
     * Replaces one stored session of a patient with the given one, keeping its position in the
     * list, and returns the caller's object.
     */
    @Override
    public Session updateSession(long patientId, Session session)
            throws UserNotFound, SessionNotFound, InvalidSession
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(Ms.ERROR.CAN_T_FIND_PATIENT_INVALID_ID
                    + patientId);
        }
        if (session == null)
        {
            throw new InvalidSession(Ms.ERROR.CAN_T_UPDATE_NULL_SESSION);
        }
        // An id of -1 means the session has no id yet, so there is nothing stored to replace.
        if (session.getId() == -1l)
        {
            throw new SessionNotFound("can't update session : invalid id "
                    + session.getId());
        }
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User patient = (User) query.getSingleResult();
                Sessions sessions = patient.getSessions();
                if (sessions == null)
                {
                    patient.setSessions(new Sessions());
                }
                // indexOfSession stays -1 when no session has the id, which becomes
                // SessionNotFound.
                int indexOfSession = -1;
                for (Session s : patient.getSessions().getSessions())
                {
                    if (s.getId() == session.getId())
                    {
                        indexOfSession = patient.getSessions().getSessions()
                                .indexOf(s);
                        break;
                    }
                }
                if (indexOfSession == -1)
                {
                    throw new SessionNotFound("patient of id " + patientId
                            + " has no session with id " + session.getId());
                }
                // Removing at the index and inserting the new session at the same index keeps the
                // order: for [A, B, C] and an update of B, the list becomes [A, B', C].
                patient.getSessions().getSessions().remove(indexOfSession);
                patient.getSessions().getSessions().add(indexOfSession, session);
                _em.merge(patient);
                _em.flush();
                transaction.commit();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return session;
    }

    /**
     * Finds one session of a patient by id without opening a transaction; the returned session is
     * the managed object from the patient's list.
     */
    @Override
    public Session getSession(long patientId, long sessionId)
            throws UserNotFound, SessionNotFound
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(Ms.ERROR.CAN_T_FIND_PATIENT_INVALID_ID
                    + patientId);
        }
        if (sessionId == -1l)
        {
            throw new SessionNotFound("can't find session : invalid id "
                    + sessionId);
        }
        Session s;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            try
            {
                User patient = (User) query.getSingleResult();
                Sessions sessions = patient.getSessions();
                if (sessions == null)
                {
                    patient.setSessions(new Sessions());
                }
                // The loop returns from inside the synchronized block; getting past its end means
                // the patient has no such session.
                for (Session s_ : patient.getSessions().getSessions())
                {
                    if (s_.getId() == sessionId)
                    {
                        s = s_;
                        return s;
                    }
                }
                throw new SessionNotFound("patient of id " + patientId
                        + " has no session with id " + sessionId);
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
    }

    /**
     * Deletes one session of a patient from the patient's list and from the database; events in
     * its time window stay, whereas removeSessionAndEvents deletes them too.
     */
    @Override
    public void removeSession(long patientId, long sessionId)
            throws UserNotFound, SessionNotFound
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(Ms.ERROR.CAN_T_FIND_PATIENT_INVALID_ID
                    + patientId);
        }
        if (sessionId == -1l)
        {
            throw new SessionNotFound("can't remove session : invalid id "
                    + sessionId);
        }
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User patient = (User) query.getSingleResult();
                Sessions sessions = patient.getSessions();
                if (sessions == null)
                {
                    patient.setSessions(new Sessions());
                }
                int indexOfSession = -1;
                for (Session s : patient.getSessions().getSessions())
                {
                    if (s.getId() == sessionId)
                    {
                        indexOfSession = patient.getSessions().getSessions()
                                .indexOf(s);
                        break;
                    }
                }
                if (indexOfSession == -1)
                {
                    throw new SessionNotFound("patient of id " + patientId
                            + " has no session with id " + sessionId);
                }
                // remove(int) hands back the removed element, which is then deleted with em.remove
                // before the patient is merged.
                Session removing = patient.getSessions().getSessions()
                        .remove(indexOfSession);
                _em.remove(removing);
                _em.merge(patient);
                _em.flush();
                transaction.commit();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
    }

    /**
     * Deletes a session together with the patient's events matching a widened version of its time
     * window. The matching ids come from a native query built by EventQueryIDByExampleGenerator,
     * those events are deleted with native SQL, then the session is removed as in removeSession.
     * Since rows vanish behind the persistence context, the cache is evicted and the manager
     * cleared after commit.
     */
    @Override
    public void removeSessionAndEvents(long patientId, long sessionId)
            throws UserNotFound, SessionNotFound
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(Ms.ERROR.CAN_T_FIND_PATIENT_INVALID_ID
                    + patientId);
        }
        if (sessionId == -1l)
        {
            throw new SessionNotFound("can't remove session : invalid id "
                    + sessionId);
        }
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();

                User patient = (User) query.getSingleResult();
                Sessions sessions = patient.getSessions();
                if (sessions == null)
                {
                    patient.setSessions(new Sessions());
                }
                int indexOfSession = -1;
                Session found = null;
                for (Session s : patient.getSessions().getSessions())
                {
                    if (s.getId() == sessionId)
                    {
                        found = s;
                        indexOfSession = patient.getSessions().getSessions()
                                .indexOf(s);
                        break;
                    }
                }
                if (indexOfSession == -1)
                {
                    throw new SessionNotFound("patient of id " + patientId
                            + " has no session with id " + sessionId);
                }

                String startDateString = null, endDateString = null;
                // The example event is given only a start and an end time; which stored events
                // count as matching is decided by EventQueryIDByExampleGenerator.
                Event example = new Event();
                try
                {
                    // widen the session window by one hour on each side
                    Date startDate = DateUtils.toDate(found.getStartTime());
                    Date endDate = DateUtils.toDate(found.getEndTime());

                    // For a session from 10:00 to 11:30 the example window runs from 09:00 to
                    // 12:30; the widened times are turned back into ISO 8601 strings.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);
                    cal.add(Calendar.HOUR, -1);
                    Date oneHourBack = cal.getTime();

                    cal.setTime(endDate);
                    cal.add(Calendar.HOUR, 1);
                    Date oneHourAfter = cal.getTime();

                    startDateString = DateUtils.toISO8601(oneHourBack);
                    endDateString = DateUtils.toISO8601(oneHourAfter);
                }
                catch (ParseException e)
                {
                    // If either time cannot be parsed, the session's raw strings are used without
                    // widening, and the call goes on.
                    startDateString = found.getStartTime();
                    endDateString = found.getEndTime();
                }
                example.setStartTime(startDateString);
                example.setEndTime(endDateString);

                List<Object> parameters = new ArrayList<Object>();
                // The boolean is false here, as in getEventsIDByExample; countEventsByExample is
                // the only caller that passes true, to the other generator, and reads a single
                // count. The generator fills parameters with the values bind later sets on the
                // placeholders.
                String queryAsString = EventQueryIDByExampleGenerator.by(
                        patientId + "", example, false, parameters);
                logger.finer(queryAsString);
                Query query2 = bind(_em.createNativeQuery(queryAsString), parameters);

                // The result is read as a list of Long values, which go unchanged into the ID IN
                // list of the DELETE below.
                List<Long> resultList = query2.getResultList();

                // The DELETE statement joins the returned ids with commas: for ids 5 and 9 it
                // reads DELETE FROM event where ID IN (5,9);. With no ids the statement is never
                // run, since an empty IN () list is not valid SQL.
                String deletQueryAsString = "DELETE FROM event where ID IN (";
                List<String> ids = new ArrayList<String>();
                for (int i = 0; i < resultList.size(); i++)
                {
                    ids.add(resultList.get(i) + "");
                    deletQueryAsString += resultList.get(i);
                    if (i < resultList.size() - 1)
                    {
                        deletQueryAsString += ",";
                    }
                }

                deletQueryAsString += ");";

                if (resultList.size() > 0)
                {

                    Query query3 = _em.createNativeQuery(deletQueryAsString);
                    query3.executeUpdate();
                }

                // The session leaves the list and the database in the same transaction as the
                // event deletion, so both are committed together.
                Session removing = patient.getSessions().getSessions()
                        .remove(indexOfSession);
                _em.remove(removing);
                _em.merge(patient);
                _em.flush();
                transaction.commit();
                // The native DELETE bypasses the persistence context, so the shared cache is
                // evicted and the manager cleared; without this, deleted events could still be
                // served from memory.
                _em.getEntityManagerFactory().getCache().evictAll();
                _em.clear();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
            catch (InvalidEvent e)
            {
                // Failures of the query generator are mapped to the exceptions this method
                // declares: event-related ones to SessionNotFound, user-related ones to
                // UserNotFound, each after a rollback.
                transaction.rollback();
                throw new SessionNotFound(e.getMessage());
            }
            catch (InvalidUser e)
            {
                transaction.rollback();
                throw new UserNotFound(e.getMessage());
            }
            catch (EventQueryIDByExampleGenerator.QueryIDGenerationException e)
            {
                transaction.rollback();
                throw new SessionNotFound(e.getMessage());
            }
        }
    }

    /**
     * Returns the stored settings of a patient as the managed object; the user lookups null this
     * field on what they return, so settings are read through here.
     */
    @Override
    public SettingsData getSettings(long patientId) throws UserNotFound
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        SettingsData settings;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            try
            {
                User patient = (User) query.getSingleResult();
                settings = patient.getSettings();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return settings;
    }

    /**
     * Replaces the patient's settings map with the entries of the given settings and returns the
     * settings of the merged user.
     */
    @Override
    public SettingsData updateSettings(long patientId, SettingsData settings)
            throws UserNotFound, InvalidSettings
    {

        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        if (settings == null)
        {
            throw new InvalidSettings(Ms.ERROR.CAN_T_UPDATE_NULL_SETTINGS);
        }

        SettingsData settings1;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User patient = (User) query.getSingleResult();
                SettingsData oldSettings = patient.getSettings();

                // A user without settings, or with settings lacking a map, gets empty ones so the
                // copy below has a target.
                if (oldSettings == null)
                {
                    patient.setSettings(new SettingsData());
                }

                if (patient.getSettings().getSettings() == null)
                {
                    patient.getSettings().setSettings(new CustomSecretMap());
                }
                // The stored map is cleared and refilled from the argument, so the result mirrors
                // the argument: with stored keys {a, b} and argument keys {b, c}, the stored map
                // ends up with b and c, b taking the argument's value. An empty argument map
                // deletes every setting.
                patient.getSettings().getSettings().getSecrets().clear();
                for (EmbeddableString k : settings.getSettings().getSecrets()
                        .keySet())
                {
                    SecretValue secretValue = settings.getSettings()
                            .getSecrets().get(k);
                    patient.getSettings().getSettings().getSecrets()
                            .put(k, secretValue);
                }

                // The settings are read from the merged user, the managed instance, so the caller
                // receives the stored object.
                User merged = _em.merge(patient);
                _em.flush();
                transaction.commit();
                settings1 = merged.getSettings();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return settings1;
    }

    /**
     * Returns the patient's stored accounts as the managed object; the user lookups strip this
     * field, so accounts are read through here.
     */
    @Override
    public AccountsData getAccounts(long patientId) throws UserNotFound
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        AccountsData accounts;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            try
            {
                User patient = (User) query.getSingleResult();
                accounts = patient.getAccounts();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return accounts;
    }

    /**
     * Replaces the patient's account map with the given entries, by the same clear-and-copy rule
     * as updateSettings, and returns the managed accounts object.
     */
    @Override
    public AccountsData updateAccounts(long patientId, AccountsData accounts)
            throws UserNotFound, InvalidAccounts
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        if (accounts == null)
        {
            throw new InvalidAccounts(Ms.ERROR.CAN_T_UPDATE_NULL_ACCOUNTS);
        }

        AccountsData accounts1;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            EntityTransaction transaction = _em.getTransaction();
            try
            {
                if (!transaction.isActive()) transaction.begin();
                User patient = (User) query.getSingleResult();

                if (patient.getAccounts() == null)
                {
                    patient.setAccounts(new AccountsData());
                }

                if (patient.getAccounts().getAccounts() == null)
                {
                    patient.getAccounts().setAccounts(new CustomSecretMap());
                }
                patient.getAccounts().getAccounts().getSecrets().clear();

                for (EmbeddableString k : accounts.getAccounts().getSecrets()
                        .keySet())
                {
                    SecretValue secretValue = accounts.getAccounts()
                            .getSecrets().get(k);
                    patient.getAccounts().getAccounts().getSecrets()
                            .put(k, secretValue);
                }

                _em.merge(patient);
                _em.flush();
                transaction.commit();
                accounts1 = patient.getAccounts();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return accounts1;
    }

    /**
     * Lists all users in a reduced form: each is passed through PatientBuilder.copy, and on the
     * object it returns the events, sessions, goals, accounts, settings and both hypermedia fields
     * are set to null before it joins the result.
     */
    @Override
    public Users getUsers()
    {
        synchronized (_lock)
        {
            Query query = _em
                    .createQuery(DB.Queries.SELECT_P_FROM_USER_P);
            List<User> patients = query.getResultList();
            Users result = new Users();
            if (patients == null) { return result; }
            for (User p : patients)
            {
                User copy = PatientBuilder.copy(p);

                copy.setAccounts(null);
                copy.setEvents(null);
                copy.setSessions(null);
                copy.setGoals(null);
                copy.setAccounts(null);
                copy.getPersonalData().setHypermedia(null);
                copy.setHypermedia(null);
                copy.setSettings(null);
                result.getUsers().add(copy);
            }
            return result;
        }
    }

    /**
     * Returns the public ids of all users, read by a JPQL projection, or an empty list when there
     * are none.
     */
    @Override
    public List<Long> getUserIDs()
    {
        synchronized (_lock)
        {
            Query query = _em
                    .createQuery(DB.Queries.SELECT_PID_FROM_USER_P);
            List<Long> patientIDs = query.getResultList();
            if (patientIDs == null) { return new ArrayList<Long>(); }
            return patientIDs;
        }
    }

    /**
     * Builds light User objects from the projection rows, each holding only the public id and a
     * PersonalData with username, first and last name.
     */
    @Override
    public Users getUserIDsAndPDs()
    {
        synchronized (_lock)
        {
            Query query = _em
                    .createQuery(DB.Queries.SELECT_IDandPD_FROM_User_U_JOIN_PersonalData_PD);
            List<Object[]> rows = query.getResultList();
            Users result = new Users();
            if (rows == null) { return result; }
            for (Object[] row : rows)
            {
                // String.valueOf turns a null column into the text "null", so a user whose first
                // name is null comes back with "null" as that name; the id is parsed back from its
                // text with Long.valueOf.
                String id = String.valueOf(row[0]);
                String userName = String.valueOf(row[1]);
                String firstName = String.valueOf(row[2]);
                String lastName = String.valueOf(row[3]);
                User u = new User();
                u.setId(Long.valueOf(id));
                PersonalData pd = new PersonalData();
                pd.setUserName(userName);
                pd.setFirstName(firstName);
                pd.setLastName(lastName);
                u.setPersonalData(pd);
                result.getUsers().add(u);
            }
            return result;
        }
    }

    /**
     * Returns the Events container of a patient. The native query looks up the container's
     * embedded id through the user row; when none is found, the user itself is loaded, so a
     * missing user becomes UserNotFound and an existing user without linked events yields an empty
     * Events.
     */
    @Override
    public Events getEvents(long patientId) throws UserNotFound
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        synchronized (_lock)
        {
            Query query = _em
                    .createNativeQuery(DB.Queries._NATIVE_SELECT_EVENTS_OF_USER
                            + patientId + ")");
            Query query2 = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            try
            {
                List resultList = query.getResultList();
                if (resultList == null || resultList.isEmpty())
                {
                    // Reached when no Events row is linked: the user's container, or a new one, is
                    // returned with its list emptied.
                    User user = (User) query2.getSingleResult();
                    Events events = user.getEvents();
                    if (events == null) events = new Events();
                    events.getEvents().clear();
                    return events;
                }
                // we assume the result is unique
                Long o = (Long) resultList.get(0);
                Query query3 = _em.createQuery(
                        DB.Queries.SELECT_ES_FROM_EVENTS_ES_WHERE_ID)
                        .setParameter("id", o);
                // The container comes back as a managed entity, not detached.
                return (Events) query3.getSingleResult();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
    }

    /**
     * Binds the parameters, in order, to the placeholders of the native query
     */
    private static Query bind(Query query, List<Object> parameters)
    {
        // Positional parameters start at 1, so list element i goes to placeholder i + 1: for [5,
        // "x"] the first placeholder gets 5 and the second "x". The list must follow the order of
        // the placeholders the generator wrote.
        for (int i = 0; i < parameters.size(); i++)
        {
            query.setParameter(i + 1, parameters.get(i));
        }
        return query;
    }

    /**
     * Finds a patient's events matching an example in two steps: EventQueryByExampleGenerator
     * builds a native query returning the embedded ids of the matching events, and a JPQL IN query
     * then loads those Event entities.
     */
    @Override
    public Events getEventsByExample(long patientId, Event example)
            throws UserNotFound, InvalidEvent
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        if (example == null)
        {
            throw new InvalidEvent(String.format(
                    Ms.ERROR.EVENT_EXAMPLE_IS_NULL, patientId));
        }
        synchronized (_lock)
        {
            try
            {
                List<Object> parameters = new ArrayList<Object>();
                String queryAsString = EventQueryByExampleGenerator.by(patientId + "",
                        example, false, parameters);
                logger.finer(queryAsString);
                Query query = bind(_em.createNativeQuery(queryAsString), parameters);
                List<Long> resultList = query.getResultList();
                // An empty id list ends the call early with an empty Events, which also avoids
                // binding an empty list to the IN clause.
                if (resultList == null || resultList.isEmpty())
                {
                    return new Events();
                }
                Query query2 = _em.createQuery(
                        DB.Queries.SELECT_EVENT_E_IN_IDS).setParameter("ids",
                        resultList);
                List<Event> eventList = query2.getResultList();
                Events events = new Events();
                events.getEvents().addAll(eventList);
                return events;
            }
            catch (EntityNotFoundException | InvalidUser e)
            {
                // The generator's InvalidUser is reported as UserNotFound, and its
                // QueryGenerationException as InvalidEvent.
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
            catch (EventQueryByExampleGenerator.QueryGenerationException e)
            {
                throw new InvalidEvent(e.getMessage());
            }
        }
    }

    /**
     * Runs the same kind of id query as removeSessionAndEvents, but only returns the matching ids,
     * each as a decimal string; no match gives an empty array.
     */
    @Override
    public String[] getEventsIDByExample(long patientId, Event example)
            throws UserNotFound, InvalidEvent
    {
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        if (example == null)
        {
            throw new InvalidEvent(String.format(
                    Ms.ERROR.EVENT_EXAMPLE_IS_NULL, patientId));
        }
        synchronized (_lock)
        {
            try
            {
                List<Object> parameters = new ArrayList<Object>();
                String queryAsString = EventQueryIDByExampleGenerator.by(patientId
                        + "", example, false, parameters);
                logger.finer(queryAsString);
                Query query = bind(_em.createNativeQuery(queryAsString), parameters);
                List<Long> resultList = query.getResultList();

                List<String> ids = new ArrayList<String>();
                for (Long l : resultList)
                {
                    ids.add(l + "");
                }
                return ids.toArray(new String[] {});
            }
            catch (EntityNotFoundException | InvalidUser e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
            catch (EventQueryIDByExampleGenerator.QueryIDGenerationException e)
            {
                throw new InvalidEvent(e.getMessage());
            }
        }
    }

    /**
     * Counts matching events: with true the generated query has a single numeric result, read as a
     * Long; no row at all gives 0.
     */
    @Override
    public Long countEventsByExample(long patientId, Event example)
            throws UserNotFound, InvalidEvent
    {
        Long count;
        if (patientId == -1l)
        {
            throw new UserNotFound(String.format(Ms.ERROR.USER_NOT_FOUND,
                    patientId));
        }
        if (example == null)
        {
            throw new InvalidEvent(String.format(
                    Ms.ERROR.EVENT_EXAMPLE_IS_NULL, patientId));
        }
        synchronized (_lock)
        {
            try
            {
                List<Object> parameters = new ArrayList<Object>();
                String queryAsString = EventQueryByExampleGenerator.by(patientId + "",
                        example, true, parameters);
                Query query = bind(_em.createNativeQuery(queryAsString), parameters);
                count = (Long) query.getSingleResult();
            }
            catch (EntityNotFoundException | InvalidUser e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
            catch (NoResultException e)
            {
                return 0l;
            }
            catch (EventQueryByExampleGenerator.QueryGenerationException e)
            {
                throw new InvalidEvent(e.getMessage());
            }
        }
        return count;
    }

    /**
     * Returns a patient's sessions as the managed container; there is no -1 check here, so that id
     * simply fails the lookup as UserNotFound.
     */
    @Override
    public Sessions getSessions(long patientId) throws UserNotFound
    {
        Sessions sessions;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            try
            {
                User patient = (User) query.getSingleResult();
                Sessions sessions1 = patient.getSessions();
                if (sessions1 == null)
                {
                    patient.setSessions(new Sessions());
                }
                sessions = patient.getSessions();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
        }
        return sessions;
    }

    /**
     * Returns a new Sessions holding the patient's sessions that lie wholly inside start and end.
     * A session is dropped if it starts before start or ends after end; before and after are
     * strict, so one starting exactly at start or ending exactly at end is kept. For 09:00 to
     * 17:00, a session 09:00-10:00 stays, while 08:30-09:30 and 16:00-17:30 are dropped.
     */
    @Override
    public Sessions getSessionsByDate(long patientId, Date start, Date end)
            throws UserNotFound, IllegalArgumentException
    {
        // A negative id or a missing bound is refused before the lock is taken.
        if (patientId < 0 || start == null || end == null)
            throw new IllegalArgumentException();
        Sessions filtered;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
            try
            {
                User u = (User) query.getSingleResult();
                Sessions sessions = u.getSessions();
                if (sessions == null) sessions = new Sessions();
                filtered = new Sessions();

                for (Session s : sessions.getSessions())
                {
                    if (DateUtils.toDate(s.getStartTime()).before(start)
                            || DateUtils.toDate(s.getEndTime()).after(end)) continue;
                    filtered.getSessions().add(s);
                }
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientId), e);
            }
            catch (ParseException e)
            {
                // One session time that cannot be parsed fails the whole call with
                // IllegalArgumentException.
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        return filtered;
    }

    /**
     * Counts all rows of an entity class with a criteria query equal to a JPQL COUNT over that
     * entity; the class must be a mapped entity for query.from to accept it.
     */
    public <T> long count(Class<T> tClazz) throws EntityNotFoundException
    {
        CriteriaBuilder builder;
        CriteriaQuery<Long> query;
        Root<T> root;
        Expression<Long> count;
        CriteriaQuery<Long> selection;
        TypedQuery<Long> typedQuery;
        synchronized (_lock)
        {
            builder = _em.getCriteriaBuilder();
            query = builder.createQuery(Long.class);
            root = query.from(tClazz);
            count = builder.count(root);
            selection = query.select(count);
            typedQuery = _em.createQuery(selection);
            return typedQuery.getSingleResult();
        }
    }

    /**
     * retrieves the user with the given username
     */
    @Override
    public User findByUserName(String userName) throws UserNotFound
    {
        // A null or empty username is refused; otherwise the user is found through the matching
        // login row, then detached and stripped of accounts and settings as in getPatient.
        if (userName == null || "".equals(userName))
        {
            throw new UserNotFound("invalid username for user");
        }
        User p;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.FIND_USER_BY_USERNAME).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.USERNAME, userName);
            try
            {
                // Two logins with the same username, or two users behind one login, raise
                // NonUniqueResultException, which is not caught here.
                p = (User) query.getSingleResult();

                _em.detach(p);
                p.setAccounts(null);
                p.setSettings(null);
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, userName), e);
            }
        }
        return p;
    }

    /**
     * Stores a new login with the given username for a persisted user; no password is set here,
     * updateLogin sets it. Unique-constraint failures from the database become Duplicate, other
     * persistence failures InvalidLogin.
     */
    @Override
    public Login createLogin(User user, String username) throws InvalidLogin,
            InvalidUser, Duplicate
    {
        if (username == null || "".equals(username)) { throw new InvalidLogin(
                "invalid username for user"); }
        if (user == null || user.getId() == -1l) { throw new InvalidLogin(
                "user has invalid id"); }
        Login l;
        // The transaction object is fetched before the lock is taken; begin and commit happen
        // inside it.
        EntityTransaction transaction = _em.getTransaction();
        synchronized (_lock)
        {
            if (!transaction.isActive()) transaction.begin();

            try
            {
                // A user without an embedded id has never been stored, so no login is created for
                // it.
                if (user.getembedded_id() == null)
                {
                    throw new InvalidUser(
                            "user must be persisted before creating a login");
                }

                l = new Login();
                l.setUserId(user.getId());
                l.setUsername(username);
                _em.persist(l);
                _em.flush();
                transaction.commit();
            }
            catch (PersistenceException e)
            {
                transaction.rollback();
                // we check against the proper exception for each implemented db
                if (e.getCause() instanceof DatabaseException
                        && (e.getCause().getMessage().toLowerCase()
                                .contains("integrityconstraintviolation") || e
                                .getCause().getMessage().toLowerCase()
                                .contains("unique index or primary key violation"))

                )
                {
                    // Reached when the cause's lower-cased message contains either phrase, so
                    // unique-key failures worded differently by different databases all become
                    // Duplicate; a message starting "Unique index or primary key violation"
                    // matches the second.
                    throw new Duplicate(e.getMessage());
                }
                throw new InvalidLogin(e.getMessage());
            }
        }
        return l;
    }

    /**
     * Finds a login by username: no match is UserNotFound, and other persistence failures are
     * sorted into Duplicate or InvalidLogin by the same message test as createLogin.
     */
    @Override
    public Login findLogin(String username) throws Duplicate, InvalidLogin,
            UserNotFound
    {
        if (username == null || "".equals(username)) { throw new InvalidLogin(
                "invalid username for user"); }
        Login l;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.FIND_LOGIN_BY_USERNAME).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.USERNAME, username);
            try
            {
                l = (Login) query.getSingleResult();
            }
            catch (NoResultException e)
            {
                // NoResultException is a subclass of PersistenceException, so its catch has to
                // come first; in the other order the code would not compile.
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, username), e);
            }
            catch (PersistenceException e)
            {
                // we check against the proper exception for each implemented db
                if (e.getCause() instanceof DatabaseException
                        && (e.getCause().getMessage().toLowerCase()
                                .contains("integrityconstraintviolation") || e
                                .getCause().getMessage().toLowerCase()
                                .contains("unique index or primary key violation"))

                )
                {
                    throw new Duplicate(e.getMessage());
                }
                throw new InvalidLogin(e.getMessage());
            }
        }
        return l;
    }

    /**
     * Finds the login of a user from the user's public id: a native query returns the login's
     * embedded id, then the Login entity is loaded by it. No login, or several logins for one
     * user, both become UserNotFound.
     */
    @Override
    public Login findLoginByUserId(long userId) throws UserNotFound
    {
        Login l;
        if (userId == -1l) { throw new UserNotFound("invalid id for user"); }
        synchronized (_lock)
        {
            Query nativeQuery = _em
                    .createNativeQuery(DB.Queries._NATIVE_FIND_LOGIN_BY_USERID
                            + userId);
            try
            {
                Long loginEmbeddedId = (Long) nativeQuery.getSingleResult();

                Query query = _em.createQuery(
                        DB.Queries.SELECT_LOGIN).setParameter(
                        DB.META_DATA.LOGIN.ATTRIBUTE_NAME.ID, loginEmbeddedId);
                l = (Login) query.getSingleResult();
            }
            catch (NoResultException | NonUniqueResultException e)
            {
                throw new UserNotFound(e.getMessage());
            }
        }
        return l;
    }

    /**
     * Changes the username and password of an existing login and copies the new username into the
     * owning user's personal data, both in one commit, and returns the updated login.
     */
    @Override
    public Login updateLogin(Login login) throws UserNotFound, InvalidLogin
    {
        // Every field must be present: a non-empty username and password and a positive user id.
        // The user id is only checked here; the login itself is found by its embedded id.
        if (login == null
                || login.getUsername() == null
                || "".equals(login.getUsername())
                || (login.getPassword() == null || "".equals(login
                        .getPassword())) || login.getUserId() <= 0)
        {
            throw new InvalidLogin("malformed login");
        }

        Login l;
        EntityTransaction transaction = _em.getTransaction();
        synchronized (_lock)
        {
            if (!transaction.isActive()) transaction.begin();
            Query query = _em.createQuery(
                    DB.Queries.SELECT_LOGIN).setParameter(
                    DB.META_DATA.LOGIN.ATTRIBUTE_NAME.ID,
                    login.getEmbeddedId());
            try
            {
                // The login is looked up by its embedded id, and its user by the stored username
                // before that changes, so a login can be renamed.
                l = (Login) query.getSingleResult();
                String oldUserName = l.getUsername();
                Query findUserQuery = _em.createQuery(
                        DB.Queries.FIND_USER_BY_USERNAME).setParameter(
                        DB.META_DATA.USER.ATTRIBUTE_NAME.USERNAME, oldUserName);
                User user = (User) findUserQuery.getSingleResult();
                l.setUsername(login.getUsername());
                l.setPassword(login.getPassword());
                _em.merge(l);

                // The username is kept both on the login and in the personal data; changing only
                // the login would leave the personal data showing the old name.
                user.getPersonalData().setUserName(login.getUsername());
                _em.merge(user);

                _em.flush();
                transaction.commit();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                transaction.rollback();
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, login.getUsername()),
                        e);
            }
            catch (PersistenceException e)
            {
                // Any other persistence failure, such as a constraint violation during the flush,
                // rolls back and becomes InvalidLogin.
                transaction.rollback();
                throw new InvalidLogin(e.getMessage());
            }
        }

        return l;
    }

/* CONDITIONS ********************/
/*********************************/

    @Override
    public List<ClinicalCondition> getAllConditions() 
    {
		// Returns every clinical condition. The transaction is begun if needed but not committed
		// here, so it stays open until the next method that commits.
		EntityTransaction transaction = _em.getTransaction();
		List<ClinicalCondition> result;
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			try {
				Query query = _em
						.createQuery(DB.Queries.SELECT_C_FROM_CONDITION_C);
				result = query
						.getResultList();
			} catch (EntityNotFoundException e) {
				return new ArrayList<ClinicalCondition>(); // return empty list
			}
		}
		return result;
	}
    
    /**
     * Stores a new clinical condition. The value must be non-empty and the embedded id null or not
     * negative; only conditions with a public id of zero or below are accepted, and they get a
     * System.nanoTime() id.
     */
    @Override
    public void addCondition(ClinicalCondition cc) throws InvalidCondition
    {
		if (cc == null || cc.getValue() == null || "".equals(cc.getValue()) ||!(cc.getembedded_id() == null || 0l <= cc.getembedded_id()) ) {
			throw new InvalidCondition("malformed condition");
		}
		EntityTransaction transaction = _em.getTransaction();
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			try {
			    // A positive public id is refused as a duplicate, so this method only ever creates
			    // conditions, never overwrites one.
			    if( cc.getId() <= 0l) 
			    {
			    	cc.setId(System.nanoTime());
			    	// Values are stored upper-cased with the JVM's default locale, so a value such
			    	// as "asthma" is saved as "ASTHMA".
			    	cc.setValue(cc.getValue().toUpperCase());
					_em.persist(cc);
					_em.flush();
					transaction.commit();
			    }
			    else
			    {
			    	throw new InvalidCondition("Duplicate ID");
			    }
			} catch (PersistenceException e) {
				transaction.rollback();
				throw new InvalidCondition(e.getMessage());
			}
		}
	}
    
  /**
   * Deletes the first stored condition whose value equals the given text; all conditions are
   * loaded and scanned in memory rather than queried by value. No match gives InvalidCondition.
   */
  @Override
    public void removeCondition(String id) throws InvalidCondition
    {
      if (id == null || id.equals("")) {
			throw new InvalidCondition("Condition name Not valid -1");
	 } else {
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_C_FROM_CONDITION_C);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();

				List<ClinicalCondition> QueryResultList = query
						.getResultList();
				ClinicalCondition cc = null;
				for (ClinicalCondition c : QueryResultList) {
					// The lookup ignores case, as the values are stored upper-case by
					// addCondition.
					if (id.equalsIgnoreCase(c.getValue())) {
						cc = c;
						break;
					}

				}
				if (cc != null) {

					_em.remove(cc);
					_em.flush();
					transaction.commit();

				} else {
					throw new InvalidCondition("Condition ID Not Found.");
				}

			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new InvalidCondition("Condition ID Not Found.");
			}
		}
	}
	
    }
    
    /**
     * Returns the goals attached to a condition, leaving out those whose type is "PERSONAL"; a
     * goal of any other type, or with no type, is kept, since "PERSONAL".equals(null) is false.
     */
    @Override
   	public List<Goal> getGoalsByCondition(ClinicalCondition cc) throws InvalidCondition {
    	
		EntityTransaction transaction = _em.getTransaction();
		List<Goal> result = null;
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			
			try {
				Query query = _em
						.createQuery(DB.Queries.FIND_GOAL_FROM_CONDITION)
						.setParameter("id", cc.getembedded_id());
				result = query.getResultList();
				List<Goal> resultFiltered = new ArrayList<>();
				for(Goal g : result)
				{
					if (!"PERSONAL".equals(g.getType()))
						resultFiltered.add(g);
				}
				return resultFiltered;
			} 
			catch (EntityNotFoundException e)
			{
				return new ArrayList<Goal>(); // return empty list
			}
		}
	}

	/**
	 * Attaches a new goal to a condition and stores it, returning the goal's new public id. The
	 * condition needs a non-empty value, and the goal and condition embedded ids must be null or
	 * not negative; any id already on the goal is overwritten with System.nanoTime().
	 */
	@Override
	public long addGoalToCondition(Goal g, ClinicalCondition cc)
			throws InvalidGoal, InvalidCondition {
		if (cc == null || cc.getValue() == null || "".equals(cc.getValue()) ||!(cc.getembedded_id() == null || 0l <= cc.getembedded_id()) ) {
			throw new InvalidCondition("malformed condition");
		} else if (g == null || !(g.getembedded_id() == null || 0l <= g.getembedded_id()))
		{
			throw new InvalidGoal("malformed goal");
		}
		else {
			EntityTransaction transaction = _em.getTransaction();
			synchronized (_lock) {
				if (!transaction.isActive())
					transaction.begin();
				try {
					g.setCondition(cc);
		    		g.setId(System.nanoTime());
					_em.persist(g);
					_em.flush();
					transaction.commit();
		    		return g.getId();
				} catch (PersistenceException e) {
					transaction.rollback();
					throw new InvalidGoal(e.getMessage());
				}
			}
		}
	}

    /**
     * Returns the patient's goals container as the managed object, setting an empty one on the
     * user when it has none; this method does not commit that change.
     */
    @Override
    public Goals getPatientGoals(long patientID) throws UserNotFound
    {
        if (patientID == -1l) { throw new UserNotFound("invalid id for user"); }
        Goals goals;
        synchronized (_lock)
        {
            Query query = _em.createQuery(
                    DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
                    DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientID);
            try
            {
                User patient = (User) query.getSingleResult();
                Goals goals1 = patient.getGoals();
                if (goals1 == null)
                {
                    patient.setGoals(new Goals());
                }
                goals = patient.getGoals();
            }
            catch (EntityNotFoundException | NoResultException e)
            {
                throw new UserNotFound(String.format(
                        Ms.ERROR.USER_NOT_FOUND, patientID), e);
            }
        }
        return goals;
    }

    /**
     * Finds a goal by public id alone, whether it sits in a patient's list or under a condition,
     * and returns it managed.
     */
    @Override
	public Goal getPatientGoal(long goalID) throws GoalNotFound {
		Goal singleResult;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_G_FROM_GOAL_G_WHERE_ID)
					.setParameter(DB.META_DATA.GOAL.ATTRIBUTE_NAME.ID, goalID);
			try {
				singleResult = (Goal) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				throw new GoalNotFound(String.format(
						Ms.ERROR.GOAL_NOT_FOUND, goalID), e);
			}
		}
		return singleResult;
	}
    
    /**
     * Adds a goal to a patient by the same steps as addEvent, deriving the start and end
     * milliseconds from the goal's start and end dates.
     */
    @Override
	public User addPatientGoal(long patientId, Goal goal) throws UserNotFound,
			InvalidGoal {
		if (goal == null) {
			throw new InvalidGoal(String.format(
					Ms.ERROR.GOAL_TO_BE_ADD_IS_NULL, patientId));
		}
		User merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID)
					.setParameter(DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				User p = (User) query.getSingleResult();
				if (p.getGoals() == null) {
					p.setGoals(new Goals());
				}

				List<Goal> goals = p.getGoals().getGoals();

				// Same id rule as addEvent: a positive id already in this patient's goals is
				// refused, an id of zero or below is replaced by System.nanoTime().
				if (goal.getId() > 0l) {
					for (Goal e : goals) {
						if (goal.getId() == e.getId()) {
							// you should use update goal
							throw new InvalidGoal(String.format(
									Ms.ERROR.GOAL_IS_ALREADY_THERE,
									patientId));
						}
					}
				} else {
					goal.setId(System.nanoTime());
				}

				goal.setStartTimeMillis(DateUtils.toMillis(goal.getStartDate()));
				goal.setEndTimeMillis(DateUtils.toMillis(goal.getEndDate()));

				p.getGoals().getGoals().add(goal);

				merged = _em.merge(p);

				_em.flush();
				transaction.commit();

				_em.detach(merged);
				merged.setSettings(null);
				merged.setAccounts(null);
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new UserNotFound(String.format(
						Ms.ERROR.USER_NOT_FOUND, patientId), e);
			} catch (ParseException e) {
				// An unparsable date rolls back here before InvalidGoal is thrown.
				transaction.rollback();
				throw new InvalidGoal(e.getMessage());
			}
		}
		return merged;
	}
    
    /**
     * Deletes one goal from a patient's list and from the database. A user without goals, an empty
     * list, or a list without the id each give GoalNotFound.
     */
    @Override
	public void removePatientGoal(long patientID, long goalID)
			throws UserNotFound, GoalNotFound {
		if (patientID == -1l) {
			throw new UserNotFound("invalid id for user");
		}
			synchronized (_lock) {
				Query query = _em
						.createQuery(DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID)
						.setParameter(DB.META_DATA.USER.ATTRIBUTE_NAME.ID,
								patientID);
				EntityTransaction transaction = _em.getTransaction();
				try {
					if (!transaction.isActive()) {
						transaction.begin();
					}
					User user = (User) query.getSingleResult();
					Goals goals = user.getGoals();
					if (goals == null)
					{
						throw new GoalNotFound( "User " + patientID + " has no goals");
					}
					List<Goal> goalList = goals.getGoals();
					if (goalList == null || goalList.isEmpty())
					{
						throw new GoalNotFound( "User " + patientID + " has no goals");
					}
					Goal removeMe = null;
					for(Goal g : goalList)
					{
						if (g.getId()==goalID)
						{
							removeMe =g;
							break;
						}
					}
					if (removeMe == null)
					{
						throw new GoalNotFound( "User " + patientID + " has no goal with id "+goalID);
					}
					// The goal leaves the user's goal list as well as the database, as reminders do.
					goalList.remove(removeMe);
					// The user is not merged afterwards: it was loaded by the query and is still
					// managed, so the flush writes the shortened list.
					_em.remove(removeMe);
					_em.flush();
					transaction.commit();
				} catch (EntityNotFoundException | NoResultException e) {
					transaction.rollback();
					throw new UserNotFound(String.format(
							Ms.ERROR.USER_NOT_FOUND, patientID), e);
				}
			}
	}
    
    /**
     * Updates a goal found by public id. The stored embedded id and condition are copied onto the
     * caller's goal before the merge, so the caller cannot move the goal to another condition or
     * have it stored as a new row.
     */
    @Override
	public Goal updatePatientGoal(Goal goal) throws InvalidGoal, GoalNotFound {
		if (goal == null
				|| goal.getId() == DB.META_DATA.GOAL.DEFAULT_ID) {
			throw new InvalidGoal(
					"the given goal can't be updated, since it is not valid");
		}
		Goal merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_G_FROM_GOAL_G_WHERE_ID)
					.setParameter(DB.META_DATA.GOAL.ATTRIBUTE_NAME.ID,
							goal.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();

				// make sure the goal is there
				Goal orig = (Goal) query.getSingleResult();
				goal.setembedded_id(orig.getembedded_id());
				goal.setCondition(orig.getCondition());
				merged = _em.merge(goal);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new GoalNotFound(String.format(Ms.ERROR.GOAL_NOT_FOUND,
						goal.getId()), e);
			}
		}
		return merged;
	}
    
    /**
     * Returns the patient's Reminders container, found the same way as in getEvents; when no
     * container is linked, the user's own one, or a new empty one set on the user, is returned as
     * it is, without clearing its list.
     */
    @Override
	public Reminders getReminders(long patientID) throws UserNotFound {
		if (patientID == -1l) {
			throw new UserNotFound(String.format(
					Ms.ERROR.USER_NOT_FOUND, patientID));
		}
		synchronized (_lock) {
			Query query = _em
					.createNativeQuery(DB.Queries._NATIVE_SELECT_REMINDERS_OF_USER
							+ patientID + ")");
			Query query2 = _em.createQuery(
					DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
					DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientID);
			try {
				List resultList = query.getResultList();
				if (resultList == null || resultList.isEmpty()) {
					User user = (User) query2.getSingleResult();
					Reminders reminders = user.getReminders();
					if (reminders == null)
					{
						user.setReminders(new Reminders());
					}
					return user.getReminders();
				}
				// we assume the result is unique
				Long o = (Long) resultList.get(0);
				Query query3 = _em.createQuery(
						DB.Queries.SELECT_RMS_FROM_REMINDERS_RMS_WHERE_ID)
						.setParameter("id", o);
				return (Reminders) query3.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				throw new UserNotFound(String.format(
						Ms.ERROR.USER_NOT_FOUND, patientID), e);
			}
		}
	}
    
    /**
     * Finds a reminder by public id and returns it managed.
     */
    @Override
	public Reminder getReminder(long reminderId) throws ReminderNotFound {
		Reminder singleResult;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_R_FROM_REMINDER_R_WHERE_ID)
					.setParameter(DB.META_DATA.REMINDER.ATTRIBUTE_NAME.ID, reminderId);
			try {
				singleResult = (Reminder) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				throw new ReminderNotFound(String.format(
						Ms.ERROR.REMINDER_NOT_FOUND, reminderId), e);
			}
		}
		return singleResult;
	}
    
    /**
     * Adds a reminder to a patient by the same steps and id rule as addEvent; no millisecond
     * fields are derived here, so no ParseException can arise.
     */
    @Override
	public User addReminder(long patientId, Reminder reminder) throws UserNotFound,
			InvalidReminder {
		if (reminder == null) {
			throw new InvalidReminder(String.format(
					Ms.ERROR.REMINDER_TO_BE_ADD_IS_NULL, patientId));
		}
		User merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID)
					.setParameter(DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				User p = (User) query.getSingleResult();
				if (p.getReminders() == null) {
					p.setReminders(new Reminders());
				}

				List<Reminder> reminders = p.getReminders().getReminders();

				if (reminder.getId() > 0l) {
					for (Reminder r : reminders) {
						if (reminder.getId() == r.getId()) {
							// you should use update reminder
							throw new InvalidReminder(String.format(
									Ms.ERROR.REMINDER_IS_ALREADY_THERE,
									patientId));
						}
					}
				} else {
					reminder.setId(System.nanoTime());
				}

				p.getReminders().getReminders().add(reminder);

				merged = _em.merge(p);

				_em.flush();
				transaction.commit();

				_em.detach(merged);
				merged.setSettings(null);
				merged.setAccounts(null);
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new UserNotFound(String.format(
						Ms.ERROR.USER_NOT_FOUND, patientId), e);
			}
		}
		return merged;
	}
    
    /**
     * Deletes one reminder of a patient from its list and from the database, as removeEvent does
     * for events; a reminder id not in this patient's list gives ReminderNotFound.
     */
    @Override
	public void removeReminder(long patientId, long reminderId)
			throws UserNotFound, ReminderNotFound {
		if (reminderId == DB.META_DATA.REMINDER.DEFAULT_ID) {
			throw new ReminderNotFound(
					"given reminder id is invalid, can't remove reminder.");
		}
		if (patientId == -1l) {
			throw new UserNotFound(
					"given patient id is invalid, can't remove reminder.");
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID)
					.setParameter(DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				User p = (User) query.getSingleResult();

				if (p.getReminders() == null) {
					p.setReminders(new Reminders());
				}

				List<Reminder> reminders = p.getReminders().getReminders();

				Reminder found = null;
				for (Reminder r : reminders) {
					if (reminderId == r.getId()) {
						found = r;
						break;
					}
				}

				if (found == null) {
					throw new ReminderNotFound(String.format(
							Ms.ERROR.REMINDER_NOT_FOUND, reminderId));
				}

				p.getReminders().getReminders().remove(found);

				_em.remove(found);
				_em.merge(p);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new UserNotFound(String.format(
						Ms.ERROR.REMINDER_NOT_FOUND, patientId), e);
			}
		}
	}

    /**
     * Updates a reminder found by public id, keeping only its stored embedded id; unlike
     * updateReminderOfCondition, the condition comes from the caller's object.
     */
    @Override
  	public Reminder updateReminder(Reminder reminder) throws InvalidReminder,
  			ReminderNotFound {
  		if (reminder == null
  				|| reminder.getId() == DB.META_DATA.REMINDER.DEFAULT_ID) {
  			throw new InvalidReminder(
  					"the given reminder can't be updated, since it is not valid");
  		}
  		Reminder merged;
  		synchronized (_lock) {
  			Query query = _em
  					.createQuery(DB.Queries.SELECT_R_FROM_REMINDER_R_WHERE_ID)
  					.setParameter(DB.META_DATA.REMINDER.ATTRIBUTE_NAME.ID,
  							reminder.getId());
  			EntityTransaction transaction = _em.getTransaction();
  			try {
  				if (!transaction.isActive())
  					transaction.begin();

  				// make sure the reminder is there
  				Reminder orig = (Reminder) query.getSingleResult();
  				reminder.setembedded_id(orig.getembedded_id());
  				merged = _em.merge(reminder);

  				_em.flush();
  				transaction.commit();
  			} catch (EntityNotFoundException | NoResultException e) {
  				transaction.rollback();
  				throw new ReminderNotFound(String.format(Ms.ERROR.REMINDER_NOT_FOUND,
  						reminder.getId()), e);
  			}
  		}
  		return merged;
  	}

    /**
     * Attaches a new reminder to a condition and returns its new public id; the validity checks
     * and id rule match addGoalToCondition.
     */
    @Override
	public long addReminderToCondition(Reminder r, ClinicalCondition cc)
			throws InvalidReminder, InvalidCondition {
    	
		 if (cc == null || cc.getValue() == null || "".equals(cc.getValue()) ||!(cc.getembedded_id() == null || 0l <= cc.getembedded_id()) ) {
			throw new InvalidCondition("malformed condition");
	      										 } else if (r == null || !(r.getembedded_id() == null || 0l <= r.getembedded_id())) {
			throw new InvalidReminder("malformed reminder");
				}
				else {
			EntityTransaction transaction = _em.getTransaction();
			synchronized (_lock) {
				
				if (!transaction.isActive())
					transaction.begin();
				
				try {
		    		r.setId(System.nanoTime());
					r.setCondition(cc);
					_em.persist(r);
					_em.flush();
					transaction.commit();
		    		return r.getId();
				} catch (PersistenceException e) {
					transaction.rollback();
					throw new InvalidReminder(e.getMessage());
				}
			}
		}
	
	}
    
    /**
     * Returns the reminders attached to a condition, leaving out those of type "PERSONAL", as
     * getGoalsByCondition does for goals.
     */
    @Override
	public List<Reminder> getRemindersByCondition(ClinicalCondition cc)
			throws InvalidCondition {
		EntityTransaction transaction = _em.getTransaction();  
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			try {
				Query query = _em
						.createQuery(DB.Queries.FIND_REMINDER_FROM_CONDITION)
						.setParameter("id", cc.getembedded_id());
				List<Reminder> resultList = query.getResultList(); 
				List<Reminder> resultFiltered = new ArrayList<>();
				for(Reminder r : resultList)
				{
					if (!"PERSONAL".equals(r.getType()))
						resultFiltered.add(r);
				}
				return resultFiltered;
			} catch (EntityNotFoundException e) {
				return new ArrayList<Reminder>(); // return empty list
			}
		}
	}

    /**
     * Returns the patient's Reports container the same way getReminders returns reminders.
     */
    @Override
	public Reports getReports(long patientID) throws UserNotFound {
		if (patientID == -1l) {
			throw new UserNotFound(String.format(
					Ms.ERROR.USER_NOT_FOUND, patientID));
		}
		synchronized (_lock) {
			Query query = _em
					.createNativeQuery(DB.Queries._NATIVE_SELECT_REPORTS_OF_USER
							+ patientID + ")");
			Query query2 = _em.createQuery(
					DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID).setParameter(
					DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientID);
			try {
				List resultList = query.getResultList();
				if (resultList == null || resultList.isEmpty()) {
					User user = (User) query2.getSingleResult();
					Reports reports = user.getReports();
					if (reports == null)
					{
						user.setReports(new Reports());
					}
					return user.getReports();
				}
				// we assume the result is unique
				Long o = (Long) resultList.get(0);
				Query query3 = _em.createQuery(
						DB.Queries.SELECT_RPS_FROM_REPORTS_RPS_WHERE_ID)
						.setParameter("id", o);
				return (Reports) query3.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				throw new UserNotFound(String.format(
						Ms.ERROR.USER_NOT_FOUND, patientID), e);
			}
		}
	}
    
    /**
     * Finds a report by public id and returns it managed.
     */
    @Override
	public Report getReport(long reportId) throws ReportNotFound {
		Report singleResult;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_R_FROM_REPORT_R_WHERE_ID)
					.setParameter(DB.META_DATA.REPORT.ATTRIBUTE_NAME.ID, reportId);
			try {
				singleResult = (Report) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				throw new ReportNotFound(String.format(
						Ms.ERROR.REPORT_NOT_FOUND, reportId), e);
			}
		}
		return singleResult;
	}
    
    /**
     * Adds a report to a patient by the same steps and id rule as addReminder.
     */
    @Override
	public User addReport(long patientId, Report report) throws UserNotFound,
			InvalidReport {
		if (report == null) {
			throw new InvalidReport(String.format(
					Ms.ERROR.REPORT_TO_BE_ADD_IS_NULL, patientId));
		}
		User merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID)
					.setParameter(DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				User p = (User) query.getSingleResult();
				if (p.getReports() == null) {
					p.setReports(new Reports());
				}

				List<Report> reports = p.getReports().getReports();

				if (report.getId() > 0l) {
					for (Report r : reports) {
						if (report.getId() == r.getId()) {
							// you should use update report
							throw new InvalidReport(String.format(
									Ms.ERROR.REPORT_IS_ALREADY_THERE,
									patientId));
						}
					}
				} else {
					report.setId(System.nanoTime());
				}

				p.getReports().getReports().add(report);

				merged = _em.merge(p);

				_em.flush();
				transaction.commit();

				_em.detach(merged);
				merged.setSettings(null);
				merged.setAccounts(null);
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new UserNotFound(String.format(
						Ms.ERROR.USER_NOT_FOUND, patientId), e);
			}
		}
		return merged;
	}
    
    /**
     * Deletes one report of a patient from its list and from the database, as removeReminder does
     * for reminders.
     */
    @Override
	public void removeReport(long patientId, long reportId)
			throws UserNotFound, ReportNotFound {
		if (reportId == DB.META_DATA.REPORT.DEFAULT_ID) {
			throw new ReportNotFound(
					"given report id is invalid, can't remove the report.");
		}
		if (patientId == -1l) {
			throw new UserNotFound(
					"given patient id is invalid, can't remove the report.");
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_P_FROM_USER_P_WHERE_ID)
					.setParameter(DB.META_DATA.USER.ATTRIBUTE_NAME.ID, patientId);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				User p = (User) query.getSingleResult();

				if (p.getReports() == null) {
					p.setReports(new Reports());
				}

				List<Report> reports = p.getReports().getReports();

				Report found = null;
				for (Report r : reports) {
					if (reportId == r.getId()) {
						found = r;
						break;
					}
				}

				if (found == null) {
					throw new ReportNotFound(String.format(
							Ms.ERROR.REPORT_NOT_FOUND, reportId));
				}

				p.getReports().getReports().remove(found);

				_em.remove(found);
				_em.merge(p);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new UserNotFound(String.format(
						Ms.ERROR.REPORT_NOT_FOUND, patientId), e);
			}
		}
	}
    
    /**
     * Updates a report found by public id; apart from the embedded id, every field comes from the
     * caller's object.
     */
    @Override
	public Report updateReport(Report report) throws InvalidReport,
			ReportNotFound {
		if (report == null
				|| report.getId() == DB.META_DATA.REPORT.DEFAULT_ID) {
			throw new InvalidReport(
					"the given report can't be updated, since it is not valid");
		}
		Report merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_R_FROM_REPORT_R_WHERE_ID)
					.setParameter(DB.META_DATA.REPORT.ATTRIBUTE_NAME.ID,
							report.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();

				// make sure the report is there
				Report orig = (Report) query.getSingleResult();
				// The report is merged with its stored embedded id.
				report.setembedded_id(orig.getembedded_id());
				merged = _em.merge(report);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new ReportNotFound(String.format(Ms.ERROR.REPORT_NOT_FOUND,
						report.getId()), e);
			}
		}
		return merged;
	}
    
    /**
     * Attaches a new symptom to a condition and stores it; the checks and id rule match
     * addGoalToCondition, but no id is returned.
     */
    @Override
    public void addSymptomToCondition(Symptom s, ClinicalCondition cc)
    		throws InvalidSymptom, InvalidCondition {
    	if (cc == null || cc.getValue() == null || "".equals(cc.getValue()) ||!(cc.getembedded_id() == null || 0l <= cc.getembedded_id()) ) {
    		throw new InvalidCondition("malformed condition");
    	} else if (s == null || !(s.getembedded_id() == null || 0l <= s.getembedded_id()))
    	{
    		throw new InvalidSymptom("malformed Symptom");
    	}
    	else {
    		EntityTransaction transaction = _em.getTransaction();
    		synchronized (_lock) {
    			if (!transaction.isActive())
    				transaction.begin();
    			try {
    				s.setCondition(cc);
    				s.setId(System.nanoTime());
    				_em.persist(s);
    				_em.flush();
    				transaction.commit();
    			} catch (PersistenceException e) {
    				transaction.rollback();
    				throw new InvalidSymptom(e.getMessage());
    			}
    		}
    	}
    	
    }

    /**
     * Returns every symptom attached to a condition; unlike the goal and reminder variants,
     * nothing is filtered by type.
     */
    @Override
	public List<Symptom> getSymptomsByCondition(ClinicalCondition cc) throws InvalidCondition {
		EntityTransaction transaction = _em.getTransaction();  
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			try {
				Query query = _em
						.createQuery(DB.Queries.FIND_SYMPTOM_FROM_CONDITION)
						.setParameter("id", cc.getembedded_id());
				List<Symptom> resultList = query.getResultList(); 
				return resultList;
			} catch (EntityNotFoundException e) {
				return new ArrayList<Symptom>(); // return empty list
			}
		}
	}

	/**
	 * Attaches a new educational item to a condition and returns its new public id, with the same
	 * checks and id rule as addGoalToCondition.
	 */
	@Override
	public long addEducationalToCondition(Educational d, ClinicalCondition cc) throws InvalidEducational,
			InvalidCondition {
		if (cc == null || cc.getValue() == null || "".equals(cc.getValue()) ||!(cc.getembedded_id() == null || 0l <= cc.getembedded_id()) ) {
			throw new InvalidCondition("malformed condition");
		} else if (d == null || !(d.getembedded_id() == null || 0l <= d.getembedded_id()))
		{
			throw new InvalidEducational("malformed Symptom");
		}
		else {
			EntityTransaction transaction = _em.getTransaction();
			synchronized (_lock) {
				if (!transaction.isActive())
					transaction.begin();
				try {
					d.setCondition(cc);
		    		d.setId(System.nanoTime());
					_em.persist(d);
					_em.flush();
					transaction.commit();
		    		return d.getId();
				} catch (PersistenceException e) {
					transaction.rollback();
					throw new InvalidEducational(e.getMessage());
				}
			}
		}
	
	}

	/**
	 * Returns every educational item of a condition, unfiltered.
	 */
	@Override
	public List<Educational> getEducationalByCondition(ClinicalCondition cc) throws InvalidCondition {
		EntityTransaction transaction = _em.getTransaction();  
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			try {
				Query query = _em
						.createQuery(DB.Queries.FIND_EDUCATIONAL_FROM_CONDITION)
						.setParameter("id", cc.getembedded_id());
				List<Educational> resultList = query.getResultList(); 
				return resultList;
			} catch (EntityNotFoundException e) {
				return new ArrayList<Educational>(); // return empty list
			}
		}
	}

	/**
	 * Deletes an educational item found by public id. Its condition link is cleared first, so the
	 * removal concerns the item alone and not the condition it pointed to.
	 */
	@Override
	public void removeEducational(long educationalID) throws UserNotFound,EducationalNotFound {
		if ( educationalID == -1 ) {
			throw new EducationalNotFound();
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_E_FROM_EDUCATIONAL_E_WHERE_ID)
					.setParameter(DB.META_DATA.EDUCATIONAL.ATTRIBUTE_NAME.ID, educationalID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				Educational e = (Educational) query.getSingleResult();
				if ( e == null )
				{
					throw new EducationalNotFound();
				}
				else
				{
					e.setCondition(null);
					_em.remove(e);
					_em.flush();
					transaction.commit();
				}
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new EducationalNotFound();
			}
		}
		
	}

	/**
	 * Updates an educational item by public id, keeping its stored embedded id and condition, as
	 * updateGoalOfCondition does for goals.
	 */
	@Override
	public Educational updateEducational(Educational educational)
			throws InvalidEducational, EducationalNotFound {
		// A null item or the -1 sentinel is refused as InvalidEducational before any lookup.
		if (educational == null
				|| educational.getId() == DB.META_DATA.EDUCATIONAL.DEFAULT_ID) {
			throw new InvalidEducational("educational not found");
		}
		Educational merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_E_FROM_EDUCATIONAL_E_WHERE_ID)
					.setParameter(DB.META_DATA.EDUCATIONAL.ATTRIBUTE_NAME.ID,
							educational.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				
				// make sure the educational is there
				Educational orig = (Educational) query.getSingleResult();
				
				educational.setembedded_id(orig.getembedded_id());
				educational.setCondition(orig.getCondition());
				merged = _em.merge(educational);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new EducationalNotFound();
			}
		}
		return merged;
	}

	/**
	 * Finds an educational item by public id; 0 and -1 are refused up front. A transaction is
	 * begun for this read and left open.
	 */
	@Override
	public Educational getEducationalById(long educationalID)
			throws EducationalNotFound {
		Educational orig;
		if ( educationalID == 0 || educationalID == -1 ) {
			throw new EducationalNotFound();
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_E_FROM_EDUCATIONAL_E_WHERE_ID)
					.setParameter(DB.META_DATA.EDUCATIONAL.ATTRIBUTE_NAME.ID,
							educationalID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();				
				// make sure the educational is there
				orig = (Educational) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new EducationalNotFound();
			}
		}
		return orig;
	}

	
	/**
	 * Attaches a new workout to a condition with the checks and id rule of addGoalToCondition; any
	 * persistence failure becomes InvalidWorkout without its message.
	 */
	@Override
	public void addWorkoutToCondition(Workout w, ClinicalCondition cc) throws InvalidWorkout,
			InvalidCondition {
		if (cc == null || cc.getValue() == null || "".equals(cc.getValue()) ||!(cc.getembedded_id() == null || 0l <= cc.getembedded_id()) ) {
			throw new InvalidCondition("malformed condition");
		} else if (w == null || !(w.getembedded_id() == null || 0l <= w.getembedded_id()))
		{
			throw new InvalidWorkout();
		}
		else {
			EntityTransaction transaction = _em.getTransaction();
			synchronized (_lock) {
				if (!transaction.isActive())
					transaction.begin();
				try {
					w.setCondition(cc);
					w.setId(System.nanoTime());
					_em.persist(w);
					_em.flush();
					transaction.commit();
				} catch (PersistenceException e) {
					transaction.rollback();
					throw new InvalidWorkout();
				}
			}
		}
	}	
	
	/**
	 * Returns every workout of a condition, unfiltered.
	 */
	@Override
	public List<Workout> getWorkoutByCondition(ClinicalCondition cc) throws InvalidCondition {
		EntityTransaction transaction = _em.getTransaction();  
		synchronized (_lock) {
			if (!transaction.isActive())
				transaction.begin();
			try {
				Query query = _em
						.createQuery(DB.Queries.FIND_WORKOUT_FROM_CONDITION)
						.setParameter("id", cc.getembedded_id());
				List<Workout> resultList = query.getResultList(); 
				return resultList;
			} 
			catch (EntityNotFoundException e) {
				return new ArrayList<Workout>(); // return empty list
			}
		}
	}

	/**
	 * Deletes a workout by public id after clearing its condition link, as removeEducational does.
	 */
	@Override
	public void removeWorkout(long workoutID) throws WorkoutNotFound, InvalidWorkout, InvalidCondition {
		if ( workoutID == -1 ) {
			throw new WorkoutNotFound();
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_W_FROM_WORKOUT_W_WHERE_ID)
					.setParameter(DB.META_DATA.WORKOUT.ATTRIBUTE_NAME.ID, workoutID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				Workout w = (Workout) query.getSingleResult();
				if ( w == null )
				{
					throw new WorkoutNotFound();
				}
				else
				{
					w.setCondition(null);
					_em.remove(w);
					_em.flush();
					transaction.commit();
				}
			}
			catch ( EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new WorkoutNotFound();
			}
		}
	}

	/**
	 * Updates a workout by public id, keeping its stored embedded id and condition.
	 */
	@Override
	public Workout updateWorkout(Workout workout) throws InvalidWorkout,WorkoutNotFound {
		if (workout == null
				|| workout.getId() == DB.META_DATA.WORKOUT.DEFAULT_ID) {
			throw new InvalidWorkout();
		}
		Workout merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_W_FROM_WORKOUT_W_WHERE_ID)
					.setParameter(DB.META_DATA.WORKOUT.ATTRIBUTE_NAME.ID,
							workout.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				
				// make sure the workout is there
				Workout orig = (Workout) query.getSingleResult();
				
				workout.setembedded_id(orig.getembedded_id());
				workout.setCondition(orig.getCondition());
				merged = _em.merge(workout);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new WorkoutNotFound();
			}
		}
		return merged;
	}

	/**
	 * Deletes a symptom by public id after clearing its condition link, as removeEducational does.
	 */
	@Override
	public void removeSymptom(long symptomID) throws SymptomNotFound,
			InvalidSymptom, InvalidCondition {
			if ( symptomID == -1 ) {
				throw new SymptomNotFound();
			}
			synchronized (_lock) {
				Query query = _em
						.createQuery(DB.Queries.SELECT_S_FROM_SYMPTOM_W_WHERE_ID)
						.setParameter(DB.META_DATA.SYMPTOM.ATTRIBUTE_NAME.ID, symptomID);
				EntityTransaction transaction = _em.getTransaction();
				try {
					if (!transaction.isActive())
						transaction.begin();
					Symptom w = (Symptom) query.getSingleResult();
					if ( w == null )
					{
						throw new SymptomNotFound();
					}
					else
					{
						w.setCondition(null);
						_em.remove(w);
						_em.flush();
						transaction.commit();
					}
				}
				catch ( EntityNotFoundException | NoResultException e) {
					transaction.rollback();
					throw new SymptomNotFound();
				}
			}
		}

	/**
	 * Updates a symptom by public id, keeping its stored embedded id and condition.
	 */
	@Override
	public Symptom updateSymptom(Symptom symptom) throws InvalidSymptom,
			SymptomNotFound, InvalidCondition {
		if (symptom == null
				|| symptom.getId() == DB.META_DATA.SYMPTOM.DEFAULT_ID) {
			throw new InvalidSymptom("symptom not found");
		}
		Symptom merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_S_FROM_SYMPTOM_W_WHERE_ID)
					.setParameter(DB.META_DATA.SYMPTOM.ATTRIBUTE_NAME.ID,
							symptom.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				
				// make sure the symptom is there
				Symptom orig = (Symptom) query.getSingleResult();
				
				symptom.setembedded_id(orig.getembedded_id());
				symptom.setCondition(orig.getCondition());
				merged = _em.merge(symptom);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new SymptomNotFound();
			}
		}
		return merged;
	}

	/**
	 * Finds a symptom by public id; 0 and -1 are refused up front.
	 */
	@Override
	public Symptom getSymptomById(long symptomID) throws SymptomNotFound {
		Symptom orig;
		if ( symptomID == 0 || symptomID == -1 ) {
			throw new SymptomNotFound();
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_S_FROM_SYMPTOM_W_WHERE_ID)
					.setParameter(DB.META_DATA.SYMPTOM.ATTRIBUTE_NAME.ID,
							symptomID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();				
				// make sure the symptom is there
				orig = (Symptom) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new SymptomNotFound();
			}
		}
		return orig;
	}

	/**
	 * Finds a workout by public id; 0 and -1 are refused up front.
	 */
	@Override
	public Workout getWorkoutById(long workoutID) throws WorkoutNotFound {
		Workout orig;
		if ( workoutID == 0 || workoutID == -1 ) {
			throw new WorkoutNotFound();
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_W_FROM_WORKOUT_W_WHERE_ID)
					.setParameter(DB.META_DATA.WORKOUT.ATTRIBUTE_NAME.ID,
							workoutID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				// make sure the workout is there
				orig = (Workout) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new WorkoutNotFound();
			}
		}
		return orig;
	}

	/**
	 * Deletes a goal by public id alone, after clearing its condition link; unlike
	 * removePatientGoal it does not look in any patient's list.
	 */
	@Override
	public void removeGoalFromCondition(long goalID) throws GoalNotFound {

		if ( goalID == -1 ) {
			throw new GoalNotFound("goal not found");
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_G_FROM_GOAL_G_WHERE_ID)
					.setParameter(DB.META_DATA.GOAL.ATTRIBUTE_NAME.ID, goalID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				Goal w = (Goal) query.getSingleResult();
				if ( w == null )
				{
					throw new GoalNotFound("goal not found");
				}
				else
				{
					w.setCondition(null);
					_em.remove(w);
					_em.flush();
					transaction.commit();
				}
			}
			catch ( EntityNotFoundException | NoResultException e) {
			 transaction.rollback();
			 throw new GoalNotFound("goal not found");
			}
		}

	}

	/**
	 * Updates a goal by public id in the same way as updatePatientGoal: the stored embedded id and
	 * condition are kept, everything else comes from the caller.
	 */
	@Override
	public Goal updateGoalOfCondition(Goal goal) throws InvalidGoal,
			GoalNotFound {
		if (goal == null
				|| goal.getId() == DB.META_DATA.GOAL.DEFAULT_ID) {
			throw new InvalidGoal("symptom not found");
		}
		Goal merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_G_FROM_GOAL_G_WHERE_ID)
					.setParameter(DB.META_DATA.GOAL.ATTRIBUTE_NAME.ID,
							goal.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				
				// make sure the goal is there
				Goal orig = (Goal) query.getSingleResult();
				
				goal.setembedded_id(orig.getembedded_id());
				goal.setCondition(orig.getCondition());   
				merged = _em.merge(goal);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new GoalNotFound("Goal not found"); 
			}
		}
		return merged;
	}
	

	/**
	 * Finds a goal by public id, refusing 0 and -1, where getPatientGoal queries any id.
	 */
	@Override
	public Goal getGoalById(long goalID) throws GoalNotFound { 
		Goal orig;
		if ( goalID == 0 || goalID == -1 ) {
			throw new GoalNotFound("Goal not found");
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_G_FROM_GOAL_G_WHERE_ID)
					.setParameter(DB.META_DATA.GOAL.ATTRIBUTE_NAME.ID,
							goalID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();				
				// make sure the goal is there
				orig = (Goal) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new GoalNotFound("Goal not found");
			}
		}
		return orig;
	}

	/**
	 * Deletes a reminder by public id alone after clearing its condition link; removeReminder
	 * instead requires the reminder to be in a patient's list.
	 */
	@Override
	public void removeReminderFromCondition(long reminderID)
			throws ReminderNotFound {

		if ( reminderID == -1 ) {
			throw new ReminderNotFound("reminder not found");
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_R_FROM_REMINDER_R_WHERE_ID)
					.setParameter(DB.META_DATA.REMINDER.ATTRIBUTE_NAME.ID, reminderID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				Reminder w = (Reminder) query.getSingleResult();
				if ( w == null )
				{
					throw new ReminderNotFound("reminder not found");
				}
				else
				{
					w.setCondition(null);
					_em.remove(w);
					_em.flush();
					transaction.commit();
				}
			}
			catch ( EntityNotFoundException | NoResultException e) {
			 transaction.rollback();
			 throw new ReminderNotFound("reminder not found");
			}
		}

	}

	/**
	 * Updates a reminder by public id, keeping its stored embedded id and condition, whereas
	 * updateReminder keeps only the embedded id.
	 */
	@Override
	public Reminder updateReminderOfCondition(Reminder reminder)
			throws InvalidReminder, ReminderNotFound {
		if (reminder == null
				|| reminder.getId() == DB.META_DATA.REMINDER.DEFAULT_ID) {
			throw new InvalidReminder("reminder not valid");
		}
		Reminder merged;
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_R_FROM_REMINDER_R_WHERE_ID)
					.setParameter(DB.META_DATA.REMINDER.ATTRIBUTE_NAME.ID,
							reminder.getId());
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();
				
				// make sure the reminder is there
				Reminder orig = (Reminder) query.getSingleResult();
				
				reminder.setembedded_id(orig.getembedded_id());
				reminder.setCondition(orig.getCondition());    
				merged = _em.merge(reminder);

				_em.flush();
				transaction.commit();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new ReminderNotFound("Goal not found"); 
			}
		}
		return merged;
	}

	/**
	 * Finds a reminder by public id, refusing 0 and -1, where getReminder queries any id.
	 */
	@Override
	public Reminder getReminderById(long reminderID) throws ReminderNotFound {


		Reminder orig;
		if ( reminderID == 0 || reminderID == -1 ) {
			throw new ReminderNotFound("Reminder not found");
		}
		synchronized (_lock) {
			Query query = _em
					.createQuery(DB.Queries.SELECT_R_FROM_REMINDER_R_WHERE_ID)
					.setParameter(DB.META_DATA.REMINDER.ATTRIBUTE_NAME.ID,
							reminderID);
			EntityTransaction transaction = _em.getTransaction();
			try {
				if (!transaction.isActive())
					transaction.begin();				
				// make sure the reminder is there
				orig = (Reminder) query.getSingleResult();
			} catch (EntityNotFoundException | NoResultException e) {
				transaction.rollback();
				throw new ReminderNotFound("Reminder not found");
			}
		}
		return orig;	
	}
	
 
}
