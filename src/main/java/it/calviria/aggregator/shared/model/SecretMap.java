/*
 * Holds an ordered list of Secret entries for XML and JPA. Each entry becomes a secret element and
 * a row linked back by SECRETS_SECRETMAP_EMBEDDED_ID. The class-level adapter tells JAXB to
 * convert this type through SecretMapAdapter wherever it is used as a property. Equality and
 * hashing look only at the secrets, treating a missing list and an empty one as the same.
 */
package it.calviria.aggregator.shared.model;

import it.calviria.aggregator.custom.mappings.SecretMapAdapter;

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
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecretMap", propOrder = {
    "secrets"
})
@Entity(name = "SecretMap")
@Table(name = "SECRETMAP")
@Inheritance(strategy=InheritanceType.JOINED)
@XmlJavaTypeAdapter(SecretMapAdapter.class)
public class SecretMap implements Serializable, Equals, HashCode
{

    private static final long serialVersionUID = 1L;
    // List order follows the order of secret elements read from XML. Nothing here rejects two
    // secrets with the same key.
    @XmlElement(name = "secret")
    protected List<Secret> secrets;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Gets the value of the secrets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSecrets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Secret }
     * 
     * 
     * @return
     *     The value of the secrets property.
     */
    @OneToMany(targetEntity = Secret.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "SECRETS_SECRETMAP_EMBEDDED_ID")
    public List<Secret> getSecrets() {
        // Creating the list on first access means callers never get null and can add entries
        // straight away.
        if(secrets == null){
            secrets = new ArrayList<Secret>();
        }
        return this.secrets;
    }

    // Stores the given list itself. A later getSecrets returns that same instance, or a new empty
    // list if null was passed.
    public void setSecrets(List<Secret> Secrets) {
        this.secrets = Secrets;
    }

    // Stays null until the JPA provider assigns it on persist. An embedded_id attribute read from
    // XML fills the same field.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // Returns false for null or another type and true for the same instance. Otherwise it compares
    // only the secrets list, leaving out the generated embedded_id, so two rows with the same
    // entries are equal.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof SecretMap)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final SecretMap that = ((SecretMap) object);
        {
            List<Secret> lhsSecrets;
            // For example, a map never touched and a map whose list was cleared both yield null
            // here, so they compare equal. The field is read directly so the check does not
            // allocate a list.
            lhsSecrets = (((this.secrets != null)&&(!this.secrets.isEmpty()))?this.getSecrets():null);
            List<Secret> rhsSecrets;
            rhsSecrets = (((that.secrets != null)&&(!that.secrets.isEmpty()))?that.getSecrets():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "secrets", lhsSecrets), LocatorUtils.property(thatLocator, "secrets", rhsSecrets), lhsSecrets, rhsSecrets)) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            List<Secret> theSecrets;
            // Applies the same normalization as equals and seeds with 1, so every empty map hashes
            // to one value.
            theSecrets = (((this.secrets != null)&&(!this.secrets.isEmpty()))?this.getSecrets():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "secrets", theSecrets), currentHashCode, theSecrets);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
