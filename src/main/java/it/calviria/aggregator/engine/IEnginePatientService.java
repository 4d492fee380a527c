package it.calviria.aggregator.engine;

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
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.Educational;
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
import it.calviria.aggregator.shared.model.Symptom;
import it.calviria.aggregator.shared.model.User;
import it.calviria.aggregator.shared.model.Users;
import it.calviria.aggregator.shared.model.Workout;

import java.util.Date;
import java.util.List;

/**
 * Service defining methods to manage persistent objects for the "Patient" role
 * 
 * @see it.calviria.aggregator.shared.model.User
 * @see it.calviria.aggregator.shared.model.Event
 * @see it.calviria.aggregator.shared.model.Symptom
 * @see it.calviria.aggregator.shared.model.Educational
 * @see it.calviria.aggregator.shared.model.Workout
 * @see it.calviria.aggregator.shared.model.SettingsData
 * @see it.calviria.aggregator.shared.model.Goal
 * @see it.calviria.aggregator.shared.model.Reminder
 */
public interface IEnginePatientService
{
  /**
   * Read the specified user on the DB
   * @param username Username of the user to be read: shall be not empty
   * @return The user read into the DB
   * @throws UserNotFound The username is not found into the DB
   */
  User findByUserName(String username) throws UserNotFound;
  
  /**
   * Create the specified login on the DB
   * @param user User: shall be not 'null' and already existing into the DB
   * @param password Password in SHA-256 format: shall be not empty and match the SHA-256 specification
   * @return The login created into the DB
   * @throws InvalidUser The specified user doesn't exist into the DB or is not valid
   * @throws InvalidLogin The specified user already has a login associated or the password is not valid
   * @throws Duplicate The specified login already exists into the DB
   */
  Login createLogin(User user, String password) throws InvalidUser, InvalidLogin, Duplicate;

  /**
   * Read the specified login on the DB
   * @param username Username of the login into the DB: shall be not empty
   * @return The login read into the DB
   * @throws Duplicate Multiple logins with the same username have been found into the DB
   * @throws InvalidLogin The specified login is invalid
   * @throws UserNotFound The specified login or related user cannot be found into the DB 
   */
  Login findLogin(String username) throws Duplicate, InvalidLogin, UserNotFound;

  /**
   * Update the specified login on the DB
   * @param login Login: shall be not 'null' and already existing into the DB
   * @return The login updated into the DB
   * @throws UserNotFound The specified login doesn't exist into the DB
   * @throws InvalidLogin The specified login is not valid
   */
  Login updateLogin(Login login) throws UserNotFound, InvalidLogin;
  
  /**
   * Read the specified login on the DB
   * @param userID Id of the user of the login into the DB
   * @return The login found into the DB
   * @throws UserNotFound The specified user or related login cannot be found into the DB 
   */
  Login findLoginByUserId(long userID) throws UserNotFound;
  
  /**
   * Load the Patient instance with the specified ID on the DB
   * @param userID Id of the user of the Patient to be loaded
   * @return The Patient instance loaded on the DB: shall be not NULL
   * @throws UserNotFound The specified user cannot be found into the DB or is not a Patient instance
   */
  User getPatient(long userID) throws UserNotFound;
  
  /**
   * Create a new Patient instance on the DB
   * @return The Patient instance created on the DB: shall be not NULL
   */
  User createPatient();
  
  /**
   * Save a Patient instance to the DB
   * @param user Patient instance to be updated on the DB (all fields, included related objects): shall be not NULL and existing into the DB
   * @return The Patient instance updated on the DB: shall be not NULL
   * @throws UserNotFound The specified user cannot be found into the DB
   * @throws InvalidUser The specified user is not valid or not a Patient instance
   * @throws InvalidCondition The condition of the specified user is not valid
   */
  User updatePatient(User user) throws UserNotFound, InvalidUser, InvalidCondition;
  
  /**
   * Remove a Patient instance from the DB
   * @param patientID Id of the user corresponding to the Patient to be removed
   * @throws UserNotFound The specified Patient doesn't exist into the DB
   */
  void removePatient(long patientID) throws UserNotFound;

