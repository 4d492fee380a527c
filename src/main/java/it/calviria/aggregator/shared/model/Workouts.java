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
 * The Workouts wrapper has no XmlRootElement, so it is only marshalled inside another element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Workouts", propOrder = {
    "workouts",
    "hypermedia"
})
@XmlRootElement(name = "Workouts")
@Entity(name = "Workouts")
@Table(name = "WORKOUTS")
@Inheritance(strategy = InheritanceType.JOINED)
public class Workouts
    implements Serializable, Equals, HashCode
{

    private final static long serialVersionUID = 1L;
    // Each list item is written as an element named "Workouts".
    @XmlElement(name = "Workouts")
    protected List<Workout> workouts;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;

    /**
     * Gets the value of the workouts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWorkouts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Workout }
     * 
     * 
     */
    @OneToMany(targetEntity = Workout.class, cascade = {
        CascadeType.ALL
    })
    @JoinColumn(name = "WORKOUTS_WORKOUTS_EMBEDDED_ID")
    public List<Workout> getWorkouts() {
        // The list is created on first access, so callers never get null and can add to it
        // directly.
        if (workouts == null) {
            workouts = new ArrayList<Workout>();
        }
        return this.workouts;
    }

    /**
     * Legt den Wert der workouts-Eigenschaft fest.
     * 
     * @param workouts
     *     allowed object is
     *     {@link List }
     *     
     */
    public void setWorkouts(List<Workout> workouts) {
        // The given list is kept by reference, and null is accepted; the next call to getWorkouts
        // replaces it with an empty list.
        this.workouts = workouts;
    }

    /**
     * Ruft den Wert der hypermedia-Eigenschaft ab.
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
     * Legt den Wert der hypermedia-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Hypermedia }
     *     
     */
    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    /**
     * Ruft den Wert der embeddedId-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    /**
     * Legt den Wert der embeddedId-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof Workouts)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final Workouts that = ((Workouts) object);
        {
            List<Workout> lhsWorkout;
            // A null list and an empty list both become null here, so they count as equal; reading
            // the field directly means no list is created.
            lhsWorkout = ((this.workouts != null)&&(!this.workouts.isEmpty()) ?this.getWorkouts():null);
            List<Workout> rhsWorkout;
            rhsWorkout = ((that.workouts != null)&&(!that.workouts.isEmpty())?that.getWorkouts():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "workouts", lhsWorkout), LocatorUtils.property(thatLocator, "workouts", rhsWorkout), lhsWorkout, rhsWorkout)) {
                return false;
            }
        }
        {
            Hypermedia lhsHypermedia;
            lhsHypermedia = this.getHypermedia();
            Hypermedia rhsHypermedia;
            rhsHypermedia = that.getHypermedia();
            // embeddedId is left out of the comparison, so persisted identity does not affect
            // equality.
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
            List<Workout> theWorkout;
            // This uses the same null-or-empty rule as equals, so equal objects hash alike.
            theWorkout = ((this.workouts != null)&&(!this.workouts.isEmpty()) ?this.getWorkouts():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "workouts", theWorkout), currentHashCode, theWorkout);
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
