/*
 * Entity for one key/value pair of an AttributeMap. The key is a string column; the value is a
 * separate EntryValue row reached by a many-to-one join. Cascade ALL stores and removes the value
 * together with the entry. The empty XML type name makes the type anonymous, so it appears only
 * nested inside AttributeMap.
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

/**
 * One key and its value in an attribute map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "key",
    "value"
})
@Entity(name = "Entry")
@Table(name = "ENTRY")
@Inheritance(strategy=InheritanceType.JOINED)
public class Entry implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String key;
    @XmlElement(required = true)
    protected EntryValue value;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    // Stored in KEY_. Nothing here enforces unique keys within one map, so duplicates are
    // possible.
    @Basic
    @Column(name = "KEY_", length = 255)
    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    // Cascade ALL persists a new EntryValue along with the entry, and removing the entry removes
    // its value row too.
    @ManyToOne(targetEntity = EntryValue.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "VALUE__ENTRY_EMBEDDED_ID")
    public EntryValue getValue() {
        return value;
    }

    public void setValue(EntryValue value) {
        this.value = value;
    }

    // The generated primary key; it is null until persisted.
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
