/*
 * Maps an accounts resource two ways at once. XML binding goes through the fields, and JPA binding
 * goes through the annotated getters. That lets the two mappings differ: hypermedia is written to
 * XML but never stored, and the generated id is stored in EMBEDDED_ID and written as the
 * embedded_id attribute. Equality and hashing go through the jaxb2-commons strategy calls and look
 * only at accounts and hypermedia, so two rows with different ids but the same content compare
 * equal.
 */
package it.calviria.aggregator.shared.model;

import it.calviria.aggregator.custom.mappings.CustomSecretMap;
import it.calviria.aggregator.custom.mappings.SecretMapAdapter;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

/**
 * <p>Classe Java per AccountsData complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountsData", propOrder = {
    "accounts",
    "hypermedia"
})
@XmlRootElement(name = "AccountsData")
@Entity(name = "AccountsData")
@Table(name = "ACCOUNTSDATA")
@Inheritance(strategy = InheritanceType.JOINED )
public class AccountsData
    implements Serializable, Equals, HashCode
{

	private static final long serialVersionUID = 1L;

	// The XML shape of this field comes from SecretMapAdapter, which marshals it as a SecretMap
	// rather than as a CustomSecretMap.
	@XmlElement(required = true, type = SecretMap.class)
	@XmlJavaTypeAdapter(SecretMapAdapter.class)
	protected CustomSecretMap<String, SecretValue> accounts;

	@XmlElement(required = true)
	protected Hypermedia hypermedia;
	
	// This id is written as an XML attribute, not an element, and its value is generated by the
	// persistence provider. Set it by hand only when the row already exists.
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;
	
	// Because @Id is on a getter, JPA uses property access, so new mapping annotations must go on
	// getters, not fields. The map is its own entity, linked by a foreign key column in
	// ACCOUNTSDATA, and every entity operation cascades to it.
	@ManyToOne(targetEntity = CustomSecretMap.class, cascade = {
			CascadeType.ALL
	})
    @JoinColumn( name="ACCOUNTS_ACCOUNTSDATA_EMBEDD_0" )	
	public CustomSecretMap<String, SecretValue> getAccounts() {
		return accounts;
	}

	public void setAccounts(CustomSecretMap<String, SecretValue> value) {
		this.accounts = value;
	}
	// @Transient keeps hypermedia out of the database, so an instance loaded through JPA has null
	// hypermedia until the caller sets it again.
	@Transient
	public Hypermedia getHypermedia() {
		return hypermedia;
	}

	public void setHypermedia(Hypermedia value) {
		this.hypermedia = value;
	}
	@Id
	@Column(name="EMBEDDED_ID")
	@GeneratedValue( strategy = GenerationType.AUTO )
	public Long getembedded_id() {
		return embeddedId;
	}

	public void setembedded_id(Long value) {
		this.embeddedId = value;
	}
	// The type check also returns false for null, before the identity shortcut. After that,
	// accounts and then hypermedia are compared through the strategy, stopping at the first
	// mismatch. embeddedId is left out on purpose, which keeps this method consistent with
	// hashCode.
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof AccountsData)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final AccountsData that = ((AccountsData) object);
        {
            CustomSecretMap<String, SecretValue> lhsAccounts;
            lhsAccounts = this.getAccounts();
            CustomSecretMap<String, SecretValue> rhsAccounts;
            rhsAccounts = that.getAccounts();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "accounts", lhsAccounts), LocatorUtils.property(thatLocator, "accounts", rhsAccounts), lhsAccounts, rhsAccounts)) {
                return false;
            }
        }
        {
            Hypermedia lhsHypermedia;
            lhsHypermedia = this.getHypermedia();
            Hypermedia rhsHypermedia;
            rhsHypermedia = that.getHypermedia();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "hypermedia", lhsHypermedia), LocatorUtils.property(thatLocator, "hypermedia", rhsHypermedia), lhsHypermedia, rhsHypermedia)) {
                return false;
            }
        }
        return true;
    }

    // Passing null locators means no property path is tracked. The shared JAXB strategy instance
    // does the field-by-field comparison.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    // The hash starts at 1 and folds in accounts, then hypermedia, through the strategy. Changing
    // that order or the set of fields changes every hash, and any change to the fields must be
    // matched in equals.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CustomSecretMap<String, SecretValue> theAccounts;
            theAccounts = this.getAccounts();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "accounts", theAccounts), currentHashCode, theAccounts);
        }
        {
            Hypermedia theHypermedia;
            theHypermedia = this.getHypermedia();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

}
