/*
 * SettingsData is both a JPA entity and a JAXB root element. It holds a map of string keys to
 * SecretValue, a hypermedia element and a generated embedded id. The settings map is marshalled
 * through SecretMapAdapter and persisted as a many-to-one link that cascades every operation.
 * Hypermedia is marked transient on its getter, so it is written to XML but not stored. Equality
 * and hashing use jaxb2-commons strategies over settings and hypermedia only.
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

@Entity(name = "SettingsData")
@Table(name = "SETTINGSDATA")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettingsData", propOrder = { "settings", "hypermedia" })
@XmlRootElement(name = "SettingsData")
public class SettingsData implements Serializable, Equals, HashCode {

	private static final long serialVersionUID = 1L;

	// The adapter converts between the in-memory CustomSecretMap and the SecretMap type named
	// here, which is what JAXB writes and reads as the XML element.
	@XmlJavaTypeAdapter(SecretMapAdapter.class)
	@XmlElement(required = true, type = SecretMap.class)
	protected CustomSecretMap<String, SecretValue> settings;
	@XmlElement(required = true)
	protected Hypermedia hypermedia;
	// The id is an XML attribute and the JPA key, but equals and hashCode skip it. Two instances
	// with the same content and different ids therefore compare equal.
	@XmlAttribute(name = "embedded_id")
	protected Long embeddedId;

	/**
	 * Gets the value of the settings property.
	 * 
	 * @return possible object is {@link CustomSecretMap }
	 * 
	 */
	@ManyToOne(targetEntity = CustomSecretMap.class, cascade = { CascadeType.ALL })
	@JoinColumn(name = "SETTINGS_SETTINGSDATA_EMBEDD_0")
	public CustomSecretMap<String, SecretValue> getSettings() {
		return settings;
	}

	/**
	 * Sets the value of the settings property.
	 * 
	 * @param value
	 *            allowed object is {@link CustomSecretMap }
	 * 
	 */
	public void setSettings(CustomSecretMap<String, SecretValue> value) {
		this.settings = value;
	}

	/**
	 * Gets the value of the hypermedia property.
	 * 
	 * @return possible object is {@link Hypermedia }
	 * 
	 */
	@Transient
	public Hypermedia getHypermedia() {
		return hypermedia;
	}

	/**
	 * Sets the value of the hypermedia property.
	 * 
	 * @param value
	 *            allowed object is {@link Hypermedia }
	 * 
	 */
	public void setHypermedia(Hypermedia value) {
		this.hypermedia = value;
	}

	/**
	 * Gets the value of the embeddedId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	@Id
	@Column(name = "EMBEDDED_ID")
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Long getembedded_id() {
		return embeddedId;
	}

	/**
	 * Sets the value of the embeddedId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setembedded_id(Long value) {
		this.embeddedId = value;
	}

	// The instanceof test comes before the identity test, so a null argument returns false. The
	// strategy then decides each property in order and stops at the first mismatch.
	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
		if (!(object instanceof SettingsData)) {
			return false;
		}
		if (this == object) {
			return true;
		}
		final SettingsData that = ((SettingsData) object);
		{
			CustomSecretMap<String, SecretValue> lhsSettings;
			lhsSettings = this.getSettings();
			CustomSecretMap<String, SecretValue> rhsSettings;
			rhsSettings = that.getSettings();
			// Settings goes to the strategy unchanged, with no null-or-empty normalization. A null
			// map and an empty map are compared as they are.
			if (!strategy.equals(LocatorUtils.property(thisLocator, "settings", lhsSettings), LocatorUtils.property(thatLocator, "settings", rhsSettings), lhsSettings, rhsSettings)) {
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

	// Delegates with null locators and the shared JAXBEqualsStrategy, so comparison rules stay in
	// one place.
	public boolean equals(Object object) {
		final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
		return equals(null, null, object, strategy);
	}

	// Starts at 1 and folds in settings, then hypermedia, through the strategy. These are the same
	// properties equals compares, so equal objects hash alike. Because the id is excluded, the
	// hash does not change when persistence assigns it, which keeps the instance findable in
	// hash-based collections.
	public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
		int currentHashCode = 1;
		{
			CustomSecretMap<String, SecretValue> theSettings;
			theSettings = this.getSettings();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "settings", theSettings), currentHashCode, theSettings);
		}
		{
			Hypermedia theHypermedia;
			theHypermedia = this.getHypermedia();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hypermedia", theHypermedia), currentHashCode, theHypermedia);
		}
		return currentHashCode;
	}

	// Uses JAXBHashCodeStrategy to match the strategy used by equals(Object).
	public int hashCode() {
		final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
		return hashCode(null, strategy);
	}

}
