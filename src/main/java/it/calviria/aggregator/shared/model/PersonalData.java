/*
 * PersonalData is a record for XML binding and for JPA storage: first name, last name, user name,
 * date of birth kept as text, a clinical condition and a hypermedia block. JAXB reads and writes
 * the fields directly because access is FIELD, while JPA mapping sits on the getters. Because @Id
 * is on a getter, JPA uses property access and stores values through the getters and setters. The
 * hypermedia block is serialized to XML but not stored, yet it still takes part in equality. The
 * generated key embeddedId is left out of both equals and hashCode, which delegate to the
 * jaxb2-commons strategy methods with null locators.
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
 * <p>Classe Java per PersonalData complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonalData", propOrder = {
    "firstName",
    "lastName",
    "userName",
    "dateOfBirth",
    "condition",
    "hypermedia"
})
@Entity(name = "PersonalData")
@Table(name = "PERSONALDATA")
@Inheritance(strategy = InheritanceType.JOINED)
public class PersonalData implements Serializable, Equals, HashCode {

    // The class is Serializable, so this fixed ID is what links older serialized instances to the
    // current field layout.
    private static final long serialVersionUID = 1L;
    // required only shapes the XML schema; no code in this class rejects a null name.
    @XmlElement(required = true)
    protected String firstName;
    @XmlElement(required = true)
    protected String lastName;
    @XmlElement(required = true)
    protected String userName;
    @XmlElement(required = true)
    protected String dateOfBirth;
    // Mapped many-to-one with cascade ALL, so persist, merge and remove on this record are also
    // applied to the referenced condition.
    @XmlElement(required = true)
    protected ClinicalCondition condition;
    // Sent in XML but never stored, since its getter is @Transient.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    // Sent as the embedded_id XML attribute and used as the primary key; with the AUTO strategy
    // the provider fills it in on persist.
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Recupera il valore della proprietÃ  firstName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Basic
    @Column(name = "FIRSTNAME", length = 255)
    public String getFirstName() {
        // The 255 limit lives only in the column mapping; the setter performs no length check.
        return firstName;
    }

    /**
     * Imposta il valore della proprietÃ  firstName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Recupera il valore della proprietÃ  lastName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Basic
    @Column(name = "LASTNAME", length = 255)
    public String getLastName() {
        return lastName;
    }

    /**
     * Imposta il valore della proprietÃ  lastName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Recupera il valore della proprietÃ  userName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Basic
    @Column(name = "USERNAME", length = 255)
    public String getUserName() {
        return userName;
    }

    /**
     * Imposta il valore della proprietÃ  userName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Recupera il valore della proprietÃ  dateOfBirth.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Basic
    @Column(name = "DATEOFBIRTH", length = 255)
    public String getDateOfBirth() {
        // Held as free text; nothing here parses or checks a date format.
        return dateOfBirth;
    }

    /**
     * Imposta il valore della proprietÃ  dateOfBirth.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDateOfBirth(String value) {
        this.dateOfBirth = value;
    }

    /**
     * Recupera il valore della proprietÃ  condition.
     * 
     * @return
     *     possible object is
     *     {@link ClinicalCondition }
     *     
     */
    @ManyToOne(targetEntity = ClinicalCondition.class, cascade = CascadeType.ALL)
    @JoinColumn(name = "CONDITION_PERSONALDATA_EMBED_0")
    public ClinicalCondition getCondition() {
        // Joined through the CONDITION_PERSONALDATA_EMBED_0 column; null means no condition row is
        // linked.
        return condition;
    }

    /**
     * Imposta il valore della proprietÃ  condition.
     * 
     * @param value
     *     allowed object is
     *     {@link ClinicalCondition }
     *     
     */
    public void setCondition(ClinicalCondition value) {
        this.condition = value;
    }

    /**
     * Recupera il valore della proprietÃ  hypermedia.
     * 
     * @return
     *     possible object is
     *     {@link Hypermedia }
     *     
     */
    @Transient
    public Hypermedia getHypermedia() {
        // @Transient keeps this out of the table, so an instance loaded from the database has it
        // null until it is set again.
        return hypermedia;
    }

    /**
     * Imposta il valore della proprietÃ  hypermedia.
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
     * Recupera il valore della proprietÃ  embeddedId.
     * 
     */
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        // The getter name gives the JPA property the name embedded_id, matching the XML attribute;
        // the provider reads the key through here.
        return embeddedId;
    }

    /**
     * Imposta il valore della proprietÃ  embeddedId.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setembedded_id(Long value) {
        // The provider calls this to store the generated key after insert, so it must stay a plain
        // assignment.
        this.embeddedId = value;
    }

    // Compares the six properties in declaration order and returns false at the first mismatch;
    // the locators only label each property path for the strategy.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Runs before the identity check and also rejects a null argument, because null is never
        // an instance; subclass instances pass.
        if ((object instanceof PersonalData) == false) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The cast is safe here because the instanceof test above has already passed.
        final PersonalData that = ((PersonalData) object);
        {
            String lhsFirstName;
            lhsFirstName = this.getFirstName();
            String rhsFirstName;
            rhsFirstName = that.getFirstName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstName", lhsFirstName), LocatorUtils.property(thatLocator, "firstName", rhsFirstName), lhsFirstName, rhsFirstName)) {
                return false;
            }
        }
        {
            String lhsLastName;
            lhsLastName = this.getLastName();
            String rhsLastName;
            rhsLastName = that.getLastName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "lastName", lhsLastName), LocatorUtils.property(thatLocator, "lastName", rhsLastName), lhsLastName, rhsLastName)) {
                return false;
            }
        }
        {
            String lhsUserName;
            lhsUserName = this.getUserName();
            String rhsUserName;
            rhsUserName = that.getUserName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "userName", lhsUserName), LocatorUtils.property(thatLocator, "userName", rhsUserName), lhsUserName, rhsUserName)) {
                return false;
            }
        }
        {
            String lhsDateOfBirth;
            lhsDateOfBirth = this.getDateOfBirth();
            String rhsDateOfBirth;
            rhsDateOfBirth = that.getDateOfBirth();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dateOfBirth", lhsDateOfBirth), LocatorUtils.property(thatLocator, "dateOfBirth", rhsDateOfBirth), lhsDateOfBirth, rhsDateOfBirth)) {
                return false;
            }
        }
        {
            ClinicalCondition lhsCondition;
            lhsCondition = this.getCondition();
            ClinicalCondition rhsCondition;
            rhsCondition = that.getCondition();
            // The condition is handed to the same strategy, so whether two conditions match is
            // decided by how the strategy compares ClinicalCondition objects.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "condition", lhsCondition), LocatorUtils.property(thatLocator, "condition", rhsCondition), lhsCondition, rhsCondition)) {
                return false;
            }
        }
        {
            Hypermedia lhsHypermedia;
            lhsHypermedia = this.getHypermedia();
            Hypermedia rhsHypermedia;
            rhsHypermedia = that.getHypermedia();
            // Hypermedia counts here even though it is not persisted, so a reloaded entity, whose
            // hypermedia is null, differs from a saved copy that carried links.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "hypermedia", lhsHypermedia), LocatorUtils.property(thatLocator, "hypermedia", rhsHypermedia), lhsHypermedia, rhsHypermedia)) {
                return false;
            }
        }
        // The key is never compared, so two rows with different ids but the same data are equal.
        return true;
    }

    // Uses the shared JAXB strategy with no locators, since a plain comparison needs no property
    // paths.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and folds each property into the running value in the same order as equals, so
    // equal objects give equal hashes.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theFirstName;
            theFirstName = this.getFirstName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstName", theFirstName), currentHashCode, theFirstName);
        }
        {
            String theLastName;
            theLastName = this.getLastName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "lastName", theLastName), currentHashCode, theLastName);
        }
        {
            String theUserName;
            theUserName = this.getUserName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "userName", theUserName), currentHashCode, theUserName);
        }
        {
            String theDateOfBirth;
            theDateOfBirth = this.getDateOfBirth();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dateOfBirth", theDateOfBirth), currentHashCode, theDateOfBirth);
        }
        {
            ClinicalCondition theCondition;
            theCondition = this.getCondition();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "condition", theCondition), currentHashCode, theCondition);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            // Like equals, this leaves out embeddedId, so assigning the key on persist does not
            // change the hash, but setting any of these six properties does.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        return currentHashCode;
    }

    // Uses the shared JAXB hash strategy with no locator, matching the default equals above.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
