/*
 * Binds one key and its SecretValue to XML as a nested type and to the SECRET table, with JAXB
 * working on the fields and JPA on the annotated getters. The key is a plain column. The value is
 * a separate entity reached through a foreign key, and with cascade ALL it is persisted, merged
 * and removed along with this row. equals and hashCode compare only key and value, never the
 * generated embedded_id.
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
 * An empty type name makes this an anonymous XML type, so it appears only nested inside another
 * element, such as the secret entries of SecretMap, and never as a document root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "key",
    "value"
})
@Entity(name = "Secret")
@Table(name = "SECRET")
@Inheritance(strategy=InheritanceType.JOINED)
public class Secret implements Serializable, Equals, HashCode
{

    private static final long serialVersionUID = 1L;
    // Required in the XML. The KEY_ column holds at most 255 characters, so longer keys do not fit
    // the column.
    @XmlElement(required = true)
    protected String key;
    // Mapped many-to-one, so the SECRET row stores the key of its SecretValue in
    // VALUE__SECRET_EMBEDDED_ID. With cascade ALL, persisting this secret also persists a new
    // value.
    @XmlElement(required = true)
    protected SecretValue value;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Gets the value of the key property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Basic
    @Column(name = "KEY_", length = 255)
    public String getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link SecretValue }
     *     
     */
    @ManyToOne(targetEntity = SecretValue.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "VALUE__SECRET_EMBEDDED_ID")
    public SecretValue getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link SecretValue }
     *     
     */
    public void setValue(SecretValue value) {
        this.value = value;
    }

    // Stays null until the JPA provider assigns it on persist. An embedded_id attribute read from
    // XML fills the same field.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // Checks the type first, then identity. The key is compared before the value, and the first
    // mismatch returns false. Both are read through plain getters, so nulls reach the strategy
    // unchanged.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Secret)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Secret that = ((Secret) object);
        {
            String lhsKey;
            lhsKey = this.getKey();
            String rhsKey;
            rhsKey = that.getKey();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "key", lhsKey), LocatorUtils.property(thatLocator, "key", rhsKey), lhsKey, rhsKey)) {
                return false;
            }
        }
        {
            SecretValue lhsValue;
            lhsValue = this.getValue();
            SecretValue rhsValue;
            rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue)) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and folds key then value through the strategy. These are the same two properties
    // equals uses, so equal secrets hash alike.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theKey;
            theKey = this.getKey();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "key", theKey), currentHashCode, theKey);
        }
        {
            SecretValue theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
