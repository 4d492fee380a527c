/*
 * Rebuilds a CustomSecretMap from the JSON that CustomSecretSerializer writes, and is attached to
 * that class by @JsonDeserialize. It reads the object into a tree and takes the id. It then walks
 * the "secret" array, building a key and a SecretValue from each element and storing a fresh copy
 * under a fresh EmbeddableString. A missing id or a missing array gives a map with a null id or no
 * entries.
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

import it.calviria.aggregator.custom.mappings.CustomSecretMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.SecretValue;

import java.io.IOException;
import java.util.Iterator;

public class CustomSecretDeserializer extends JsonDeserializer<CustomSecretMap<EmbeddableString, SecretValue>> 
{

	/**
	 * Same scheme as the attributes deserializer, but reads the array "secret"; the id is read
	 * from "embedded_id", as the serializer writes it.
	 */
	@Override
	public CustomSecretMap<EmbeddableString, SecretValue> deserialize(JsonParser jp, DeserializationContext dctx) throws IOException, JsonProcessingException 
	{
		CustomSecretMap<EmbeddableString,SecretValue> cMap = new CustomSecretMap<EmbeddableString,SecretValue>();

		JsonNode root = jp.getCodec().readTree(jp);
		
		JsonNode embedIdNode = root.get("embedded_id");
		if (embedIdNode != null)
		{
			cMap.setEmbeddedId(embedIdNode.asLong());
		}
		
		// A non-array value here makes the cast throw ClassCastException. When the field is
		// absent, the method returns the map with only its id.
		ArrayNode entriesNode = (ArrayNode) root.get("secret");
		if (entriesNode != null)
		{
			// These are declared outside the loop, so a key or a value from an element lacking its
			// partner carries into the next element. For example, {"key":"a"} followed by
			// {"value":{...}} stores that value under "a".
			EmbeddableString eKey = null;
			SecretValue eValue = null;
			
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
					eValue = new SecretValue();
					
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
				
				// Copies the parsed value into a new SecretValue under a new key, then clears both
				// so the next element starts empty. When keys repeat, the last element wins.
				if (eKey != null && eValue != null)
				{
					SecretValue newValue = new SecretValue();
					
					newValue.setDescriptor(eValue.getDescriptor());
					newValue.setValue(eValue.getValue());
					newValue.setembedded_id(eValue.getembedded_id());
					
					cMap.getSecrets().put(new EmbeddableString(eKey.getString()), newValue);
					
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
	 * runtime class, and the unchecked cast restores the generic type.
	 */
	public Class<CustomSecretMap<EmbeddableString,SecretValue>> handledType()
	{
		return (Class<CustomSecretMap<EmbeddableString, SecretValue>>) new CustomSecretMap<EmbeddableString, SecretValue>().getClass();

	}

}
