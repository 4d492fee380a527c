/*
 * Maps one user record to XML through JAXB and to a relational table through JPA. JAXB reads the
 * fields directly. JPA uses the getters and setters, because its annotations, including @Id, sit
 * on the getters. Eight child records are stored as many-to-one links whose foreign keys live in
 * this entity's table, and hypermedia exists only in XML. Two identifiers coexist: id is an XML
 * attribute stored as an ordinary column, and embeddedId is the generated database key. The
 * locator-based equals and hashCode walk the same nine children plus id, and the no-argument
 * overloads delegate to them with the default JAXB strategies.
 */
package it.calviria.aggregator.shared.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

/**
 * propOrder fixes the XML element order and names every field-mapped element; id and embeddedId
 * are attributes, so they are left out. JOINED inheritance keeps any subclass entity's extra
 * columns in a separate table joined to USER_ by the primary key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User", propOrder = {
    "personalData",
    "accounts",
    "settings",
    "sessions",
    "events",
    "goals",
    "reminders",
    "reports",
    "hypermedia"
})
@XmlRootElement(name = "User")
@Entity(name = "User")
@Table(name = "USER_")
@Inheritance(strategy = InheritanceType.JOINED)

public class User implements Serializable, Equals, HashCode
{

    // Kept at a fixed value so Java-serialized users stay readable; changing the fields without
    // changing this number affects which old streams deserialize cleanly.
    private final static long serialVersionUID = 1L;
    // required = true marks the element as mandatory in the XML schema only; the setter still
    // accepts null, and equals and hashCode pass a null child to the strategy instead of
    // dereferencing it.
    @XmlElement(required = true)
    protected PersonalData personalData;
    // JAXB reads and writes this field, while JPA goes through getAccounts and setAccounts, so
    // both mappings see the same reference.
    @XmlElement(required = true)
    protected AccountsData accounts;
    @XmlElement(required = true)
    protected SettingsData settings;
    @XmlElement(required = true)
    protected Sessions sessions;
    @XmlElement(required = true)
    protected Events events;
    @XmlElement(required = true)
    protected Goals goals;
    // Like the other child records, this is referenced, not copied, and is included in both
    // equality and hashing.
    @XmlElement(required = true)
    protected Reminders reminders;
    @XmlElement(required = true)
    protected Reports reports;
    // Marshalled to XML like the other children, but the @Transient getter keeps it out of the
    // table, so a User loaded from the database has null here until setHypermedia is called.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    // Primitive, so an id that was never set reads as 0, not null; it is stored in column ID but
    // is not the JPA primary key.
    @XmlAttribute(name = "id", required = true)
    protected long id;
    // A nullable wrapper, because it stays null until the JPA provider generates the key on
    // persist; JPA sees it as the property embedded_id through getembedded_id and setembedded_id,
    // and equals and hashCode never read it.
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Ruft den Wert der personalData-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PersonalData }
     *     
     */
    @ManyToOne(targetEntity = PersonalData.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "PERSONALDATA_USER__EMBEDDED__0")
    public PersonalData getPersonalData() {
        // Because JPA uses property access, cascade ALL on this getter means that persisting,
        // merging, refreshing, detaching or removing a User applies the same operation to the
        // referenced PersonalData.
        return personalData;
    }

    /**
     * Legt den Wert der personalData-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PersonalData }
     *     
     */
    public void setPersonalData(PersonalData value) {
        // Stores the caller's reference without copying or checking it, so later changes to that
        // object show up in this User's XML, equality and hash.
        this.personalData = value;
    }

    /**
     * Ruft den Wert der accounts-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link AccountsData }
     *     
     */
    @ManyToOne(targetEntity = AccountsData.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "ACCOUNTS_USER__EMBEDDED_ID")
    public AccountsData getAccounts() {
        // The provider finds the association through this getter's name, so renaming the getter
        // changes the JPA property, while the XML element, bound to the field, keeps its name.
        return accounts;
    }

    /**
     * Legt den Wert der accounts-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link AccountsData }
     *     
     */
    public void setAccounts(AccountsData value) {
        this.accounts = value;
    }

    /**
     * Ruft den Wert der settings-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SettingsData }
     *     
     */
    @ManyToOne(targetEntity = SettingsData.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "SETTINGS_USER__EMBEDDED_ID")
    public SettingsData getSettings() {
        return settings;
    }

    /**
     * Legt den Wert der settings-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SettingsData }
     *     
     */
    public void setSettings(SettingsData value) {
        this.settings = value;
    }

    /**
     * Ruft den Wert der sessions-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Sessions }
     *     
     */
    @ManyToOne(targetEntity = Sessions.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "SESSIONS_USER__EMBEDDED_ID")
    public Sessions getSessions() {
        // Returns the live reference held in the field; the caller's changes to the returned
        // object are changes to this User's data.
        return sessions;
    }

    /**
     * Legt den Wert der sessions-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Sessions }
     *     
     */
    public void setSessions(Sessions value) {
        this.sessions = value;
    }

    /**
     * Ruft den Wert der events-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Events }
     *     
     */
    @ManyToOne(targetEntity = Events.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "EVENTS_USER__EMBEDDED_ID")
    public Events getEvents() {
        // The join column names the foreign-key column in USER_, so it must match the database
        // schema.
        return events;
    }

    /**
     * Legt den Wert der events-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Events }
     *     
     */
    public void setEvents(Events value) {
        this.events = value;
    }

    /**
     * Ruft den Wert der goals-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Goals }
     *     
     */
    @ManyToOne(targetEntity = Goals.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "GOALS_USER__EMBEDDED_ID")
    public Goals getGoals() {
        return goals;
    }

    /**
     * Legt den Wert der goals-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Goals }
     *     
     */
    public void setGoals(Goals value) {
        this.goals = value;
    }

    /**
     * Ruft den Wert der reminders-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Reminders }
     *     
     */
    @ManyToOne(targetEntity = Reminders.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "REMINDERS_USER__EMBEDDED_ID")
    public Reminders getReminders() {
        return reminders;
    }

    /**
     * Legt den Wert der reminders-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Reminders }
     *     
     */
    public void setReminders(Reminders value) {
        this.reminders = value;
    }

    /**
     * Ruft den Wert der reports-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Reports }
     *     
     */
    @ManyToOne(targetEntity = Reports.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "REPORTS_USER__EMBEDDED_ID")
    public Reports getReports() {
        return reports;
    }

    /**
     * Legt den Wert der reports-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Reports }
     *     
     */
    public void setReports(Reports value) {
        this.reports = value;
    }

    /**
     * Ruft den Wert der hypermedia-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Hypermedia }
     *     
     */
    @Transient
    public Hypermedia getHypermedia() {
        // Because the getter is @Transient, the provider never reads this property on save and
        // never calls setHypermedia on load.
        return hypermedia;
    }

    /**
     * Legt den Wert der hypermedia-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Hypermedia }
     *     
     */
    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    /**
     * Ruft den Wert der id-Eigenschaft ab.
     * 
     */
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        // Stored as a whole number of up to 20 digits, which holds any long including its sign;
        // the provider reads it here and writes it back through setId.
        return id;
    }

    /**
     * Legt den Wert der id-Eigenschaft fest.
     * 
     */
    public void setId(long value) {
        // Any long is accepted, including 0 and negatives; nothing here checks uniqueness, because
        // the database key is embeddedId.
        this.id = value;
    }

    /**
     * Ruft den Wert der embeddedId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        // @Id on this getter is what makes JPA use property access for the whole entity; the
        // getter's name makes the JPA property embedded_id.
        return embeddedId;
    }

    /**
     * Legt den Wert der embeddedId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setembedded_id(Long value) {
        // The provider calls this with the generated or stored key; a User whose key is still null
        // has not been given one yet.
        this.embeddedId = value;
    }

    // Compares properties in propOrder order, then id, and returns false at the first pair the
    // strategy rejects; the locators only label each property's path for the strategy and may be
    // null.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A null argument fails instanceof, so the result is false; a subclass instance passes,
        // and only User's properties are then compared.
        if (!(object instanceof User)) {
            return false;
        }
        // The same instance is equal without walking its children.
        if (this == object) {
            return true;
        }
        final User that = ((User) object);
        {
            PersonalData lhsPersonalData;
            lhsPersonalData = this.getPersonalData();
            PersonalData rhsPersonalData;
            rhsPersonalData = that.getPersonalData();
            // Each child is handed to the strategy as a value, so the child's own equality decides
            // the result here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "personalData", lhsPersonalData), LocatorUtils.property(thatLocator, "personalData", rhsPersonalData), lhsPersonalData, rhsPersonalData)) {
                return false;
            }
        }
        {
            AccountsData lhsAccounts;
            lhsAccounts = this.getAccounts();
            AccountsData rhsAccounts;
            rhsAccounts = that.getAccounts();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "accounts", lhsAccounts), LocatorUtils.property(thatLocator, "accounts", rhsAccounts), lhsAccounts, rhsAccounts)) {
                return false;
            }
        }
        {
            SettingsData lhsSettings;
            lhsSettings = this.getSettings();
            SettingsData rhsSettings;
            rhsSettings = that.getSettings();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "settings", lhsSettings), LocatorUtils.property(thatLocator, "settings", rhsSettings), lhsSettings, rhsSettings)) {
                return false;
            }
        }
        {
            Sessions lhsSessions;
            lhsSessions = this.getSessions();
            Sessions rhsSessions;
            rhsSessions = that.getSessions();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sessions", lhsSessions), LocatorUtils.property(thatLocator, "sessions", rhsSessions), lhsSessions, rhsSessions)) {
                return false;
            }
        }
        {
            Events lhsEvents;
            lhsEvents = this.getEvents();
            Events rhsEvents;
            rhsEvents = that.getEvents();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "events", lhsEvents), LocatorUtils.property(thatLocator, "events", rhsEvents), lhsEvents, rhsEvents)) {
                return false;
            }
        }
        {
            Goals lhsGoals;
            lhsGoals = this.getGoals();
            Goals rhsGoals;
            rhsGoals = that.getGoals();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "goals", lhsGoals), LocatorUtils.property(thatLocator, "goals", rhsGoals), lhsGoals, rhsGoals)) {
                return false;
            }
        }
        {
            Reminders lhsReminders;
            lhsReminders = this.getReminders();
            Reminders rhsReminders;
            rhsReminders = that.getReminders();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "reminders", lhsReminders), LocatorUtils.property(thatLocator, "reminders", rhsReminders), lhsReminders, rhsReminders)) {
                return false;
            }
        }
        {
            Reports lhsReports;
            lhsReports = this.getReports();
            Reports rhsReports;
            rhsReports = that.getReports();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "reports", lhsReports), LocatorUtils.property(thatLocator, "reports", rhsReports), lhsReports, rhsReports)) {
                return false;
            }
        }
        {
            Hypermedia lhsHypermedia;
            lhsHypermedia = this.getHypermedia();
            Hypermedia rhsHypermedia;
            rhsHypermedia = that.getHypermedia();
            // hypermedia takes part even though it is never stored, so a User just loaded from the
            // database, where it is null, is unequal to an in-memory copy that has hypermedia set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "hypermedia", lhsHypermedia), LocatorUtils.property(thatLocator, "hypermedia", rhsHypermedia), lhsHypermedia, rhsHypermedia)) {
                return false;
            }
        }
        {
            long lhsId;
            lhsId = (this.getId());
            long rhsId;
            rhsId = (that.getId());
            // Example: two Users whose nine children compare equal, with ids 7 and 8, return false
            // here; with id 7 on both but embeddedId 1 and 2, they return true, because embeddedId
            // is never compared.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        // Reached only when all ten comparisons pass.
        return true;
    }

    // Uses the shared JAXB equality strategy with no locators, which gives the same result as
    // calling the four-argument form with that strategy.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and folds in the same ten properties in the same order as equals, so Users that
    // are equal under equals get the same hash. Leaving out embeddedId keeps the hash unchanged
    // when the key is assigned on persist.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            PersonalData thePersonalData;
            thePersonalData = this.getPersonalData();
            // Each step feeds the previous value into the next, so the order of these blocks
            // changes the resulting number but not which objects compare equal.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "personalData", thePersonalData), currentHashCode, thePersonalData);
        }
        {
            AccountsData theAccounts;
            theAccounts = this.getAccounts();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "accounts", theAccounts), currentHashCode, theAccounts);
        }
        {
            SettingsData theSettings;
            theSettings = this.getSettings();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "settings", theSettings), currentHashCode, theSettings);
        }
        {
            Sessions theSessions;
            theSessions = this.getSessions();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sessions", theSessions), currentHashCode, theSessions);
        }
        {
            Events theEvents;
            theEvents = this.getEvents();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "events", theEvents), currentHashCode, theEvents);
        }
        {
            Goals theGoals;
            theGoals = this.getGoals();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "goals", theGoals), currentHashCode, theGoals);
        }
        {
            Reminders theReminders;
            theReminders = this.getReminders();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "reminders", theReminders), currentHashCode, theReminders);
        }
        {
            Reports theReports;
            theReports = this.getReports();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "reports", theReports), currentHashCode, theReports);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            // Setting or clearing hypermedia changes the hash, so a User held in a hash-based
            // collection must not have it changed while it is stored there.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        {
            long theId;
            theId = (this.getId());
            // The primitive id goes through the strategy's long overload, so an unset id of 0
            // still adds a defined value.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        // Overriding both hashCode and equals(Object) keeps hash-based collections consistent with
        // the strategy-based equality.
        return this.hashCode(null, strategy);
    }

}
