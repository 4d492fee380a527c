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
 * <p>Classe Java per Goals complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Goals", propOrder = { "goals", "hypermedia" })
@XmlRootElement(name = "Goals")
@Entity(name = "Goals")
@Table(name = "GOALS")
@Inheritance(strategy = InheritanceType.JOINED)
public class Goals
	implements Serializable, Equals, HashCode
{

	// Fixed at 1, so any change to the serialized field layout must bump this value by hand or old
	// streams may fail to read.
	private final static long serialVersionUID = 1L;
	@XmlElement(name = "Goals")
	protected List<Goal> goals;
	@XmlElement(required = true)
	protected Hypermedia hypermedia;
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;

	/**
	 * Gets the value of the goals property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGoals().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Goal }
	 * 
	 * 
	 */
	@OneToMany(targetEntity = Goal.class, cascade = CascadeType.ALL)
	@JoinColumn(name = "GOALS_GOALS_EMBEDDED_ID")
	public List<Goal> getGoals() {
		// The list is created lazily, so a getter call never returns null and callers may add to
		// it directly; note this also turns a null field into an empty list.
		if (goals == null) {
			goals = new ArrayList<Goal>();
		}
		return this.goals;
	}

	// Stores the caller's list itself, so later changes made through that reference show up in
	// this object.
	public void setGoals(List<Goal> goals) {
		this.goals = goals;
	}

	/**
	 * Recupera il valore della proprietÃ  hypermedia.
	 * 
	 * @return possible object is {@link Hypermedia }
	 * 
	 */
	@Transient
	public Hypermedia getHypermedia() {
		// Marked transient for persistence, so hypermedia is kept only in XML and is lost after a
		// database round trip, yet it still takes part in equals and hashCode.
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
		// The database generates this id on first persist, so it is null on new instances until
		// they are saved.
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
		if ((object instanceof Goals) == false) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Only goals and hypermedia are compared; embeddedId is left out, so two rows with
		// different database ids but the same content are equal.
		final Goals that = ((Goals) object);
		{
			List<Goal> lhsGoals;
			// A null list and an empty list are both mapped to null here, so a Goals with no goals
			// equals one whose list was never created.
			lhsGoals = ((this.goals == null) || this.goals.isEmpty() ? null : this.getGoals());
			List<Goal> rhsGoals;
			rhsGoals = ((that.goals == null) || that.goals.isEmpty() ? null : that.getGoals());
			if (!strategy.equals(LocatorUtils.property(thisLocator, "goals", lhsGoals), LocatorUtils.property(
				thatLocator,
				"goals",
				rhsGoals), lhsGoals, rhsGoals)) {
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

	// Delegates with null locators and the JAXB strategy, which compares the listed properties by
	// value rather than by identity.
	public boolean equals(Object object) {
		final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
		return equals(null, null, object, strategy);
	}

	public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
		// Seed 1; each property folds into the running value through the strategy, in the order
		// goals then hypermedia.
		int currentHashCode = 1;
		{
			List<Goal> theGoals;
			// Uses the same empty-as-null rule as equals so that equal objects keep equal hash
			// codes; changing one without the other breaks hash-based collections.
			theGoals = ((this.goals == null) || this.goals.isEmpty() ? null : this.getGoals());
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "goals", theGoals), currentHashCode, theGoals);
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
