package it.calviria.aggregator.shared.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per EParameter.</p>
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.</p>
 * <p>
 * <pre>
 * &lt;simpleType name="EParameter">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="LONG"/>
 *     &lt;enumeration value="STRING"/>
 *     &lt;enumeration value="DOUBLE"/>
 *     &lt;enumeration value="BOOLEAN"/>
 *     &lt;enumeration value="EVENT"/>
 *     &lt;enumeration value="SESSION"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "EParameter")
@XmlEnum
public enum EParameter {

    /**
     * The constant names are the XML values. Renaming one changes the wire format.
     */
    LONG,
    STRING,
    DOUBLE,
    BOOLEAN,
    EVENT,
    SESSION;

    public String value() {
        return name();
    }

    /**
     * Goes through valueOf. An unknown name throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static EParameter fromValue(String v) {
        return valueOf(v);
    }

}
