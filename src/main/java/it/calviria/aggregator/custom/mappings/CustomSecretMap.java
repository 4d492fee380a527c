/*
 * Persists a map of SecretValue objects keyed by EmbeddableString in table SECRETS, under a
 * generated EMBEDDED_ID. XML binding goes through SecretMapAdapter, and JSON goes through
 * CustomSecretSerializer and CustomSecretDeserializer. Those classes fill an instance by calling
 * getSecrets() and putting into the returned map, which relies on that getter never returning
 * null.
 */
package it.calviria.aggregator.custom.mappings;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import it.calviria.aggregator.custom.serialize.CustomSecretDeserializer;
import it.calviria.aggregator.custom.serialize.CustomSecretSerializer;
import it.calviria.aggregator.shared.model.SecretValue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(SecretMapAdapter.class)
@Entity(name="CustomSecretMap")
@Table(name="SECRETS")
@Inheritance(strategy = InheritanceType.JOINED)
@JsonSerialize(using=CustomSecretSerializer.class)
@JsonDeserialize(using=CustomSecretDeserializer.class)
public class CustomSecretMap <K, V> implements Serializable {
	private static final long serialVersionUID = 7287544767285858923L;

	/**
	 * The persistence provider assigns this on persist. It stays null on new instances unless the
	 * input carries an id.
	 */
	@Id @GeneratedValue(strategy=GenerationType.AUTO) 
	@Column(name = "EMBEDDED_ID")
	private Long embeddedId;

	/**
	 * Each entry is its own SecretValue row, keyed by column entry_key, and saving or deleting
	 * this map cascades to every value. The class-level custom JSON serializer and deserializer
	 * write and read this array as "secret", and they take over from this field annotation.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@MapKeyColumn(name = "entry_key")
	@JsonProperty("entry") 
	private Map<EmbeddableString,SecretValue> secrets;

	
	
	public Long getEmbeddedId() 
	{
		return embeddedId;
	}

	public void setEmbeddedId(Long embedded_id) 
	{
		this.embeddedId = embedded_id;
	}

	

	/**
	 * Creates an empty HashMap on first call, so callers can add entries without a null check. The
	 * returned map is the live field, not a copy.
	 */
	public Map<EmbeddableString, SecretValue> getSecrets() 
	{
		if (secrets == null)
		{
			secrets = new HashMap<EmbeddableString, SecretValue>();
		}
		
		return secrets;
	}

	/**
	 * Replaces the whole map. Passing null makes the next getSecrets() call start with a fresh
	 * empty map.
	 */
	public void setSecrets(Map<EmbeddableString, SecretValue> delegate) 
	{
		this.secrets = delegate;
	}

	

}
