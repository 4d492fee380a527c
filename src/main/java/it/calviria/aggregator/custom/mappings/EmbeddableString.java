package it.calviria.aggregator.custom.mappings;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * A map key holding one string, stored in the STRING column of the map's join table. Two keys are
 * equal when their strings are, and the string is what a key prints as.
 */
@Embeddable
public class EmbeddableString implements Serializable {
	private static final long serialVersionUID = -2315785139120418874L;

	@Column(name = "STRING")
	private String string;

	/**
	 * JPA requires this no-argument constructor for embeddables.
	 */
	public EmbeddableString()
	{
	}

	public EmbeddableString(String string)
	{
		this.string = string;
	}

	public static EmbeddableString fromString(String string)
	{
		return new EmbeddableString(string);
	}

	public String getString()
	{
		return string;
	}

	public void setString(String string)
	{
		this.string = string;
	}

	@Override
	public boolean equals(Object object)
	{
		// Two keys with null strings are equal. equals and hashCode both use only the string, so
		// map lookups stay consistent.
		return object instanceof EmbeddableString && java.util.Objects.equals(string, ((EmbeddableString) object).string);
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hashCode(string);
	}

	@Override
	public String toString()
	{
		// Returns null when no string has been set.
		return string;
	}

}
