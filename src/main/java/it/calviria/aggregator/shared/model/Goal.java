/*
 * Describes a goal with its measurements, dates, custom attributes, nested sub goals and an
 * optional clinical condition, bound both to XML and to JPA. JAXB works on the fields, and JPA
 * works through the annotated getters, so each getter's annotations decide the column or
 * association and each field's annotations decide the XML element or attribute. The two sets
 * overlap only partly: the hypermedia goes only to XML, and the start and end milliseconds go only
 * to the database. The XML id and the database key are separate values. The class never computes
 * anything itself; every getter returns its field and every setter overwrites it.
 */
package it.calviria.aggregator.shared.model;

import it.calviria.aggregator.custom.mappings.AttributeMapAdapter;
import it.calviria.aggregator.custom.mappings.CustomAttributeMap;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A goal, either a template of a clinical condition or a PERSONAL goal of a user, with its
 * sub goals. The start and end dates are also kept as milliseconds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Goal", propOrder = {
    "name",
    "description",
    "type",
    "goalType",
    "status",
    "importance",
    "notificationFrequency",
    "additionalInfo",
    "initialMeasurement",
    "targetMeasurement",
    "measurementUnit",
    "operator",
    "progress",
    "reminderCategory",
    "startDate",
    "endDate",
    "attributes",
    "subGoals",
    "condition",
    "hypermedia"
})
@XmlRootElement(name = "Goal")
@Entity(name = "Goal")
@Table(name = "GOAL")
@Inheritance(strategy=InheritanceType.JOINED)
public class Goal implements Serializable
{

    // Kept at 1; changing it makes instances serialized earlier unreadable.
    private static final long serialVersionUID = 1L;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    @XmlElement(required = true)
    protected String type;
    @XmlElement(required = true)
    protected String goalType;
    @XmlElement(required = true)
    protected String status;
    @XmlElement(required = true)
    protected String importance;
    @XmlElement(required = true)
    protected String notificationFrequency;
    @XmlElement(required = true)
    protected String additionalInfo;
    // Boxed Doubles, so a measurement may be absent; the value null is stored as a NULL column
    // rather than 0.
    @XmlElement(required = true)
    protected Double initialMeasurement;
    @XmlElement(required = true)
    protected Double targetMeasurement;
    @XmlElement(required = true)
    protected String measurementUnit;
    // Serialized by constant name both in XML and, through the STRING mapping below, in the
    // OPERATOR_ column.
    @XmlElement(required = true)
    protected MetricOperator operator;
    @XmlElement(required = true)
    protected Double progress;
    @XmlElement(required = true)
    protected String reminderCategory;
    // Dates are kept as free text here; nothing in this class parses them or checks them against
    // the millisecond fields.
    @XmlElement(required = true)
    protected String startDate;
    @XmlElement(required = true)
    protected String endDate;
    // The adapter turns the CustomAttributeMap into an AttributeMap for XML and back, because JAXB
    // binds the declared AttributeMap type instead of the map class.
    @XmlElement(required = true, type = AttributeMap.class)
    @XmlJavaTypeAdapter(value = AttributeMapAdapter.class)
    protected CustomAttributeMap<String, EntryValue> attributes;
    // Sub goals nest recursively as repeated "subGoal" elements; unlike the list in Events, this
    // list is not created on demand and may be null.
    @XmlElement(name = "subGoal")
    protected List<Goal> subGoals;
    @XmlElement(required = true)
    protected ClinicalCondition condition;
    @XmlElement(required = true)
    protected Hypermedia hypermedia;
    // The id attribute is required in XML and stored in the plain ID column; it is not the
    // database key, and being a primitive it reads 0 when never set.
    @XmlAttribute(name = "id", required = true)
    protected long id;
    @XmlAttribute(name = "embedded_id")
    protected Long embeddedId;
    // XmlTransient keeps the milliseconds out of XML while the getters below still persist them.
    @XmlTransient
    protected long startTimeMillis;
    @XmlTransient
    protected long endTimeMillis;

    // Every text column in this class is declared with a length of 255 characters.
    @Basic
    @Column(name = "NAME", length = 255)
    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    @Basic
    @Column(name = "TYPE_", length = 255)
    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    @Basic
    @Column(name = "GOALTYPE", length = 255)
    public String getGoalType() {
        return goalType;
    }

    public void setGoalType(String value) {
        this.goalType = value;
    }

    @Basic
    @Column(name = "STATUS", length = 255)
    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    @Basic
    @Column(name = "IMPORTANCE", length = 255)
    public String getImportance() {
        return importance;
    }