  /**
   * Save an event to the DB
   * @param patientID ID of the user corresponding to the Patient to be updated: shall be existing into the DB
   * @param event Event to be added on the DB: shall be not NULL, already existing into the DB and in relation with the specified Patient instance (if not replace it with the Event instance it has)
   * @return The Patien instance updated on the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist into the DB
   * @throws InvalidEvent The specified Event is not valid
   */
  User addEvent(long patientID, Event event) throws UserNotFound, InvalidEvent;
  
  /**
   * Save multiple events to the DB
   * Every Events instance saved into the DB is assumed to already exist, with the right patientID
   * @param patientID ID of the user corresponding to the Patient to be updated: shall be existing into the DB
   * @param events Multiple events to be added on the DB: shall be not NULL, already existing into the DB and in relation with the specified Patient instance (if not replace them with the Event instances they have)
   * @return The Patien instance updated on the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist into the DB
   * @throws InvalidEvent One of the Events is not valid
   */
  User addEvents(long patientID, Events events) throws UserNotFound, InvalidEvent;
  
  /**
   * Read the specified Event from the DB
   * @param EventID Identifier of the Event to be read: shall be existing into the DB
   * @return The Event instance previously saved on the DB
   * @throws EventNotFound The specified Event does not exists into the DB
   */
  Event getEvent(long EventID) throws EventNotFound;
  
  /**
   * Modify the specified Event into the DB
   * @param Event The Event to be updated into the DB: shall exists into the DB
   * @throws EventNotFound The specified Event is not found into the DB
   * @throws InvalidEvent The specified event is not valid (new timestamp could not be updated!)
   */
  Event updateEvent(Event Event) throws EventNotFound, InvalidEvent;
  
  /**
   * Remove an existing Event from the DB
   * @param patientID Id of the patient associated to the given event: shall be existing into the DB, already in relation with the patient associated to the Patient instance
   * @param EventID Identifier of the Event to be removed: shall been already read or modified
   * @throws UserNotFound The specified Patient doesn't exist into the DB
   * @throws EventNotFound The specified Event does not exists into the DB, or it is not related to the Patient instance
   */
  void removeEvent(long patientID, long EventID) throws UserNotFound, EventNotFound;
  
  /**
   * Save a session to the DB
   * @param patientID ID of the user corresponding to the Patient to be updated: shall be existing into the DB
   * @param newSession Session to be added on the DB: shall be already existing before the call
   * @return The Session instance added on the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist into the DB
   * @throws InvalidSession The specified Session is not valid
   */
  Session addSession(long patientID, Session newSession) throws UserNotFound, InvalidSession;

  /**
   * Read the specified Session from the DB
   * @param patientID Id associated to the Patient to be updated
   * @param sessionID Identifier of the Session to be returned: shall be already existing before the call
   * @return The Session read from the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exists into the DB
   * @throws SessionNotFound The specified Session doesn't exists into the DB
   */
  Session getSession(long patientID, long sessionID) throws UserNotFound, SessionNotFound;

  /**
   * Update the specified Session into the DB
   * @param patientID Id associated to the Patient to be updated
   * @param session Session to be updated on the DB: shall be not NULL and existing into the DB
   * @return The Session file updated on the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exists into the DB
   * @throws InvalidSession The specified Session is not valid
   * @throws SessionNotFound The specified Session doesn't exists into the DB
   */
  Session updateSession(long patientID, Session session) throws UserNotFound, InvalidSession, SessionNotFound;

  /**
   * Remove an existing session from the DB
   * @param patientID Id associated to the Patient: shall be existing into the DB
   * @param sessionID Identifier of the session to be removed: shall exists into the DB
   * @throws UserNotFound The specified Patient doesn't exists into the DB
   * @throws SessionNotFound The specified Session doesn't exists into the DB
   */
  void removeSession(long patientID, long sessionID) throws UserNotFound, SessionNotFound;
  
  /**
   * Remove an existing session and all related events from the DB
   * @param patientID Id associated to the Patient: shall be existing into the DB
   * @param sessionID Identifier of the session to be removed: shall exists into the DB
   * @throws UserNotFound The specified Patient doesn't exists into the DB
   * @throws SessionNotFound The specified Session doesn't exists into the DB
   */
  void removeSessionAndEvents(long patientID, long sessionID) throws UserNotFound, SessionNotFound;
  
