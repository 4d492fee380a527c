/*
 * Entity and XML element for one timed event of a user. Start and end times travel as strings in
 * XML and are also stored as strings. Millisecond copies are kept in their own columns and hidden
 * from XML. Nothing in this class derives the milliseconds from the strings, so whoever sets one
 * must set the other. Attributes are held as a CustomAttributeMap: XML goes through
 * AttributeMapAdapter into the AttributeMap form, and the database uses a cascading many-to-one
 * join. Hypermedia appears only in XML.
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
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One timed event of a user: its type, label, data and attributes. The start and end
 * times are also kept as milliseconds, so that queries compare numbers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Event", propOrder = {
    "startTime",
    "endTime",
    "type",
    "label",
    "data",
    "attributes",
    "hypermedia"
})
@XmlRootElement(name = "Event")
@Entity(name = "Event")
@Table(name = "EVENT")
@Inheritance(strategy=InheritanceType.JOINED)
public class Event implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String startTime;
    @XmlElement(required = true)
    protected String endTime;
    @XmlElement(required = true)
    protected String type;
    @XmlElement(required = true)
    protected String label;
    @XmlElement(required = true)
    protected String data;
    // type = AttributeMap.class with the adapter means XML sees the list-of-entries form, while
    // Java code works with the map.
    @XmlElement(required = true, type = AttributeMap.class)
    @XmlJavaTypeAdapter(value = AttributeMapAdapter.class)
    protected CustomAttributeMap<String, EntryValue> attributes;
    // Not stored; it is null after a load until set.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;
    // XmlTransient keeps both millisecond fields out of XML, so after unmarshalling they stay 0
    // until set.
    @XmlTransient
    protected long startTimeMillis;
    @XmlTransient
    protected long endTimeMillis;

    // A free-form string of up to 255 characters. Comparisons by time use START_MILLIS, not this
    // column.
    @Basic
    @Column(name = "STARTTIME", length = 255)
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String value) {
        this.startTime = value;
    }

    @Basic
    @Column(name = "ENDTIME", length = 255)
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String value) {
        this.endTime = value;
    }

    @Basic
    @Column(name = "TYPE_", length = 255)
    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    @Basic
    @Column(name = "LABEL", length = 255)
    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    @Basic
    @Column(name = "DATA_", length = 255)
    public String getData() {
        return data;
    }

    public void setData(String value) {
        this.data = value;
    }

    // Cascade ALL saves, merges and removes the attribute map with the event.
    @ManyToOne(targetEntity = CustomAttributeMap.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "ATTRIBUTES__EVENT_EMBEDDED_ID")
    public CustomAttributeMap<String, EntryValue> getAttributes() {
        return attributes;
    }

    public void setAttributes(CustomAttributeMap<String, EntryValue> value) {
        this.attributes = value;
    }

    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // The exposed id, an ordinary column; it reads as 0 when unset.
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    // The generated primary key; it is null before persist.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // Set independently of startTime. Example: a caller that changes only startTime leaves this at
    // its old number, so queries comparing START_MILLIS still see the previous time.
    @Basic
    @Column(name = "START_MILLIS")
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long value) {
        this.startTimeMillis = value;
    }

    // Like the start copy, this must be updated together with endTime to stay consistent.
    @Basic
    @Column(name = "END_MILLIS")
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long value) {
        this.endTimeMillis = value;
    }

}
