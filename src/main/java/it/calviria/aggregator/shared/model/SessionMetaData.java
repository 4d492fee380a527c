/*
 * Describes one session by a numeric id, a map from string keys to EntryValue objects and a
 * hypermedia block. These bind to XML through JAXB fields and to the SESSIONMETADATA table through
 * annotated getters. In XML the map is converted by AttributeMapAdapter into an AttributeMap
 * element, while JPA stores it as a separate CustomAttributeMap entity referenced by foreign key.
 * The XML id and the generated embedded_id are distinct: the first is a plain column compared by
 * equals, the second is the table key and is ignored by equals and hashCode.
 */
package it.calviria.aggregator.shared.model;

import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;
import it.calviria.aggregator.custom.mappings.CustomAttributeMap;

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
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SessionMetaData", propOrder = {
    "attributes",
    "hypermedia"
})
@XmlRootElement(name = "SessionMetaData")
@Entity(name = "SessionMetaData")
@Table(name = "SESSIONMETADATA")
@Inheritance(strategy=InheritanceType.JOINED)
public class SessionMetaData implements Serializable, Equals, HashCode
{

    private static final long serialVersionUID = 1L;
    // The field keeps the CustomAttributeMap form used in code. JAXB reads and writes the
    // AttributeMap form, and the adapter converts between them in both directions.
    @XmlElement(required = true, type = AttributeMap.class)
    @XmlJavaTypeAdapter(value = AttributeMapAdapter.class)
    protected CustomAttributeMap<String, EntryValue> attributes;
    // Required in XML, but the getter is transient, so JPA neither stores nor restores it. A
    // loaded instance only has hypermedia once something sets it.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    // Primitive, so an instance never set has id 0, even though the XML attribute is required. The
    // column allows 20 digits, enough for any long, since Long.MAX_VALUE 9223372036854775807 has
    // 19.
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Gets the value of the attributes property.
     * 
     * @return
     *     possible object is
     *     {@link CustomAttributeMap }
     *     
     */
    @ManyToOne(targetEntity = CustomAttributeMap.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "ATTRIBUTES__SESSIONMETADATA__0")
    public CustomAttributeMap<String, EntryValue> getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomAttributeMap }
     *     
     */
    public void setAttributes(CustomAttributeMap<String, EntryValue> value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the hypermedia property.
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
     * Sets the value of the hypermedia property.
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
     * Gets the value of the id property.
     * 
     */
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    // Stays null until the JPA provider assigns it on persist. It is separate from the id
    // attribute above.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // Checks the type, then identity, then attributes, hypermedia and id in that order, returning
    // false at the first mismatch. Hypermedia takes part but is not persisted. So an instance
    // reloaded with no hypermedia set compares unequal to one that carried links when it was
    // saved.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof SessionMetaData)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final SessionMetaData that = ((SessionMetaData) object);
        {
            CustomAttributeMap<String, EntryValue> lhsAttributes;
            lhsAttributes = this.getAttributes();
            CustomAttributeMap<String, EntryValue> rhsAttributes;
            rhsAttributes = that.getAttributes();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "attributes", lhsAttributes), LocatorUtils.property(thatLocator, "attributes", rhsAttributes), lhsAttributes, rhsAttributes)) {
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
        {
            long lhsId;
            lhsId = this.getId();
            long rhsId;
            rhsId = that.getId();
            // The id is compared as a primitive long, so there is no null case. Two unset
            // instances both have 0 and match here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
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
        // Seeds with 1 and folds attributes, hypermedia and id in the same order as equals, so
        // objects that are equal hash alike. The embedded_id plays no part.
        int currentHashCode = 1;
        {
            CustomAttributeMap<String, EntryValue> theAttributes;
            theAttributes = this.getAttributes();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "attributes", theAttributes), currentHashCode, theAttributes);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        {
            long theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
