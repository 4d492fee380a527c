package it.calviria.aggregator.shared.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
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
 * This is a JAXB root wrapper around a list of User, stored as its own entity in table USERS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Users", propOrder = {
    "users",
    "hypermedia"
})
@XmlRootElement(name = "Users")
@Entity(name = "Users")
@Table(name = "USERS")
@Inheritance(strategy = InheritanceType.JOINED)
public class Users implements Serializable, Equals, HashCode
{

    private final static long serialVersionUID = 1L;
    // Each list item is written as an element named "Users", the same name as the wrapper root.
    @XmlElement(name = "Users")
    protected List<User> users;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Gets the value of the users property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUsers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link User }
     * 
     * 
     */
    @OneToMany(targetEntity = User.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "USERS_USERS_EMBEDDED_ID")
    public List<User> getUsers() {
        // The list is created on first access, so callers never get null and can add to it
        // directly.
        if (users == null) {
            users = new ArrayList<User>();
        }
        return this.users;
    }

    /**
     * Legt den Wert der users-Eigenschaft fest.
     * 
     * @param users
     *     allowed object is
     *     {@link List }
     *     
     */
    public void setUsers(List<User> users) {
        // The given list is kept by reference, and null is accepted; the next call to getUsers
        // then replaces it with an empty list.
        this.users = users;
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
        this.embeddedId = value;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Users)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Users that = ((Users) object);
        {
            List<User> lhsUsers;
            // A null list and an empty list are both mapped to null, so they compare equal;
            // reading the field keeps the getter from creating a list during the comparison.
            lhsUsers = ((this.users != null)&&(!this.users.isEmpty()) ?this.getUsers():null);
            List<User> rhsUsers;
            rhsUsers = ((that.users != null)&&(!that.users.isEmpty())?that.getUsers():null);
            // List comparison goes by element order, so the same users in another order are not
            // equal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "users", lhsUsers), LocatorUtils.property(thatLocator, "users", rhsUsers), lhsUsers, rhsUsers)) {
                return false;
            }
        }
        {
            Hypermedia lhsHypermedia;
            lhsHypermedia = this.getHypermedia();
            Hypermedia rhsHypermedia;
            rhsHypermedia = that.getHypermedia();
            // embeddedId is not compared, so a saved and an unsaved wrapper with the same users
            // are equal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "hypermedia", lhsHypermedia), LocatorUtils.property(thatLocator, "hypermedia", rhsHypermedia), lhsHypermedia, rhsHypermedia)) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            List<User> theUsers;
            // The same null-or-empty rule as in equals keeps the hash consistent with equality.
            theUsers = ((this.users != null)&&(!this.users.isEmpty()) ?this.getUsers():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "users", theUsers), currentHashCode, theUsers);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
