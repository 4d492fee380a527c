/*
 * Describes one link for XML: its relation, target address, method, resource type and the
 * parameters it takes, written in that element order. There is no root element annotation, so it
 * is marshalled only inside an enclosing element such as Hypermedia.
 */
package it.calviria.aggregator.shared.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A link to a resource: its relation, address, method, media type and parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Link", propOrder = {
    "rel",
    "href",
    "method",
    "resourceType",
    "params"
})
public class Link implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected ERelations rel;
    @XmlElement(required = true)
    protected String href;
    @XmlElement(required = true)
    protected Methods method;
    @XmlElement(required = true)
    protected String resourceType;
    // Each parameter is written as a repeated "param" element; the list is created empty on first
    // read so callers can append to it.
    @XmlElement(name = "param")
    protected List<Parameter> params;

    public ERelations getRel() {
        return rel;
    }

    public void setRel(ERelations value) {
        this.rel = value;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public Methods getMethod() {
        return method;
    }

    public void setMethod(Methods value) {
        this.method = value;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String value) {
        this.resourceType = value;
    }

    public List<Parameter> getParams() {
        // Lazy creation means getParams never returns null, even after setParams(null).
        if (params == null) {
            params = new ArrayList<Parameter>();
        }
        return params;
    }

    public void setParams(List<Parameter> value) {
        this.params = value;
    }

}
