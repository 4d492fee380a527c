package it.calviria.aggregator.shared.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per EMediaType.</p>
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.</p>
 * <p>
 * <pre>
 * &lt;simpleType name="EMediaType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="application/vnd.ag+xml"/>
 *     &lt;enumeration value="application/vnd.ag+json"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "EMediaType")
@XmlEnum
public enum EMediaType {

    /**
     * Each constant holds its media-type string twice: once for XML and once for value(). The two
     * must match.
     */
    @XmlEnumValue("application/vnd.ag+xml")
    APPLICATION_VND_AG_XML("application/vnd.ag+xml"),
    @XmlEnumValue("application/vnd.ag+json")
    APPLICATION_VND_AG_JSON("application/vnd.ag+json");
    private final String value;

    EMediaType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Looks for an exact, case-sensitive match with the media-type string. Any other input, null
     * included, throws IllegalArgumentException.
     */
    public static EMediaType fromValue(String v) {
        for (EMediaType c: EMediaType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