  /**
   * Load the settings of the specified user on the DB
   * @param patientID ID of the Patient corresponding to the settings to be loaded on the DB: shall be existing into the DB
   * @return The patient settings loaded on the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exists into the DB
   */
  SettingsData getSettings(long patientID) throws UserNotFound;
  
  /**
   * Save the updated settings of the specified user on the DB
   * @param patientId ID of the user corresponding to the settings to be changed on the DB: shall be existing into the DB
   * @param data Updated settings to be saved on the DB: shall be not NULL
   * @return Updated settings effectively saved on the DB: shall be not NULL
   * @throws UserNotFound The user with the specified ID does not exist or is not a Patient
   * @throws InvalidSettings The specified Settings are not valid
   */
  SettingsData updateSettings(long patientId, SettingsData data) throws UserNotFound, InvalidSettings;

  /**
   * Load the user accounts of the specified user on the DB
   * @param patientID ID of the Patient corresponding to the accounts to be loaded on the DB: shall be existing into the DB
   * @return The patient accounts loaded on the DB: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exists into the DB
   */
  AccountsData getAccounts(long patientID) throws UserNotFound;
  
  /**
   * Save the updated settings of the specified user accounts on the DB
   * @param patientId ID of the user corresponding to the accounts to be changed on the DB: shall be existing into the DB
   * @param data Updated accounts to be saved on the DB: shall be not NULL
   * @return Updated accounts effectively saved on the DB: shall be not NULL
   * @throws UserNotFound The user with the specified ID does not exist or is not a Patient
   * @throws InvalidAccounts The specified Accounts are not valid
   */
  AccountsData updateAccounts(long patientId, AccountsData data) throws UserNotFound, InvalidAccounts;


  /**
   * @return the list of registered users
   */
  Users getUsers();

  /**
   * @return the list of IDs of the registered users
   */
  List<Long> getUserIDs();
  
  /**
   * @return the list of registered users, with PD
   */
  Users getUserIDsAndPDs();

  
  /**
   * @param patientID Id of the patient to get sessions for: shall be existing into the DB
   * @return The list of sessions available for the specified patient: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist
   */
  Sessions getSessions(long patientID) throws UserNotFound;

  /**
   * @param patientID Id of the patient to get sessions for: shall be existing into the DB
   * @param dateFrom Start date of the time period: shall be not NULL
   * @param dateTo End date of the time period: shall be not NULL
   * @return The list of sessions available for the specified patient in the given time period: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist
   */
  Sessions getSessionsByDate(long patientID, Date dateFrom, Date dateTo) throws UserNotFound;
  
  /**
   * @param patientID Id of the patient to get events for: shall be existing into the DB
   * @return The list of events available for the specified patient: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist
   */
  Events getEvents(long patientID) throws UserNotFound;
  
  /**
   * For every field set to not null in the example Event instance, the set of events matching the example is returned
   * For example, if the example Event has only the start and end dates set (in the given order) the set of events between those dates are returned
   * @param patientId Id of the patient instance of the events to be returned: shall be existing into the DB
   * @param example An example instance (!) whose fields are used to filter returned events from the DB: shall be not NULL (but still an empty object)
   * @return The list of events matching the example
   * @throws UserNotFound The specified Patient doesn't exist
   * @throws InvalidEvent The specified example instance is not valid or one of the required fields is missing
   */
  Events getEventsByExample(long patientId, Event example) throws UserNotFound, InvalidEvent;
 
  /**
   * For every field set to not null in the example Event instance, the set of events matching the example is returned
   * For example, if the example Event has only the start and end dates set (in the given order) the set of events between those dates are returned
   * @param patientId Id of the patient instance of the events to be returned: shall be existing into the DB
   * @param example An example instance (!) whose fields are used to filter returned events from the DB: shall be not NULL (but still an empty object)
   * @return The list of events IDs matching the example: shall be not NULL
   * @throws UserNotFound The specified Patient doesn't exist
   * @throws InvalidEvent The specified example instance is not valid or one of the required fields is missing
   */
  String[] getEventsIDByExample(long patientId, Event example) throws UserNotFound, InvalidEvent;
  
