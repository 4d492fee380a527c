/*
 * Rebuilds a CustomAttributeMap from the JSON that CustomAttributesSerializer writes, and is
 * attached to that class by @JsonDeserialize. It reads the object into a tree and takes the id. It
 * then walks the entry array, building a key and an EntryValue from each element and storing a
 * fresh copy under a fresh EmbeddableString. A missing id or a missing array gives a map with a
 * null id or no entries, not an error.
 */
package it.calviria.aggregator.custom.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.EntryValue;

import java.io.IOException;
import java.util.Iterator;

public class CustomAttributesDeserializer extends JsonDeserializer<CustomAttributeMap<EmbeddableString, EntryValue>> 
{

	/**
	 * Reads the whole object as a tree. Its keys are "embedded_id", as the serializer writes it,
	 * and "entry".
	 */
	@Override
	public CustomAttributeMap<EmbeddableString, EntryValue> deserialize(JsonParser jp, DeserializationContext dctx) throws IOException, JsonProcessingException 
	{
		CustomAttributeMap<EmbeddableString,EntryValue> cMap = new CustomAttributeMap<EmbeddableString,EntryValue>();

		JsonNode root = jp.getCodec().readTree(jp);
		
		JsonNode embedIdNode = root.get("embedded_id");
		if (embedIdNode != null)
		{
			cMap.setEmbeddedId(embedIdNode.asLong());
		}
		
		// A non-array value here makes the cast throw ClassCastException. When the field is
		// absent, the method returns the map with only its id.
		ArrayNode entriesNode = (ArrayNode) root.get("entry");
		if (entriesNode != null)
		{
			// These are declared outside the loop, so a key or a value from an element that lacks
			// its partner carries into the next element. For example, {"key":"a"} followed by
			// {"value":{...}} stores that value under "a".
			EmbeddableString eKey = null;
			EntryValue eValue = null;
			
			Iterator<JsonNode> elements = entriesNode.elements();
			while (elements.hasNext())
			{
				JsonNode next = elements.next();
				
				// A key that is not a JSON string makes this cast throw ClassCastException.
				TextNode keyNode = (TextNode) next.get("key");
				if (keyNode != null)
				{
					eKey = new EmbeddableString();
					eKey.setString(keyNode.asText());
				}
				
				ObjectNode valueNode = (ObjectNode) next.get("value");
				if (valueNode != null)
				{
					eValue = new EntryValue();
					
					// The value's own id is read from "embeddedId". asLong parses numeric text and
					// falls back to 0 otherwise.
					JsonNode embeddedNode = valueNode.get("embeddedId");
					if (embeddedNode != null)
					{
						eValue.setembedded_id(embeddedNode.asLong());
					}
						
					// A JSON null here comes back as the text "null", because asText is called on
					// a NullNode.
					JsonNode contentValueNode = valueNode.get("value");
					if (contentValueNode != null)
					{
						eValue.setValue(contentValueNode.asText());
					}
						
					JsonNode descriptorNode = valueNode.get("descriptor");
					if (descriptorNode != null)
					{
						eValue.setDescriptor(descriptorNode.asText());
					}
				}
				
				// Copies the parsed value into a new EntryValue under a new key, then clears both
				// so the next element starts empty. When keys repeat, the last element wins.
				if (eKey != null && eValue != null)
				{
					EntryValue newValue = new EntryValue();
					
					newValue.setDescriptor(eValue.getDescriptor());
					newValue.setValue(eValue.getValue());
					newValue.setembedded_id(eValue.getembedded_id());
					
					cMap.getAttributes().put(new EmbeddableString(eKey.getString()), newValue);
					
					eKey = null;
					eValue = null;
				}
			}
			
			return cMap;
		}
		
		return cMap;
	}
	
	/**
	 * Overrides JsonDeserializer.handledType. It creates a throwaway instance only to get its
	 * runtime class, because a generic class literal cannot be written, and the unchecked cast
	 * restores the generic type.
	 */
	public Class<CustomAttributeMap<EmbeddableString,EntryValue>> handledType()
	{
		return (Class<CustomAttributeMap<EmbeddableString, EntryValue>>) new CustomAttributeMap<EmbeddableString, EntryValue>().getClass();

	}

}
