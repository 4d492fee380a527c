/*
 * Entity and XML element for one condition of the catalogue. It carries a value that must be
 * unique in the database, a description and hypermedia. There are two identifiers: id is an
 * ordinary column exposed as an XML attribute, while embedded_id is the generated database primary
 * key. Hypermedia appears in XML but is not stored.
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
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A clinical condition of the catalogue, known by its (upper-case) value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClinicalCondition", propOrder = {
    "value",
    "description",
    "hypermedia"
})
@XmlRootElement(name = "ClinicalCondition")
@Entity(name = "ClinicalCondition")
@Table(name = "CLINICALCONDITION")
@Inheritance(strategy=InheritanceType.JOINED)
public class ClinicalCondition implements Serializable
{

    private static final long serialVersionUID = 1L;
    // Required by the XML schema, yet nothing in this class checks that it is set.
    @XmlElement(required = true)
    protected String value;
    @XmlElement(required = true)
    protected String description;
    // Marshalled to XML but @Transient for JPA, so it is null after a load until someone sets it.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    // unique = true means inserting a second condition with the same value fails in the database.
    @Basic
    @Column(name = "VALUE_", length = 255, unique=true)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // A primitive, so an unset id reads as 0. Precision 20 and scale 0 make it a whole-number
    // column.
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    // The real primary key, distinct from id; it is null until persisted.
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
