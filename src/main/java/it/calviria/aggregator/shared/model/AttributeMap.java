/*
 * JAXB and JPA form of an attribute map, a list of Entry objects. XML binds the fields directly,
 * while JPA maps through the getters. Entries live in ENTRY, linked by the
 * ENTRIES_ATTRIBUTEMAP_EMBEDDED_ID join column. Cascade ALL persists, merges and removes the
 * entries along with the map. The class-level AttributeMapAdapter converts between this form and
 * CustomAttributeMap.
 */
package it.calviria.aggregator.shared.model;

import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;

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
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The XML form of a CustomAttributeMap: a list of entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeMap", propOrder = {
    "entries"
})
@Entity(name = "AttributeMap")
@Table(name = "ATTRIBUTEMAP")
@Inheritance(strategy=InheritanceType.JOINED)
@XmlJavaTypeAdapter(AttributeMapAdapter.class)
public class AttributeMap implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "entry")
    protected List<Entry> entries;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    @OneToMany(targetEntity = Entry.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "ENTRIES_ATTRIBUTEMAP_EMBEDDED_ID")
    public List<Entry> getEntries() {
        // Created lazily so callers can add entries without a null check. After setEntries(null),
        // the next get replaces the null with an empty list.
        if (entries == null) {
            entries = new ArrayList<Entry>();
        }
        return entries;
    }

    public void setEntries(List<Entry> value) {
        this.entries = value;
    }

    // The property name becomes embedded_id. Its value is generated on persist and is null before.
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
