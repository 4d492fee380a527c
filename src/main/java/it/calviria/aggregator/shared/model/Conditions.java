/*
 * Bundles a list of ClinicalCondition children with hypermedia links as one XML document and one
 * JPA row in a JOINED hierarchy. The children live in their own table, linked back by a foreign
 * key column, and every entity operation cascades to them; hypermedia exists only in XML.
 * getConditions creates the list lazily. equals and hashCode read the raw field so that a null
 * list and an empty list count as the same value, and they compare only the list and hypermedia.
 */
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
 * <p>Classe Java per Conditions complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Conditions", propOrder = {
    "conditions",
    "hypermedia"
})
@XmlRootElement(name = "Conditions")
@Entity(name = "Conditions")
@Table(name = "CONDITIONS")
@Inheritance(strategy = InheritanceType.JOINED )
public class Conditions
    implements Serializable, Equals, HashCode
{

	private static final long serialVersionUID = 1L;

	// Each child is written as a repeated element named Conditions, the same name the root element
	// uses, with no wrapper element around the list.
	@XmlElement(name = "Conditions")
	protected List<ClinicalCondition> conditions;

	@XmlElement(required = true)
	protected Hypermedia hypermedia;

	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;


	// The foreign key column CONDITIONS_CONDITIONS_EMBEDD_0 is created in the ClinicalCondition
	// table, not in CONDITIONS. Because of CascadeType.ALL, persisting or removing this row also
	// persists or removes its children.
	@OneToMany(targetEntity=ClinicalCondition.class, cascade={CascadeType.ALL})
    @JoinColumn(name="CONDITIONS_CONDITIONS_EMBEDD_0")
	public List<ClinicalCondition> getConditions() {
		// Creates the list on first access, so callers can add to it directly and never see null.
		// This side effect is why equals and hashCode check the field before calling the getter.
		if (conditions == null) {
			conditions = new ArrayList<ClinicalCondition>();
		}
		return this.conditions;
	}

	// Stores the caller's list reference as is, so later changes to that list show up here.
	// Passing null is allowed; the next getConditions call then replaces it with an empty list.
	public void setConditions(List<ClinicalCondition> conditions) {
		this.conditions = conditions;
	}
	// Kept out of the database and carried only in the XML form.
	@Transient
	public Hypermedia getHypermedia() {
		return hypermedia;
	}

	public void setHypermedia(Hypermedia value) {
		this.hypermedia = value;
	}
	@Id
	@Column(name="EMBEDDED_ID")
	@GeneratedValue( strategy = GenerationType.AUTO )
	public Long getembedded_id() {
		return embeddedId;
	}

	public void setembedded_id(Long value) {
		this.embeddedId = value;
	}
	// Only conditions and hypermedia decide equality; the generated embeddedId plays no part.
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Conditions)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Conditions that = ((Conditions) object);
        {
            List<ClinicalCondition> lhsConditions;
            // Null and empty both become null before comparing. For example, a fresh instance
            // (null list) compared with one whose getter ran (empty list) gives null against null,
            // so the check passes and neither list is created as a side effect.
            lhsConditions = ((this.conditions!= null)&&(!this.conditions.isEmpty()) ? this.getConditions():null);
            List<ClinicalCondition> rhsConditions;
            rhsConditions = ((that.conditions!= null)&&(!that.conditions.isEmpty())?that.getConditions():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "conditions", lhsConditions), LocatorUtils.property(thatLocator, "conditions", rhsConditions), lhsConditions, rhsConditions)) {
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
        int currentHashCode = 1;
        {
            List<ClinicalCondition> theConditions;
            // Uses the same null-or-empty rule as equals, so the instances equals treats as equal
            // also get equal hashes.
            theConditions = ((this.conditions!= null)&&(!this.conditions.isEmpty()) ? this.getConditions():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "conditions", theConditions), currentHashCode, theConditions);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            // Hypermedia is folded in after the list, starting from an initial value of 1; this
            // order must stay fixed for hashes to be stable.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
