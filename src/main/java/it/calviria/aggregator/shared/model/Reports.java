/*
 * Maps a list of Report entries and a hypermedia block both to XML and to the REPORTS table. JAXB
 * binds the fields directly. The JPA provider goes through the annotated getters getReports,
 * getHypermedia and getembedded_id, so persistence mapping changes belong on those getters. The
 * generated embedded_id is the table key and an XML attribute, but equals and hashCode ignore it.
 * Both compare only the report list and the hypermedia, using the same null-or-empty rule, so
 * equal objects hash alike.
 */
package it.calviria.aggregator.shared.model;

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
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

/**
 * Joined inheritance means any subclass keeps its own fields in a separate table that shares the
 * EMBEDDED_ID key with REPORTS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reports", propOrder = {
    "reports",
    "hypermedia"
})
@XmlRootElement(name = "Reports")
@Entity(name = "Reports")
@Table(name = "REPORTS")
@Inheritance(strategy=InheritanceType.JOINED)
public class Reports implements Serializable, Equals, HashCode
{

    private static final long serialVersionUID = 1L;
    // Each entry becomes a repeated element named Reports, the same name as the root element. In
    // the database, Report rows carry REPORTS_REPORTS_EMBEDDED_ID pointing back to this row.
    @XmlElement(name = "Reports")
    protected List<Report> reports;
    // Required in the XML, but the getter is marked transient, so JPA never stores it and does not
    // restore it when the entity is loaded.
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Gets the value of the reports property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReports().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Report }
     * 
     * 
     * @return
     *     The value of the reports property.
     */
    @OneToMany(targetEntity = Report.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "REPORTS_REPORTS_EMBEDDED_ID")
    public List<Report> getReports() {
        // Creating the list on first access means callers never get null, and an object read with
        // no Reports elements still returns an empty, editable list.
        if(reports == null){
            reports = new ArrayList<Report>();
        }
        return this.reports;
    }

    // Keeps the reference as given, with no copy. Passing null is allowed because the next
    // getReports call creates a fresh empty list.
    public void setReports(List<Report> reports) {
        this.reports = reports;
    }

    /**
     * Gets the value of the hypermedia property.
     * 
     * @return
     *     possible object is
     *     {@link Hypermedia }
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
     *     allowed object is
     *     {@link Hypermedia }
     *     
     */
    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // Stays null until the JPA provider assigns a value on persist. An embedded_id attribute read
    // from XML lands in the same field.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // Checks the type before identity, so null or a foreign type returns false at once. Then
    // compares reports and hypermedia in that order, stopping at the first difference.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Reports)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Reports that = ((Reports) object);
        {
            List<Report> lhsReports;
            // Reading the field instead of the getter avoids creating a list as a side effect.
            // Folding empty into null makes an untouched object and one whose list was cleared
            // compare equal.
            lhsReports = (((this.reports != null)&&(!this.reports.isEmpty()))?this.getReports():null);
            List<Report> rhsReports;
            rhsReports = (((that.reports != null)&&(!that.reports.isEmpty()))?that.getReports():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "reports", lhsReports), LocatorUtils.property(thatLocator, "reports", rhsReports), lhsReports, rhsReports)) {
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

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            List<Report> theReports;
            // Seeds with 1 and folds reports then hypermedia through the strategy. The list is
            // normalized exactly as in equals, so a null list and an empty one give the same hash.
            theReports = (((this.reports != null)&&(!this.reports.isEmpty()))?this.getReports():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "reports", theReports), currentHashCode, theReports);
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
