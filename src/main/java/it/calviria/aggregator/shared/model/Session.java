/*
 * Records a user session with a description, textual start and end times, metadata and links,
 * bound to XML through the fields and to JPA through the getters. The start and end times are also
 * kept as milliseconds, which are stored in the database but left out of XML. The times in text
 * and the times in milliseconds are set independently. The metadata is saved and removed together
 * with the session.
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
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A session of a user between a start and an end time, with its metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Session", propOrder = {
    "description",
    "startTime",
    "endTime",
    "metadata",
    "hypermedia"
})
@XmlRootElement(name = "Session")
@Entity(name = "Session")
@Table(name = "SESSION")
@Inheritance(strategy=InheritanceType.JOINED)
public class Session implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String startTime;
    @XmlElement(required = true)
    protected String endTime;
    // The metadata is written as a nested element; in the database it is a separate row referenced
    // from SESSION.
    @XmlElement(required = true)
    protected SessionMetaData metadata;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;
    // XmlTransient hides the milliseconds from XML, while the getters below still persist them to
    // START_MILLIS and END_MILLIS.
    @XmlTransient
    protected long startTimeMillis;
    @XmlTransient
    protected long endTimeMillis;

    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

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

    // Cascading every operation stores, merges and deletes the metadata along with the session
    // through METADATA_SESSION_EMBEDDED_ID.
    @ManyToOne(targetEntity = SessionMetaData.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "METADATA_SESSION_EMBEDDED_ID")
    public SessionMetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(SessionMetaData value) {
        this.metadata = value;
    }

    // The links exist only in XML and are never stored.
    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // Required in XML and stored in ID; this is not the key, and it is 0 when unset.
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    // This is the generated database key; it stays null until the session is first persisted.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // The setter only assigns the value; nothing converts startTime to milliseconds, so callers
    // must set both. For example, a session given only startTime keeps 0 here.
    @Basic
    @Column(name = "START_MILLIS")
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long value) {
        this.startTimeMillis = value;
    }

    @Basic
    @Column(name = "END_MILLIS")
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long value) {
        this.endTimeMillis = value;
    }

}