  /**
   * For every field set to not null in the example Event instance, the set of events matching the example is counted
   * For example, if the example Event has only the start and end dates set (in the given order) the set of events between those dates are counted
   * @param patientId Id of the patient instance of the events to be counted: shall be existing into the DB
   * @param example An example instance (!) whose fields are used to filter returned events from the DB: shall be not NULL (but still an empty object)
   * @return The number of events matching the example (not NULL)
   * @throws UserNotFound The specified Patient doesn't exist
   * @throws InvalidEvent The specified example instance is not valid or one of the required fields is missing
   */
  Long countEventsByExample(long patientId, Event example) throws UserNotFound, InvalidEvent;

  /**
   * @param patientID Id of the patient to get goals for: shall be existing into the DB
   * @return The list of goals for the specified patient
   * @throws UserNotFound The specified Patient does not exist
   */
  Goals getPatientGoals(long patientID) throws UserNotFound;
  
  /**
   * @return The list of clinical conditions (non-null)
   */
  List<ClinicalCondition> getAllConditions();
  
  /**
   * Add a clinical conditions to the DB
   * @param condition Condition to be added to the DB: shall be not NULL
   * @throws InvalidCondition Thrown if an internal error occurs during the insertion into the DB
   */
  void addCondition(ClinicalCondition condition) throws InvalidCondition;
  
  /**
   * Remove a clinical condition from the DB
   * @param condition Condition to be removed from the DB: shall exists into the DB
   * @throws InvalidCondition The specified Condition is not valid
   */
  void removeCondition(String condition) throws InvalidCondition;
  
  /**
   * Get the list of Goals associated to a given Condition
   * @param condition Condition instance to consider: shall be existing into the DB
   * @return The list of Goals into the DB associated to the given Condition (not NULL)
   * @throws InvalidCondition The specified Condition does not exist
   */
  List<Goal> getGoalsByCondition(ClinicalCondition condition) throws InvalidCondition;
  
  /**
   * Add a Goal instance into the DB and connect it to the specified Condition instance
   * @param goal Goal instance to be added and related to the Condition instance: shall be not NULL
   * @param condition Condition instance to associate to the new Goal instance: shall be existing into the DB
   * @return The identifier of the Goal instance added to the DB
   * @throws InvalidGoal The specified Goal is not valid
   * @throws InvalidCondition The specified Condition does not exist
   */
  long addGoalToCondition(Goal goal, ClinicalCondition condition) throws InvalidGoal, InvalidCondition;

  /**
   * Remove the specified Goal instance from the DB
   * @param goal Identifier of the Goal instance to be removed
   * @throws GoalNotFound The Goal instance does not exists into the DB or is not related to a Condition
   */
  void removeGoalFromCondition(long goal) throws GoalNotFound;
  
  /**
   * Update the specified Goal instance in the DB
   * @param goal Goal instance to be updated and related to the Condition instance: shall be not NULL and exists into the DB
   * @throws InvalidGoal The specified Goal is not valid
   * @throws GoalNotFound The Goal instance does not exists into the DB or is not related to a Condition
   */
  Goal updateGoalOfCondition(Goal goal) throws InvalidGoal, GoalNotFound;
  
  /**
   * Get the specified Goal instance from the DB
   * @param goalID Identifier of the Goal to be Loaded: shall be existing into the DB
   * @return The Goal instance read from the DB
   * @throws GoalNotFound No Goal has been found into the DB with the specified identifier or it is not related to a Condition
   */
  Goal getGoalById(long goalID) throws GoalNotFound;

  /**
   * Get the specified Goal of a Patient instance from the DB
   * @param goalID Identifier of the Goal to be Loaded: shall be existing into the DB
   * @return The Goal instance read from the DB
   * @throws GoalNotFound No Goal has been found into the DB with the specified identifier or it is not related to a Patient
   */
  Goal getPatientGoal(long goalID) throws GoalNotFound;

  /**
   * Add a Goal instance into the DB and connect it to the specified Patient instance
   * @param patientID Identifier of the Patient instance: shall be existing into the DB
   * @param goal Goal instance to be added and related to the Patient instance: shall be not NULL
   * @return The patient with the added goal
   * @throws UserNotFound The patient does not exists into the DB or the userID provided does not give a patient
   * @throws InvalidGoal The specified Goal instance is not valid
   */
  User addPatientGoal(long patientID, Goal goal) throws UserNotFound, InvalidGoal;
  
