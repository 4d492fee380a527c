/*
 * Holds a value and its descriptor as strings. Both pass through the AESEncryptor converter on
 * their way to and from the SECRETVALUE table, so the entity object holds them as plain strings.
 * There is no root element annotation, so it is marshalled only inside another element, with the
 * value written before the descriptor.
 */
package it.calviria.aggregator.shared.model;

import it.calviria.aggregator.custom.converters.AESEncryptor;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Converts;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The value of a secret, with its descriptor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecretValue", propOrder = {
    "value",
    "descriptor"
})
@Entity(name = "SecretValue")
@Table(name = "SECRETVALUE")
@Inheritance(strategy=InheritanceType.JOINED)
@Converts({
    // Converters are named by attribute, and with property access these names must match the
    // getter-derived property names "descriptor" and "value"; renaming a getter stops its column
    // from being converted.
    @Convert(attributeName = "descriptor", converter = AESEncryptor.class),
	    @Convert(attributeName = "value", converter = AESEncryptor.class)
})
public class SecretValue implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String value;
    @XmlElement(required = true)
    protected String descriptor;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    // The 255 length applies to the converted column contents, which may differ in length from the
    // string held here.
    @Basic
    @Column(name = "VALUE_", length = 255)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Basic
    @Column(name = "DESCRIPTOR_", length = 255)
    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String value) {
        this.descriptor = value;
    }

    // This is the database key; it is null until persisted and is written as the optional
    // embedded_id XML attribute.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

}
