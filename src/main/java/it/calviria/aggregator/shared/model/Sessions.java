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
 * This is mapped both as a persistence entity and as an XML root. The hypermedia link is transient
 * for persistence but still written to XML, and embedded_id is stored as the primary key.
 */
@Entity(name = "Sessions")
@Table(name = "SESSIONS")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sessions", propOrder = { "sessions", "hypermedia" })
@XmlRootElement(name = "Sessions")
public class Sessions implements Serializable, Equals, HashCode {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "Sessions")
	protected List<Session> sessions;
	@XmlElement(required = true)
	protected Hypermedia hypermedia;
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;

	/**
	 * Gets the value of the sessions property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSessions().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Session }
	 * 
	 * 
	 */
	@OneToMany(targetEntity = Session.class, cascade = { CascadeType.ALL })
	@JoinColumn(name = "SESSIONS_SESSIONS_EMBEDDED_ID")
	public List<Session> getSessions() {
		// The list is created lazily, so this getter never returns null. Calling it changes the
		// field from null to an empty list, which is why equals and hashCode read the field
		// directly first.
		if (sessions == null) {
			sessions = new ArrayList<Session>();
		}
		return this.sessions;
	}

	// This stores the caller's list as is, including null, and the getter will later replace a
	// null with a new empty list.
	public void setSessions(List<Session> sessions) {
		this.sessions = sessions;
	}

	/**
	 * Gets the value of the hypermedia property.
	 * 
	 * @return possible object is {@link Hypermedia }
	 * 
	 */
	@Transient
	public Hypermedia getHypermedia() {
		return hypermedia;
	}

	/**
	 * Sets the value of the hypermedia property.
	 * 
	 * @param value
	 *            allowed object is {@link Hypermedia }
	 * 
	 */
	public void setHypermedia(Hypermedia value) {
		this.hypermedia = value;
	}

	/**
	 * Gets the value of the embeddedId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	@Id
	@Column(name = "EMBEDDED_ID")
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getembedded_id() {
		return embeddedId;
	}

	/**
	 * Sets the value of the embeddedId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setembedded_id(Long value) {
		this.embeddedId = value;
	}

	// Only sessions and hypermedia take part in equality. The generated id is left out, so two
	// rows holding the same content compare equal.
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
		// The type check comes first, so a null argument returns false. Subclasses of this entity
		// also pass this check.
		if (!(object instanceof Sessions)) {
			return false;
		}
		if (this == object) {
			return true;
		}
		final Sessions that = ((Sessions) object);
		{
			List<Session> lhsSessions;
			// A null list and an empty list are both turned into null here, so an instance whose
			// list was never touched equals one whose list was read through the getter and left
			// empty. The hash code below does the same, which keeps the two methods consistent.
			lhsSessions = (((this.sessions != null) && (!this.sessions.isEmpty())) ? this.getSessions() : null);
			List<Session> rhsSessions;
			rhsSessions = (((that.sessions != null) && (!that.sessions.isEmpty())) ? that.getSessions() : null);
			if (!strategy.equals(LocatorUtils.property(thisLocator, "sessions", lhsSessions), LocatorUtils.property(thatLocator, "sessions", rhsSessions), lhsSessions, rhsSessions)) {
				return false;
			}
		}
		{
			Hypermedia lhsHypermedia;
			lhsHypermedia = this.getHypermedia();
			Hypermedia rhsHypermedia;
			rhsHypermedia = that.getHypermedia();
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
		// The hash starts at 1, and each property is folded in order through the strategy.
		// Reordering these blocks changes every hash value.
		int currentHashCode = 1;
		{
			List<Session> theSessions;
			// This must match the null-or-empty folding in equals; otherwise two equal instances
			// could hash differently.
			theSessions = (((this.sessions != null) && (!this.sessions.isEmpty())) ? this.getSessions() : null);
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sessions", theSessions), currentHashCode, theSessions);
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
		return hashCode(null, strategy);
	}

}
