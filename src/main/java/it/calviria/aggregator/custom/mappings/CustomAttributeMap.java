/*
 * Persists a map of EntryValue objects keyed by EmbeddableString in table ATTRIBUTES, under a
 * generated EMBEDDED_ID. It also fixes how the map is written to XML, through AttributeMapAdapter,
 * and to JSON, through CustomAttributesSerializer and CustomAttributesDeserializer. The adapter
 * and the deserializer fill an instance by calling getAttributes() and putting into the returned
 * map, which relies on that getter never returning null.
 */
package it.calviria.aggregator.custom.mappings;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import it.calviria.aggregator.custom.serialize.CustomAttributesDeserializer;
import it.calviria.aggregator.custom.serialize.CustomAttributesSerializer;
import it.calviria.aggregator.shared.model.EntryValue;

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

@XmlJavaTypeAdapter(AttributeMapAdapter.class)
@Entity(name="CustomAttributeMap")
@Table(name="ATTRIBUTES")
@Inheritance(strategy = InheritanceType.JOINED)
@JsonSerialize(using=CustomAttributesSerializer.class)
@JsonDeserialize(using=CustomAttributesDeserializer.class)
public class CustomAttributeMap <K, V> implements Serializable {
	private static final long serialVersionUID = 7287544767285858923L;

	/**
	 * The persistence provider assigns this on persist. On instances built by the adapter or the
	 * deserializer it stays null unless the input carries an id.
	 */
	@Id @GeneratedValue(strategy=GenerationType.AUTO) 
	@Column(name = "EMBEDDED_ID")
	private Long embeddedId;

	/**
	 * Each entry is its own EntryValue row, keyed by column entry_key. Saving or deleting this map
	 * cascades to every value. Because of orphanRemoval, removing an entry from the map deletes
	 * its row.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@MapKeyColumn(name = "entry_key")
	@JsonProperty("entry") 
	private Map<EmbeddableString,EntryValue> attributes;

	
	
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
	public Map<EmbeddableString, EntryValue> getAttributes() 
	{
		if (attributes == null)
		{
			attributes = new HashMap<EmbeddableString, EntryValue>();
		}
		
		return attributes;
	}

	/**
	 * Replaces the whole map. Passing null makes the next getAttributes() call start with a fresh
	 * empty map.
	 */
	public void setAttributes(Map<EmbeddableString, EntryValue> delegate) 
	{
		this.attributes = delegate;
	}

	

}
