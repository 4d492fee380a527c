/*
 * Pairs a link relation type with its description and its own links, for XML only. Unlike the
 * entities, its hypermedia getter carries no Transient mark, because nothing here is mapped to a
 * database.
 */
package it.calviria.aggregator.shared.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A link relation and its description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Relation", propOrder = {
    "type",
    "description",
    "hypermedia"
})
@XmlRootElement(name = "Relation")
public class Relation implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected ERelations type;
    @XmlElement(required = true)
    protected String description;
    // The links nest inside the relation element, after type and description, as propOrder sets.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;

    public ERelations getType() {
        return type;
    }

    public void setType(ERelations value) {
        this.type = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

}