  /**
   * Remove the specified Goal instance from the DB
   * @param patientID Identifier of the Patient instance: shall be existing into the DB
   * @param patientGoal Identifier of the Goal instance to be removed from the Patient instance
   * @throws GoalNotFound The Goal instance does not exists into the DB
   * @throws UserNotFound The patient does not exists into the DB or the userID provided does not give a patient
   */
  void removePatientGoal(long patientID, long patientGoal) throws UserNotFound, GoalNotFound;

  /**
   * Update the specified Goal instance in the DB
   * @param goal Goal instance to be updated and related to the Patient instance: shall be not NULL and exists into the DB
   * @throws InvalidGoal The specified Goal is not valid
   * @throws GoalNotFound The Goal instance does not exists into the DB
   */
  Goal updatePatientGoal(Goal goal) throws InvalidGoal, GoalNotFound;
  
  /**
   * Get all the reminders for a patient
   * @param patientID Identifier of the Patient instance: shall be existing into the DB
   * @return Reminders instance: shall be a not NULL instance
   * @throws UserNotFound The patient does not exists into the DB or the userID provided does not give a patient
   */
  Reminders getReminders(long patientID) throws UserNotFound;
  
  /**
   * Get a specific reminder for a patient
   * @param reminderID Identifier of the Reminder instance: shall be existing into the DB
   * @return Reminder instance: shall be a not NULL instance
   * @throws ReminderNotFound The reminder does not exists into the DB
   */
  Reminder getReminder(long reminderID) throws ReminderNotFound;
  
  /**
   * Add a specific reminder to a patient
   * @param patientID Identifier of the Patient instance: shall be existing into the DB
   * @param reminder Reminder instance: shall be a not NULL instance
   * @return User instance: shall be a not NULL instance
   * @throws UserNotFound The patient does not exists into the DB or the userID provided does not give a patient
   * @throws InvalidReminder The reminder is not valid
   */
  User addReminder(long patientID, Reminder reminder) throws UserNotFound, InvalidReminder;
  
  /**
   * Remove a specific reminder to a patient
   * @param patientID Identifier of the Patient instance: shall be existing into the DB
   * @param reminderID Identifier of a Reminder instance: shall be existing into the DB
   * @throws UserNotFound The patient does not exists into the DB or the userID provided does not give a patient
   * @throws ReminderNotFound The reminder does not exists into the DB
   */
  void removeReminder(long patientID, long reminderID) throws UserNotFound, ReminderNotFound;
  
  /**
   * Update a specific reminder to a patient
   * @param reminder Reminder instance: shall be already existing into the DB with the id provided
   * @return the updated reminder
   * @throws InvalidReminder The reminder is not valid
   * @throws ReminderNotFound The reminder does not exists into the DB
   */
  Reminder updateReminder(Reminder reminder) throws InvalidReminder, ReminderNotFound;

  /**
   * Add a Reminder instance into the DB and connect it to the specified Condition instance
   * @param reminder Reminder instance to be added and related to the Condition instance: shall be not NULL
   * @param condition Condition instance to associate to the new Reminder instance: shall be already existing before the call
   * @return The identifier of the Reminder instance added to the DB
   * @throws InvalidReminder The specified Reminder is not valid
   * @throws InvalidCondition The specified Condition does not exist
   */
  long addReminderToCondition(Reminder reminder, ClinicalCondition condition) throws InvalidReminder, InvalidCondition;
  
  /**
   * Get the list of Reminders associated to a given Condition
   * @param condition Condition instance to consider: shall be existing into the DB
   * @return The list of Reminders into the DB associated to the given Condition (not NULL)
   * @throws InvalidCondition The specified Condition does not exist
   */
  List<Reminder> getRemindersByCondition(ClinicalCondition condition) throws InvalidCondition;
  
  /**
   * Remove the specified Reminder instance from the DB
   * @param reminder Identifier of the Reminder instance to be removed
   * @throws ReminderNotFound The Reminder instance does not exists into the DB
   */
  void removeReminderFromCondition(long reminder) throws ReminderNotFound;
  
