/*
 * Describes a reminder with its text, frequency, date range and an optional clinical condition,
 * mapped to XML through the fields and to JPA through the getters. The hypermedia appears only in
 * XML. The id attribute and the generated embedded_id are separate values: the first goes to the
 * ID column and the second is the key. Under the joined strategy, a subclass entity would store
 * its own columns in a separate table joined on EMBEDDED_ID.
 */
package it.calviria.aggregator.shared.model;

import java.io.Serializable;

import javax.persistence.Basic;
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

/**
 * A reminder, either a template of a clinical condition or a PERSONAL reminder of a user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reminder", propOrder = {
    "text",
    "description",
    "type",
    "frequency",
    "startDate",
    "endDate",
    "condition",
    "hypermedia"
})
@XmlRootElement(name = "Reminder")
@Entity(name = "Reminder")
@Table(name = "REMINDER")
@Inheritance(strategy=InheritanceType.JOINED)
public class Reminder implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String text;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String type;
    @XmlElement(required = true)
    protected String frequency;
    // Dates and frequency are free text; the class neither parses nor validates them.
    @XmlElement(required = true)
    protected String startDate;
    @XmlElement(required = true)
    protected String endDate;
    @XmlElement(required = true)
    protected ClinicalCondition condition;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    // Required in XML and stored in the plain ID column; as a primitive it is 0 when never set,
    // and it is not the database key.
    @XmlAttribute(name = "id", required = true)
    protected long id;
    // Written as an optional XML attribute and used as the database key, so a client can echo the
    // stored row's key.
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    @Basic
    @Column(name = "TEXT", length = 255)
    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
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
    @Column(name = "FREQUENCY", length = 255)
    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String value) {
        this.frequency = value;
    }

    @Basic
    @Column(name = "STARTDATE", length = 255)
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    @Basic
    @Column(name = "ENDDATE", length = 255)
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    // With no cascade, the condition must already be stored before the reminder is saved; several
    // reminders may point at the same condition through CONDITION_REMINDER_EMBEDDED_ID.
    @ManyToOne(targetEntity = ClinicalCondition.class)
    @JoinColumn(name = "CONDITION_REMINDER_EMBEDDED_ID")
    public ClinicalCondition getCondition() {
        return condition;
    }

    public void setCondition(ClinicalCondition value) {
        this.condition = value;
    }

    // The links are kept out of the database and still marshalled through field access.
    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    // The key is null until persisted; AUTO leaves the generation scheme to the provider.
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
