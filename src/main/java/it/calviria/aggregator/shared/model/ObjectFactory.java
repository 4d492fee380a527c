package it.calviria.aggregator.shared.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Questo oggetto contiene metodi di fabbrica per ciascuno degli elementi
 * contenuti nel package it.calviria.aggregator.shared.model.
 *
 * <p>
 * ObjectFactory consente di creare istanze di oggetti Java che rappresentano
 * contenuti da schema.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.User }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.User }
     *
     */
    public User createUser() {
        // Each factory method returns a new, empty instance with all fields null; nothing is
        // cached or shared between calls.
        return new User();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.PersonalData }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.PersonalData }
     *
     */
    public PersonalData createPersonalData() {
        return new PersonalData();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.AccountsData }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.AccountsData }
     *
     */
    public AccountsData createAccountsData() {
        return new AccountsData();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SettingsData }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SettingsData }
     *
     */
    public SettingsData createSettingsData() {
        return new SettingsData();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Sessions }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Sessions }
     *
     */
    public Sessions createSessions() {
        return new Sessions();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Events }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Events }
     *
     */
    public Events createEvents() {
        return new Events();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Goals }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Goals }
     *
     */
    public Goals createGoals() {
        // A new Goals has a null list until getGoals is first called, and a null embeddedId until
        // persisted.
        return new Goals();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Reminders }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Reminders }
     *
     */
    public Reminders createReminders() {
        // Like Goals, the reminders list stays null until first read through its getter.
        return new Reminders();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Reports }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Reports }
     *
     */
    public Reports createReports() {
        return new Reports();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Hypermedia }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Hypermedia }
     *
     */
    public Hypermedia createHypermedia() {
        // The returned hypermedia is not persisted when attached to the entities here, because
        // their getters mark it transient.
        return new Hypermedia();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Goal }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Goal }
     *
     */
    public Goal createGoal() {
        return new Goal();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Relation }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Relation }
     *
     */
    public Relation createRelation() {
        return new Relation();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Reminder }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Reminder }
     *
     */
    public Reminder createReminder() {
        return new Reminder();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Symptoms }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Symptoms }
     *
     */
    public Symptoms createSymptoms() {
        return new Symptoms();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Symptom }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Symptom }
     *
     */
    public Symptom createSymptom() {
        return new Symptom();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Users }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Users }
     *
     */
    public Users createUsers() {
        return new Users();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Link }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Link }
     *
     */
    public Link createLink() {
        return new Link();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Event }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Event }
     *
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.AttributeMap }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.AttributeMap }
     *
     */
    public AttributeMap createAttributeMap() {
        return new AttributeMap();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.EntryValue }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.EntryValue }
     *
     */
    public EntryValue createEntryValue() {
        return new EntryValue();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SessionMetaData }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SessionMetaData }
     *
     */
    public SessionMetaData createSessionMetaData() {
        return new SessionMetaData();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Session }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Session }
     *
     */
    public Session createSession() {
        return new Session();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SecretMap }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SecretMap }
     *
     */
    public SecretMap createSecretMap() {
        return new SecretMap();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Report }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Report }
     *
     */
    public Report createReport() {
        return new Report();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Educationals }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Educationals }
     *
     */
    public Educationals createEducationals() {
        return new Educationals();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Educational }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Educational }
     *
     */
    public Educational createEducational() {
        return new Educational();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Conditions }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Conditions }
     *
     */
    public Conditions createConditions() {
        return new Conditions();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Workout }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Workout }
     *
     */
    public Workout createWorkout() {
        return new Workout();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SecretValue }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.SecretValue }
     *
     */
    public SecretValue createSecretValue() {
        return new SecretValue();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Parameter }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Parameter }
     *
     */
    public Parameter createParameter() {
        return new Parameter();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Workouts }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Workouts }
     *
     */
    public Workouts createWorkouts() {
        return new Workouts();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.ClinicalCondition }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.ClinicalCondition }
     *
     */
    public ClinicalCondition createClinicalCondition() {
        return new ClinicalCondition();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Secret }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Secret }
     *
     */
    public Secret createSecret() {
        return new Secret();
    }

    /**
     * Crea una nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Entry }
     *
     * @return nuova istanza della classe
     * {@link it.calviria.aggregator.shared.model.Entry }
     *
     */
    public Entry createEntry() {
        // JAXB looks up this registry to build instances while reading XML, so each model type it
        // must create needs a method here.
        return new Entry();
    }

}