  /**
   * Update the specified Reminder instance in the DB
   * @param reminder Reminder instance to be updated and related to the Condition instance: shall be not NULL
   * @throws InvalidReminder The specified Reminder is not valid
   * @throws ReminderNotFound The Reminder instance does not exists into the DB
   */
  Reminder updateReminderOfCondition(Reminder reminder) throws InvalidReminder, ReminderNotFound;
  
  /**
   * Get the specified Reminder instance from the DB
   * @param reminderID Identifier of the Reminder to be Loaded: shall be existing into the DB
   * @return The Reminder instance read from the DB
   * @throws ReminderNotFound No Reminder has been found into the DB with the specified identifier
   */
  Reminder getReminderById(long reminderID) throws ReminderNotFound;
  
  /**
   * Add a symptom making it associated to the specified condition
   * @param symptom Symptom instance to add to the system: shall be not NULL
   * @param clinicalCondition Condition instance to associate to the Symptom instance: shall be already existing into the DB
   * @throws InvalidSymptom The specified symptom is not valid or it is already related to the specified condition
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   */
  void addSymptomToCondition(Symptom symptom, ClinicalCondition clinicalCondition) throws InvalidSymptom, InvalidCondition;
  
  /**
   * Get all the symptoms of the specified condition
   * @param clinicalCondition Condition instance to consider: shall be existing into the DB
   * @return The list of symptoms related to the given condition
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   */
  List<Symptom> getSymptomsByCondition(ClinicalCondition clinicalCondition) throws InvalidCondition;
  
  /**
   * Load the Symptom instance with the specified ID from the DB
   * @param symptomID Identifier of the Symptom to be loaded: shall exists into the DB
   * @return The symptom found into the DB
   * @throws SymptomNotFound The specified Symptom does not exists into the DB
   */
  Symptom getSymptomById(long symptomID) throws SymptomNotFound;
  
  /**
   * Remove the specified symptom from the related condition
   * @param symptomID Identifier of the Symptom to be removed: shall exists into the DB
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   * @throws InvalidSymptom The specified symptom is not valid
   * @throws SymptomNotFound The specified Symptom does not exists into the DB
   */
  void removeSymptom(long symptomID) throws SymptomNotFound, InvalidSymptom, InvalidCondition;
  
  /**
   * Updates a symptom
   * @param symptom Symptom instance to consider: shall be existing into the DB
   * @return The updated Symptom instance (not NULL)
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   * @throws InvalidSymptom The specified symptom is not valid
   * @throws SymptomNotFound The specified Symptom does not exists into the DB
   */
  Symptom updateSymptom(Symptom symptom) throws InvalidSymptom, SymptomNotFound, InvalidCondition;

  /**
   * Saves an educational item into the DB and connects it to the specified condition
   * @param educational Educational instance to add to the system: shall be not NULL
   * @param clinicalCondition Condition instance to associate to the Educational instance: shall be already existing into the DB
   * @return The identifier of the Educational instance added to the DB
   * @throws InvalidEducational The specified educational is not valid
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   */
  long addEducationalToCondition(Educational educational, ClinicalCondition clinicalCondition) throws InvalidEducational, InvalidCondition;
  
  /**
   * Gets all educationals that belongs to the specified condition
   * @param condition Clinical condition of the checked Educational items: shall be existing into the DB
   * @return The list of Educational items associated to the given Condition instance
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   */
  List<Educational> getEducationalByCondition(ClinicalCondition condition) throws InvalidCondition;
  
  /**
   * Removes the specified educational instance from the DB
   * @param educationalID Identifier of the Educational instance to be removed: shall be an existing object
   * @throws UserNotFound A user with the specified ID does not exist
   * @throws EducationalNotFound The specified Educational instance does not exist into the DB
   */
  void removeEducational(long educationalID) throws UserNotFound, EducationalNotFound;
  
  /**
   * Updates an existing educational element
   
   * @param educational Educational instance to be saved into the DB: shall be an existing object with not-NULL values
   * @return The updated Educational instance (not NULL)
   * @throws InvalidEducational The specified educational is not valid
   * @throws EducationalNotFound The specified Educational instance does not exist into the DB
   */
  Educational updateEducational(Educational educational) throws InvalidEducational, EducationalNotFound;

