/*
 * Holds one user's list of Event objects so that the same object can be bound to XML and stored
 * through JPA. JAXB reads and writes the fields directly, while JPA maps the annotated getters. As
 * a result, the event list is stored as a one-to-many association and the hypermedia links appear
 * only in XML. The generated embedded_id is the database key. Cascading every operation means
 * saving, merging or removing an Events row does the same to its Event rows.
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

/**
 * The events of a user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Events", propOrder = {
    "events",
    "hypermedia"
})
@XmlRootElement(name = "Events")
@Entity(name = "Events")
@Table(name = "EVENTS")
@Inheritance(strategy=InheritanceType.JOINED)
public class Events implements Serializable
{

    private static final long serialVersionUID = 1L;
    // Each event is written as its own repeated "Events" element, in the order the list holds
    // them.
    @XmlElement(name = "Events")
    protected List<Event> events;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    // With a join column on a one-to-many, the foreign key EVENTS_EVENTS_EMBEDDED_ID sits in each
    // Event's table and points back at this row's EMBEDDED_ID.
    @OneToMany(targetEntity = Event.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "EVENTS_EVENTS_EMBEDDED_ID")
    public List<Event> getEvents() {
        // Creates an empty list on first read, so callers and the persistence provider can add to
        // it without a null check; a null passed to setEvents is replaced here on the next read.
        if (events == null) {
            events = new ArrayList<Event>();
        }
        return events;
    }

    public void setEvents(List<Event> value) {
        this.events = value;
    }

    // Transient keeps the links out of the database; JAXB still marshals them because it uses
    // field access.
    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // The key stays null until the entity is persisted; AUTO leaves the generation scheme to the
    // provider, and the getter name gives the JPA property name embedded_id.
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
