/*
 * Holds a list of Educational children and hypermedia links as one XML document and as one row of
 * a JOINED-inheritance table. Children are stored separately, tied back by a foreign key column,
 * and every entity operation cascades to them; hypermedia is never persisted. The lazy getter
 * guarantees a non-null list. Equality and hashing read the field directly, counting a missing
 * list the same as an empty one, and ignore the id.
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
 * <p>Classe Java per Educationals complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Educationals", propOrder = {
    "educationals",
    "hypermedia"
})
@XmlRootElement(name = "Educationals")
@Entity(name = "Educationals")
@Table(name = "EDUCATIONALS")
@Inheritance(strategy = InheritanceType.JOINED )
public class Educationals
    implements Serializable, Equals, HashCode
{
	private static final long serialVersionUID = 1L;

	// The children appear as repeated Educationals elements directly inside the root element of
	// the same name, with no extra wrapper.
	@XmlElement(name = "Educationals")
	protected List<Educational> educationals;

	@XmlElement(required = true)
	protected Hypermedia hypermedia;

	// Written as the embedded_id XML attribute. The same value is the generated primary key
	// exposed through getembedded_id.
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;


	// The join column EDUCATIONALS_EDUCATIONALS_EM_0 is placed in the Educational table. Cascading
	// all operations means saving or deleting this row saves or deletes every listed child too.
	@OneToMany(targetEntity=Educational.class, cascade={CascadeType.ALL})
    @JoinColumn(name="EDUCATIONALS_EDUCATIONALS_EM_0")
	public List<Educational> getEducationals() {
		// Fills in an empty list the first time it is needed, so code that appends through the
		// getter works on a new instance without a null check.
		if (educationals == null) {
			educationals = new ArrayList<Educational>();
		}
		return this.educationals;
	}

	// Keeps the given list object itself rather than a copy, so the caller and this entity share
	// one list. Null is accepted and becomes an empty list on the next getEducationals call.
	public void setEducationals(List<Educational> educationals) {
			this.educationals = educationals;
	}
	// Transient means a database round trip drops the links; only marshalled XML carries them.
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
	// Rejects other types and null first, then compares educationals and then hypermedia,
	// returning false at the first difference.
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Educationals)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Educationals that = ((Educationals) object);
        {
            List<Educational> lhsEducationals;
            // Reading the field, not the getter, avoids creating a list during comparison. Null
            // and empty both become null, so an instance with null equals one with [], while []
            // against a one-item list still differs.
            lhsEducationals = ((this.educationals!= null)&&(!this.educationals.isEmpty())?this.getEducationals():null);
            List<Educational> rhsEducationals;
            rhsEducationals = ((that.educationals!= null)&&(!that.educationals.isEmpty())?that.getEducationals():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "educationals", lhsEducationals), LocatorUtils.property(thatLocator, "educationals", rhsEducationals), lhsEducationals, rhsEducationals)) {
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

    // Uses the shared JAXB strategy with null locators, so no property path is recorded.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            List<Educational> theEducationals;
            // Applies the same null-or-empty rule as equals, keeping hashes equal for the
            // instances that equals treats as equal.
            theEducationals = ((this.educationals!= null)&&(!this.educationals.isEmpty())?this.getEducationals():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "educationals", theEducationals), currentHashCode, theEducationals);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            // Hypermedia is folded in after the list. The starting value of 1 and this order
            // together fix the hash, so changes here must be mirrored in equals.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }


}