  /**
   * Gets the specified Educational instance from the DB
   * @param educationalID Identifier of the Educational instance to be loaded: shall be existing into the DB
   * @return The Educational instance read from the DB (not NULL)
   * @throws EducationalNotFound The specified Educational instance does not exist into the DB
   */
  Educational getEducationalById(long educationalID) throws EducationalNotFound;
  
  /**
   * Adds a new workout to the specified condition
   * @param workout Workout instance to be added to the given condition: shall be existing into the DB
   * @param clinicalCondition The condition to be updated:  shall be existing into the DB
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   * @throws InvalidWorkout The specified workout is not valid
   */
  void addWorkoutToCondition(Workout workout, ClinicalCondition clinicalCondition) throws InvalidWorkout, InvalidCondition;
  
  /**
   * Gets the workout files given a condition
   * @param condition Clinical condition instance where the workout file shall be considered: shall be existing into the DB
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   */
  List<Workout> getWorkoutByCondition(ClinicalCondition condition) throws InvalidCondition;
  
  /**
   * Gets the workout with the specifies id from the DB
   * @param workoutID Identifier of the Workout instance to be loaded: shall be existing into the DB
   * @return The Workout instance read from the DB (not NULL)
   * @throws WorkoutNotFound The specified Workout instance does not exist into the DB
   */
  Workout getWorkoutById(long workoutID) throws WorkoutNotFound;
  
  /**
   * Removes a workout from a conditions
   * @param workoutID Identifier of the Workout instance to be removed: shall be existing into the DB
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   * @throws InvalidWorkout The specified Workout instance is not valid
    * @throws WorkoutNotFound The specified Workout instance does not exist into the DB
   */
  void removeWorkout(long workoutID) throws WorkoutNotFound, InvalidWorkout, InvalidCondition;
  
  /**
   * Updates a workout file
   * @param workout Workout instance to be saved into the DB: shall be an existing object with not-NULL values
   * @return The updated Workout instance (not NULL)
   * @throws InvalidCondition The specified condition is not valid or it is not existing into the DB
   * @throws InvalidWorkout The specified Workout instance is not valid
   * @throws WorkoutNotFound The specified Workout instance does not exist into the DB
   */
  Workout updateWorkout(Workout workout) throws InvalidWorkout, WorkoutNotFound, InvalidCondition;
  
  /**
   * Gets all the reports for a given patient 
   * @param patientID Identifier of the related Patient: shall be an existing user ID
   * @return The list of Report of the Patient with given ID (not NULL)
   * @throws UserNotFound The specified user does not exist into the DB or its ID does not correspond with a Patient instance
   */
  Reports getReports(long patientID) throws UserNotFound;
  
  /**
   * Gets a specific Report
   * @param reportID Identifier of the Report instance to be loaded: shall be an existing Report ID
   * @return The Report instance as read from the DB
   * @throws ReportNotFound The "reportID" ID does not corresponds with any Report instance stored in the DB
   */
  Report getReport(long reportID) throws ReportNotFound;
  
  /**
   * Adss a report to the patient
   * @param patientID Identifier of the related Patient: shall be an existing user ID
   * @param report Report instance to be added into the system: shall be a not-NULL object not already saved into the DB
   * @return The Patient instance updated on the DB (not NULL)
   * @throws UserNotFound The specified user does not exist into the DB or its ID does not correspond with a Patient instance
   * @throws InvalidReport The specified report is not valid
   */
  User addReport(long patientID, Report report) throws UserNotFound, InvalidReport;
  
  /**
   * Remove a report to the patient
   * @param patientID  Identifier of the related Patient: shall be an existing user ID
   * @param reportID Identifier of the Report to be removed: shall be an existing report ID
   * @throws UserNotFound The specified user does not exist into the DB or its ID does not correspond with a Patient instance
   * @throws ReportNotFound The "reportID" ID does not corresponds with any Report instance stored in the DB
   */
  void removeReport(long patientID, long reportID) throws UserNotFound, ReportNotFound;
  
  /**
   * Updates the specified report into the DB
   * @param report Report instance to be modified: shall be an existing object
   * @return The updated Report instance, as saved into the DB (not NULL)
   * @throws InvalidReport The specified report is not valid
   * @throws ReportNotFound The specified ID does not exist into the DB
   */
  Report updateReport(Report report) throws InvalidReport, ReportNotFound;
  
}
