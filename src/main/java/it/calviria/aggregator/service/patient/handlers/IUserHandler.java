package it.calviria.aggregator.service.patient.handlers;

import it.calviria.aggregator.engine.exceptions.InvalidCondition;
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

import java.util.Date;
import java.util.List;

/**
 * Interface that defines all the APIs available for users management
 * 
 */
public interface IUserHandler {

    /* *************************** User management **************************** */

    /**
     * Return all users
     * 
     * @return the list of users
     * @throws ServerError
     *             if a server error occurs
     */
    public Users getUsers() throws ServerError;

    /**
     * Return all usersID
     * 
     * @return the list of usersID
     * @throws ServerError
     *             if a server error occurs
     */
    public List<Long> getUserIDs() throws ServerError;

    /**
     * Return all usersID and corrisponding Account ID
     * 
     * @return {@link Users} list of users with only ID and Account ID
     * @throws ServerError
     *             if a server error occurs
     */
    public Users getUserIDsAndPDs() throws ServerError;

    /**
     * Add a new patient
     * 
     * @return the patient
     * @throws ServerError
     *             if a server error occurs
     */
    public User addPatient() throws ServerError;

    /**
     * Update patient
     * 
     * @param patient
     *            the patient that has to be updated
     * @return the updated patient
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     * @throws InvalidCondition
     *             if condition provided is not correct
     */
    public User updatePatient(User patient) throws ServerError, ClientError, InvalidCondition;

    /**
     * Remove patient
     * 
     * @param patientId
     *            the ID of the patient that has to be removed
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removePatient(String patientId) throws ServerError, ClientError;

    /**
     * Return the patient with the provided id
     * 
     * @param patientId
     *            the ID of the patient
     * @return the patient
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public User getPatient(String patientId) throws ServerError, ClientError;

    /**
     * 
     * @param patientId
     *            the ID of the patient
     * @return the accounts
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public AccountsData getAccounts(String patientId) throws ServerError, ClientError;

    /**
     * 
     * @param patientId
     *            the ID of the patient
     * @param accounts
     *            the new accounts
     * @return the accounts
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public AccountsData updateAccounts(String patientId, AccountsData accounts) throws ServerError, ClientError;

    /**
     * Return the settings of the patient
     * 
     * @param patientId
     *            the ID of the patient
     * @return the settings
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public SettingsData getSettings(String patientId) throws ServerError, ClientError;

    /**
     * Update the settings of the patient
     * 
     * @param patientId
     *            the ID of the patient
     * @param settings
     *            the new settings of the patient
     * @return the updated settings
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public SettingsData updateSettings(String patientId, SettingsData settings) throws ServerError, ClientError;

    /* ************************ Session management ************************ */

    /**
     * Return the session between the period provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param startDate
     *            start date
     * @param endDate
     *            end date
     * @return the sessions
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Sessions getSessions(String patientId, Date startDate, Date endDate) throws ServerError, ClientError;

    /**
     * Get a session of the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param sessionId
     *            the session ID
     * @return the session
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Session getSession(String patientId, String sessionId) throws ServerError, ClientError;

    /**
     * Add a session to the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param session
     *            the session object
     * @return the session
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Session addSession(String patientId, Session session) throws ServerError, ClientError;

    /**
     * Update session
     * 
     * @param patientId
     *            the ID of the patient
     * @param session
     *            the session object
     * @return the updated session
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Session updateSession(String patientId, Session session) throws ServerError, ClientError;

    /**
     * Remove a session
     * 
     * @param patientId
     *            the ID of the patient
     * @param sessionID
     *            the session ID
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removeSession(String patientId, String sessionID) throws ServerError, ClientError;

    /**
     * Remove a session and its events
     * 
     * @param patientId
     *            the ID of the patient
     * @param sessionID
     *            the session ID
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removeSessionAndEvents(String patientId, String sessionID) throws ServerError, ClientError;

    /* ************************** Event management ************************** */

    /**
     * Add an event to the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param event
     *            the event object
     * @return the updated user
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public User addEvent(String patientId, Event event) throws ServerError, ClientError;

    /**
     * Add events to the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param events
     *            the event list object
     * @return the updated user
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public User addEvents(String patientId, Events events) throws ServerError, ClientError;

    /**
     * Return the list of the patient's events that occurred between the
     * timespan specified
     * 
     * @param patientId
     *            the ID of the patient
     * @param startDate
     *            start date
     * @param endDate
     *            end date
     * @return the events
     * @throws ServerError
     *             if a server error occurs
     */
    public Events getEvents(String patientId, Date startDate, Date endDate) throws ServerError;

