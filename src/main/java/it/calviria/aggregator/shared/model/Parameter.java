/*
 * Names one parameter of a link together with its EParameter type, for XML only. There is no root
 * element annotation, so it appears only nested inside a Link.
 */
package it.calviria.aggregator.shared.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A parameter that a link takes: its name and type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter", propOrder = {
    "name",
    "type"
})
public class Parameter implements Serializable
{

    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String name;
    // Marked required in the schema; JAXB still produces an object with this null if it is absent
    // on input.
    @XmlElement(required = true)
    protected EParameter type;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public EParameter getType() {
        return type;
    }

    public void setType(EParameter value) {
        this.type = value;
    }

}
