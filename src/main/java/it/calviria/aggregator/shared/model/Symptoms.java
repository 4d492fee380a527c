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

@Entity(name = "Symptoms")
@Table(name = "SYMPTOMS")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Symptoms", propOrder = { "symptoms", "hypermedia" })
@XmlRootElement(name = "Symptoms")
public class Symptoms implements Serializable, Equals, HashCode {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "Symptoms")
	protected List<Symptom> symptoms;
	@XmlElement(required = true)
	protected Hypermedia hypermedia;
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;

	/**
	 * Gets the value of the symptoms property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSymptoms().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Symptom }
	 * 
	 * 
	 */
	@OneToMany(targetEntity = Symptom.class, cascade = { CascadeType.ALL })
	@JoinColumn(name = "SYMPTOMS_SYMPTOMS_EMBEDDED_ID")
	public List<Symptom> getSymptoms() {
		// The list is created lazily and the getter never returns null. Reading it turns a null
		// field into an empty list, which equals and hashCode treat the same as null.
		if (symptoms == null) {
			symptoms = new ArrayList<Symptom>();
		}
		return this.symptoms;
	}

	// This keeps the caller's list reference, including null.
	public void setSymptoms(List<Symptom> symptoms) {
		this.symptoms = symptoms;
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

	// The generated id is left out of equality, so only the symptom list and hypermedia are
	// compared.
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
		// A null argument returns false because of this type check, and subclass instances pass
		// it.
		if (!(object instanceof Symptoms)) {
			return false;
		}
		if (this == object) {
			return true;
		}
		final Symptoms that = ((Symptoms) object);
		{
			List<Symptom> lhsSymptoms;
			// A null list and an empty list compare as the same thing, because both are reduced to
			// null before the strategy compares them.
			lhsSymptoms = (((this.symptoms != null) && (!this.symptoms.isEmpty())) ? this.getSymptoms() : null);
			List<Symptom> rhsSymptoms;
			rhsSymptoms = (((that.symptoms != null) && (!that.symptoms.isEmpty())) ? that.getSymptoms() : null);
			if (!strategy.equals(LocatorUtils.property(thisLocator, "symptoms", lhsSymptoms), LocatorUtils.property(thatLocator, "symptoms", rhsSymptoms), lhsSymptoms, rhsSymptoms)) {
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
		// The hash starts at 1 and adds symptoms, then hypermedia, in that order.
		int currentHashCode = 1;
		{
			List<Symptom> theSymptoms;
			// This matches the null-or-empty folding in equals, so instances that are equal under
			// that rule also hash the same.
			theSymptoms = (((this.symptoms != null) && (!this.symptoms.isEmpty())) ? this.getSymptoms() : null);
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "symptoms", theSymptoms), currentHashCode, theSymptoms);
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
