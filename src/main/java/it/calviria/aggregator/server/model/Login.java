/*
 * JPA entity for a row of LOGIN. It holds a generated key, the owning user's id as a plain number
 * column rather than a relation, a unique username, the password and an admin flag. Mapping
 * annotations sit on the getters, so the provider reads and writes through these accessors.
 */
package it.calviria.aggregator.server.model;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The credentials of a user: its unique username, its password, the id of the user it belongs to
 * and whether it has administrative rights.
 */
@Entity(name = "Login")
@Table(name = "LOGIN")
public class Login implements Serializable
{

    private static final long serialVersionUID = 1L;
    /**
     * Null until the entity is persisted. GenerationType.AUTO leaves the choice of strategy to the
     * provider.
     */
    protected Long embeddedId;
    /**
     * A primitive, so an unset user id reads as 0.
     */
    protected long userId;
    protected String username;
    protected String password;
    protected boolean admin;

    @Id
    @Column(name = "EMBEDDED_ID")
    @GeneratedValue(strategy = GenerationType.AUTO)
    public Long getEmbeddedId() {
        return embeddedId;
    }

    public void setEmbeddedId(Long value) {
        this.embeddedId = value;
    }

    @Basic
    @Column(name = "ID", precision = 20, scale = 0)
    public long getUserId() {
        return userId;
    }

    public void setUserId(long value) {
        this.userId = value;
    }

    /**
     * unique = true makes the database reject a second row with the same username.
     * AuthService.register also checks for the name before creating a login.
     */
    @Basic
    @Column(name = "USERNAME", length = 255, unique = true)
    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Stores whatever the setter receives; the register endpoint passes the result of
     * AuthorizationRequestHandler.hashPassword.
     */
    @Basic
    @Column(name = "PASSWORD", length = 255)
    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    @Basic
    @Column(name = "ADMIN")
    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean value) {
        this.admin = value;
    }

}
