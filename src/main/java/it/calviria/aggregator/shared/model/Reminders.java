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
 * <p>Classe Java per Reminders complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reminders", propOrder = { "reminders", "hypermedia" })
@XmlRootElement(name = "Reminders")
@Entity(name = "Reminders")
@Table(name = "REMINDERS")
@Inheritance(strategy = InheritanceType.JOINED)
public class Reminders
	implements Serializable, Equals, HashCode
{

	// Fixed serial version; change it by hand when the serialized form changes.
	private final static long serialVersionUID = 1L;
	@XmlElement(name = "Reminders")
	protected List<Reminder> reminders;
	@XmlElement(required = true)
	protected Hypermedia hypermedia;
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;

	/**
	 * Gets the value of the reminders property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getReminders().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Reminder }
	 * 
	 * 
	 */
	@OneToMany(targetEntity = Reminder.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "REMINDERS_REMINDERS_EMBEDDED_0")
	public List<Reminder> getReminders() {
		// Lazily created so the getter never returns null and callers can add to it directly.
		if (reminders == null) {
			reminders = new ArrayList<Reminder>();
		}
		return this.reminders;
	}

	// Keeps the caller's list itself, not a copy.
	public void setReminders(List<Reminder> reminders) {
		this.reminders = reminders;
	}

	/**
	 * Recupera il valore della proprietÃ  hypermedia.
	 * 
	 * @return possible object is {@link Hypermedia }
	 * 
	 */
	@Transient
	public Hypermedia getHypermedia() {
		// Not persisted; it is kept only for XML.
		return hypermedia;
	}

	/**
	 * Imposta il valore della proprietÃ  hypermedia.
	 * 
	 * @param value
	 *            allowed object is {@link Hypermedia }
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
		// Null until the database assigns it on first persist.
		return embeddedId;
	}

	/**
	 * Imposta il valore della proprietÃ  embeddedId.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setembedded_id(Long value) {
		this.embeddedId = value;
	}

	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
		if ((object instanceof Reminders) == false) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Equality ignores embeddedId and looks only at reminders and hypermedia.
		final Reminders that = ((Reminders) object);
		{
			List<Reminder> lhsReminders;
			// A null and an empty list both count as null here, so they compare equal.
			lhsReminders = ((this.reminders == null) || this.reminders.isEmpty() ? null : this.getReminders());
			List<Reminder> rhsReminders;
			rhsReminders = ((that.reminders == null) || that.reminders.isEmpty() ? null : that.getReminders());
			if (!strategy.equals(LocatorUtils.property(thisLocator, "reminders", lhsReminders), LocatorUtils.property(
				thatLocator,
				"reminders",
				rhsReminders), lhsReminders, rhsReminders)) {
				return false;
			}
		}
		{
			Hypermedia lhsHypermedia;
			lhsHypermedia = this.getHypermedia();
			Hypermedia rhsHypermedia;
			rhsHypermedia = that.getHypermedia();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "hypermedia", lhsHypermedia), LocatorUtils.property(
				thatLocator,
				"hypermedia",
				rhsHypermedia), lhsHypermedia, rhsHypermedia)) {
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
		// Seed 1; the reminders value is folded in first, then hypermedia.
		int currentHashCode = 1;
		{
			List<Reminder> theReminders;
			// Uses the same empty-as-null rule as equals so equal objects always hash the same.
			theReminders = ((this.reminders == null) || this.reminders.isEmpty() ? null : this.getReminders());
			currentHashCode = strategy.hashCode(
				LocatorUtils.property(locator, "reminders", theReminders),
				currentHashCode,
				theReminders);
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
