/*
 * Writes a CustomSecretMap as {"embedded_id": n, "secret": [{"key": k, "value": {"value": v,
 * "descriptor": d}}, ...]}, which is the shape CustomSecretDeserializer reads back. Entries follow
 * the map's iteration order, which is HashMap order unless another map was set.
 */
package it.calviria.aggregator.custom.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import it.calviria.aggregator.custom.mappings.CustomSecretMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.SecretValue;

import java.io.IOException;
import java.util.Map;

public class CustomSecretSerializer extends JsonSerializer<CustomSecretMap<EmbeddableString, SecretValue>> 
{

	@Override
	public void serialize(CustomSecretMap<EmbeddableString,SecretValue> cMap, JsonGenerator gen, SerializerProvider provider) throws IOException, JsonProcessingException 
	{
		gen.writeStartObject();
		
		gen.writeNumberField("embedded_id", cMap.getEmbeddedId());
		
		Map<EmbeddableString, SecretValue> secrets = cMap.getSecrets();
		
		gen.writeArrayFieldStart("secret");
		for (EmbeddableString es : secrets.keySet())
		{
			gen.writeStartObject();
			gen.writeStringField("key", es.getString());
			// Only the value's text and its descriptor are written. The SecretValue's own id is
			// left out, so the deserializer finds no "embeddedId" for it.
			SecretValue ev = secrets.get(es);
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
	public Class<CustomSecretMap<EmbeddableString,SecretValue>> handledType()
	{
		return (Class<CustomSecretMap<EmbeddableString, SecretValue>>) new CustomSecretMap<EmbeddableString, SecretValue>().getClass();
	}

}