    public void setImportance(String value) {
        this.importance = value;
    }

    @Basic
    @Column(name = "NOTIFICATIONFREQUENCY", length = 255)
    public String getNotificationFrequency() {
        return notificationFrequency;
    }

    public void setNotificationFrequency(String value) {
        this.notificationFrequency = value;
    }

    @Basic
    @Column(name = "ADDITIONALINFO", length = 255)
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String value) {
        this.additionalInfo = value;
    }

    @Basic
    @Column(name = "INITIALMEASUREMENT")
    public Double getInitialMeasurement() {
        return initialMeasurement;
    }

    public void setInitialMeasurement(Double value) {
        this.initialMeasurement = value;
    }

    @Basic
    @Column(name = "TARGETMEASUREMENT")
    public Double getTargetMeasurement() {
        return targetMeasurement;
    }

    public void setTargetMeasurement(Double value) {
        this.targetMeasurement = value;
    }

    @Basic
    @Column(name = "MEASUREMENTUNIT", length = 255)
    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String value) {
        this.measurementUnit = value;
    }

    // STRING storage writes the constant's name, so reordering MetricOperator leaves stored rows
    // valid, but renaming a constant does not.
    @Enumerated(EnumType.STRING)
    @Column(name = "OPERATOR_")
    public MetricOperator getOperator() {
        return operator;
    }

    public void setOperator(MetricOperator value) {
        this.operator = value;
    }

    @Basic
    @Column(name = "PROGRESS")
    public Double getProgress() {
        return progress;
    }

    public void setProgress(Double value) {
        this.progress = value;
    }

    @Basic
    @Column(name = "REMINDERCATEGORY", length = 255)
    public String getReminderCategory() {
        return reminderCategory;
    }

    public void setReminderCategory(String value) {
        this.reminderCategory = value;
    }

    @Basic
    @Column(name = "STARTDATE", length = 255)
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    @Basic
    @Column(name = "ENDDATE", length = 255)
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }

    // Cascading every operation saves and removes the attribute map together with the goal;
    // ATTRIBUTES__GOAL_EMBEDDED_ID in GOAL points at the map's row.
    @ManyToOne(targetEntity = CustomAttributeMap.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "ATTRIBUTES__GOAL_EMBEDDED_ID")
    public CustomAttributeMap<String, EntryValue> getAttributes() {
        return attributes;
    }

    public void setAttributes(CustomAttributeMap<String, EntryValue> value) {
        this.attributes = value;
    }

    // Each sub goal row carries SUBGOALS_GOAL_EMBEDDED_ID pointing at its parent goal; cascading
    // every operation stores and deletes the whole tree from the top goal down.
    @OneToMany(targetEntity = Goal.class, cascade = {CascadeType.ALL})
    @JoinColumn(name = "SUBGOALS_GOAL_EMBEDDED_ID")
    public List<Goal> getSubGoals() {
        return subGoals;
    }

    public void setSubGoals(List<Goal> value) {
        this.subGoals = value;
    }

    // There is no cascade here, so saving a goal does not save its condition; the
    // ClinicalCondition must already be stored, and many goals may share one.
    @ManyToOne(targetEntity = ClinicalCondition.class)
    @JoinColumn(name = "CONDITION_GOAL_EMBEDDED_ID")
    public ClinicalCondition getCondition() {
        return condition;
    }

    public void setCondition(ClinicalCondition value) {
        this.condition = value;
    }

    // The links exist only in XML; JAXB still marshals them because it uses field access.
    @Transient
    public Hypermedia getHypermedia() {
        return hypermedia;
    }

    public void setHypermedia(Hypermedia value) {
        this.hypermedia = value;
    }

    // The column is declared with precision 20 and scale 0, wide enough for any long.
    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    // This is the database key; it is null until persisted, and the provider picks the generation
    // scheme.
    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getembedded_id() {
        return embeddedId;
    }

    public void setembedded_id(Long value) {
        this.embeddedId = value;
    }

    // Stored in START_MILLIS. The setter only assigns the value, so the caller must keep it
    // matched to startDate; for example, setting startDate alone leaves this at its old value or
    // 0.
    @Basic
    @Column(name = "START_MILLIS")
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long value) {
        this.startTimeMillis = value;
    }

    // Stored in END_MILLIS; like the start value, it is never derived from endDate.
    @Basic
    @Column(name = "END_MILLIS")
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long value) {
        this.endTimeMillis = value;
    }

}
