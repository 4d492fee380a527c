/*
 * Represents a symptom, holding only a reference to a clinical condition plus its identifiers, for
 * XML through the fields and JPA through the getters. The hypermedia links appear only in XML. The
 * condition is referenced but never saved with the symptom. The required id attribute goes to the
 * ID column, and the generated embedded_id is the key of the SYMPTOM table.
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
 * A symptom of a clinical condition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Symptom", propOrder = {
    "condition",
    "hypermedia"
})
@XmlRootElement(name = "Symptom")
@Entity(name = "Symptom")
@Table(name = "SYMPTOM")
@Inheritance(strategy=InheritanceType.JOINED)
public class Symptom implements Serializable
{

    private static final long serialVersionUID = 1L;
    // The whole condition is marshalled inline as a nested element, while the database keeps only
    // its key.
    @XmlElement(required = true)
    protected ClinicalCondition condition;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    // There is no cascade, so the referenced ClinicalCondition must already exist when the symptom
    // is saved; many symptoms may share one condition.
    @ManyToOne(targetEntity = ClinicalCondition.class)
    @JoinColumn(name = "CONDITION_SYMPTOM_EMBEDDED_ID")
    public ClinicalCondition getCondition() {
        return condition;
    }

    public void setCondition(ClinicalCondition value) {
        this.condition = value;
    }

    // Transient keeps the links out of SYMPTOM; field access still writes them to XML.
    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // Declared with precision 20 and scale 0; it is not the key, and a primitive left unset stores
    // 0.
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    // The generated key is null until persisted; AUTO lets the provider choose how to generate it.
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
