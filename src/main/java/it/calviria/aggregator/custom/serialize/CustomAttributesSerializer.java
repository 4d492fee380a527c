/*
 * Writes a CustomAttributeMap as {"embedded_id": n, "entry": [{"key": k, "value": {"value": v,
 * "descriptor": d}}, ...]}, which is the shape CustomAttributesDeserializer reads back. Entries
 * follow the map's iteration order, which is HashMap order unless another map was set.
 */
package it.calviria.aggregator.custom.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.EntryValue;

import java.io.IOException;
import java.util.Map;

public class CustomAttributesSerializer extends JsonSerializer<CustomAttributeMap<EmbeddableString, EntryValue>> 
{

	@Override
	public void serialize(CustomAttributeMap<EmbeddableString,EntryValue> cMap, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException 
	{
		gen.writeStartObject();
		
		gen.writeNumberField("embedded_id", cMap.getEmbeddedId());
		
		Map<EmbeddableString, EntryValue> attributes = cMap.getAttributes();
		
		gen.writeArrayFieldStart("entry");
		for (EmbeddableString es : attributes.keySet())
		{
			gen.writeStartObject();
			gen.writeStringField("key", es.getString());
			// Only the value's text and its descriptor are written. The EntryValue's own id is
			// left out, so the deserializer finds no "embeddedId" for it.
			EntryValue ev = attributes.get(es);
			gen.writeObjectFieldStart("value");
			gen.writeStringField("value", ev.getValue());
			gen.writeStringField("descriptor", ev.getDescriptor());
			gen.writeEndObject();
			gen.writeEndObject();
		}		
		gen.writeEndArray();
		
		gen.writeEndObject();
	}
	
	/**
	 * Overrides JsonSerializer.handledType, taking the raw class from a throwaway instance because
	 * a generic class literal cannot be written.
	 */
	public Class<CustomAttributeMap<EmbeddableString,EntryValue>> handledType()
	{
		return (Class<CustomAttributeMap<EmbeddableString, EntryValue>>) new CustomAttributeMap<EmbeddableString, EntryValue>().getClass();
	}

}