    /**
     * Return the list of the patient's events by example.
     * 
     * @param patientId
     *            the ID of the patient
     * @param event
     *            the event object
     * @return the matching events
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Events getEventsByExample(String patientId, Event event) throws ServerError, ClientError;

    /**
     * Return the list of the events ID by example
     * 
     * @return the IDs of the matching events
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public String[] getEventsIDByExample(String patientId, Event example) throws ServerError, ClientError;

    /**
     * Return the specified event
     * 
     * @param eventId
     *            the ID of the event
     * @return the event
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Event getEvent(String eventId) throws ServerError, ClientError;

    /**
     * Update the provided event
     * 
     * @param event
     *            new event data
     * @return the event
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Event updateEvent(Event event) throws ServerError, ClientError;

    /**
     * Remove the specified event
     * 
     * @param patientId
     *            the ID of the patient
     * @param eventId
     *            the ID of the event
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removeEvent(String patientId, String eventId) throws ServerError, ClientError;

    /* ************************** Goal management ************************** */

    /**
     * Return the list of the patient's goals
     * 
     * @param patientId
     *            the ID of the patient
     * @return the list of the goals
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Goals getGoals(String patientId) throws ServerError, ClientError;

    /**
     * Get a goal by its ID
     * 
     * @param goalId
     *            the ID of the goal
     * @return the goal
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Goal getGoal(String goalId) throws ServerError, ClientError;

    /**
     * Add a goal to the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param goal
     *            the goal object
     * @return the existing patient provided
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public User addGoal(String patientId, Goal goal) throws ServerError, ClientError;

    /**
     * Remove a goal from a given patient
     * 
     * @param patientId
     *            the ID of the patient
     * @param goalId
     *            the ID of the goal
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removeGoal(String patientId, String goalId) throws ServerError, ClientError;

    /**
     * Update an existing goal of the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param goal
     *            the goal object
     * @return the updated goal
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Goal updateGoal(String patientId, Goal goal) throws ServerError, ClientError;

    /* ************************ Reminder management ************************ */

    /**
     * Return the list of the patient's reminders
     * 
     * @param patientId
     *            the ID of the patient
     * @return the list of the reminders
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Reminders getReminders(String patientId) throws ServerError, ClientError;

    /**
     * Get a reminder by its ID
     * 
     * @param reminderId
     *            the ID of the reminder
     * @return the reminder
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Reminder getReminder(String reminderId) throws ServerError, ClientError;

    /**
     * Add a reminder to the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param reminder
     *            the reminder object
     * @return the existing patient provided
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public User addReminder(String patientId, Reminder reminder) throws ServerError, ClientError;

    /**
     * Remove a reminder from a given patient
     * 
     * @param patientId
     *            the ID of the patient
     * @param reminderId
     *            the ID of the reminder
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removeReminder(String patientId, String reminderId) throws ServerError, ClientError;

    /**
     * Update an existing reminder of the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param reminder
     *            the reminder object
     * @return the updated reminder
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Reminder updateReminder(String patientId, Reminder reminder) throws ServerError, ClientError;

    /* ************************** Report management ************************** */

    /**
     * Return the list of the patient's reports
     * 
     * @param patientId
     *            the ID of the patient
     * @return the list of the reports
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Reports getReports(String patientId) throws ServerError, ClientError;

    /**
     * Get a report by its ID
     * 
     * @param reportId
     *            the ID of the report
     * @return the report
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Report getReport(String reportId) throws ServerError, ClientError;

    /**
     * Add a report to the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param report
     *            the report object
     * @return the existing patient provided
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public User addReport(String patientId, Report report) throws ServerError, ClientError;

    /**
     * Remove a report from a given patient
     * 
     * @param patientId
     *            the ID of the patient
     * @param reportId
     *            the ID of the report
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public void removeReport(String patientId, String reportId) throws ServerError, ClientError;

    /**
     * Update an existing report of the patient provided
     * 
     * @param patientId
     *            the ID of the patient
     * @param report
     *            the report object
     * @return the updated report
     * @throws ServerError
     *             if a server error occurs
     * @throws ClientError
     *             if a bad request is made by the client
     */
    public Report updateReport(String patientId, Report report) throws ServerError, ClientError;

}
