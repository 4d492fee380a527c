package it.calviria.aggregator.shared.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java per ERelations.</p>
 * 
 * <p>Il seguente frammento di schema specifica il contenuto previsto contenuto in questa classe.</p>
 * <p>
 * <pre>
 * &lt;simpleType name="ERelations">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="entrypoint"/>
 *     &lt;enumeration value="login"/>
 *     &lt;enumeration value="logout"/>
 *     &lt;enumeration value="ask_pwd_reset"/>
 *     &lt;enumeration value="new_password"/>
 *     &lt;enumeration value="register"/>
 *     &lt;enumeration value="relations"/>
 *     &lt;enumeration value="describedby"/>
 *     &lt;enumeration value="users"/>
 *     &lt;enumeration value="sessions"/>
 *     &lt;enumeration value="settings"/>
 *     &lt;enumeration value="accounts"/>
 *     &lt;enumeration value="events"/>
 *     &lt;enumeration value="goals"/>
 *     &lt;enumeration value="reminders"/>
 *     &lt;enumeration value="symptoms"/>
 *     &lt;enumeration value="educationals"/>
 *     &lt;enumeration value="reports"/>
 *     &lt;enumeration value="workouts"/>
 *     &lt;enumeration value="self"/>
 *     &lt;enumeration value="up"/>
 *     &lt;enumeration value="next"/>
 *     &lt;enumeration value="prev"/>
 *     &lt;enumeration value="conditions"/>
 *     &lt;enumeration value="add"/>
 *     &lt;enumeration value="add_events"/>
 *     &lt;enumeration value="add_sessions"/>
 *     &lt;enumeration value="add_goals"/>
 *     &lt;enumeration value="add_reminders"/>
 *     &lt;enumeration value="add_symptoms"/>
 *     &lt;enumeration value="add_workouts"/>
 *     &lt;enumeration value="add_educationals"/>
 *     &lt;enumeration value="add_reports"/>
 *     &lt;enumeration value="update"/>
 *     &lt;enumeration value="delete"/>
 *     &lt;enumeration value="events_query"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ERelations")
@XmlEnum
public enum ERelations {


    /**
     * Entry point dell'applicazione del repository REST
     * 
     */
    @XmlEnumValue("entrypoint")
    ENTRYPOINT("entrypoint"),
    /**
     * Each constant's XML value and stored value must be the same string, because XML binding uses
     * the annotation and fromValue uses the field.
     */
    @XmlEnumValue("login")
    LOGIN("login"),
    @XmlEnumValue("logout")
    LOGOUT("logout"),
    @XmlEnumValue("ask_pwd_reset")
    ASK_PWD_RESET("ask_pwd_reset"),
    @XmlEnumValue("new_password")
    NEW_PASSWORD("new_password"),
    @XmlEnumValue("register")
    REGISTER("register"),
    @XmlEnumValue("relations")
    RELATIONS("relations"),
    @XmlEnumValue("describedby")
    DESCRIBEDBY("describedby"),
    @XmlEnumValue("users")
    USERS("users"),
    @XmlEnumValue("sessions")
    SESSIONS("sessions"),
    @XmlEnumValue("settings")
    SETTINGS("settings"),
    @XmlEnumValue("accounts")
    ACCOUNTS("accounts"),
    @XmlEnumValue("events")
    EVENTS("events"),
    @XmlEnumValue("goals")
    GOALS("goals"),
    @XmlEnumValue("reminders")
    REMINDERS("reminders"),
    @XmlEnumValue("symptoms")
    SYMPTOMS("symptoms"),
    @XmlEnumValue("educationals")
    EDUCATIONALS("educationals"),
    @XmlEnumValue("reports")
    REPORTS("reports"),
    @XmlEnumValue("workouts")
    WORKOUTS("workouts"),
    /**
     * These navigation relations come before the add and update action relations. Order only
     * matters for values() and ordinal(), so anything that depends on the ordinal breaks if
     * constants are reordered.
     */
    @XmlEnumValue("self")
    SELF("self"),
    @XmlEnumValue("up")
    UP("up"),
    @XmlEnumValue("next")
    NEXT("next"),
    @XmlEnumValue("prev")
    PREV("prev"),
    @XmlEnumValue("conditions")
    CONDITIONS("conditions"),
    @XmlEnumValue("add")
    ADD("add"),
    @XmlEnumValue("add_events")
    ADD_EVENTS("add_events"),
    @XmlEnumValue("add_sessions")
    ADD_SESSIONS("add_sessions"),
    @XmlEnumValue("add_goals")
    ADD_GOALS("add_goals"),
    @XmlEnumValue("add_reminders")
    ADD_REMINDERS("add_reminders"),
    @XmlEnumValue("add_symptoms")
    ADD_SYMPTOMS("add_symptoms"),
    @XmlEnumValue("add_workouts")
    ADD_WORKOUTS("add_workouts"),
    @XmlEnumValue("add_educationals")
    ADD_EDUCATIONALS("add_educationals"),
    @XmlEnumValue("add_reports")
    ADD_REPORTS("add_reports"),
    @XmlEnumValue("update")
    UPDATE("update"),
    @XmlEnumValue("delete")
    DELETE("delete"),
    @XmlEnumValue("events_query")
    EVENTS_QUERY("events_query");
    /**
     * This is the lowercase relation name used on the wire. It is not the constant's name.
     */
    private final String value;

    ERelations(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant and compares the value exactly and case-sensitively, so "SELF" does not
     * match. Unknown input or null throws IllegalArgumentException.
     */
    public static ERelations fromValue(String v) {
        for (ERelations c: ERelations.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
