/*
 * Carries the list of links attached to a resource in XML. It has no persistence mapping, and the
 * entities that hold it mark their getters as transient.
 */
package it.calviria.aggregator.shared.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The links that go with a resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Hypermedia", propOrder = {
    "links"
})
@XmlRootElement(name = "Hypermedia")
public class Hypermedia implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "link")
    protected List<Link> links;

    public List<Link> getLinks() {
        // Creates an empty list on first read, so callers can append links directly and a
        // marshalled empty Hypermedia has no link elements.
        if (links == null) {
            links = new ArrayList<Link>();
        }
        return links;
    }

    public void setLinks(List<Link> value) {
        this.links = value;
    }

}
