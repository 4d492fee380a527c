/*
 * Round-trips two map wrappers through one Jackson ObjectMapper. Each map is written to a JSON
 * string and read back into its raw class. The test then checks that the embedded id survives, and
 * for the secret map that its single entry survives too.
 */
package it.calviria.aggregator.custom.serialize;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.custom.mappings.CustomSecretMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.EntryValue;
import it.calviria.aggregator.shared.model.SecretValue;

import org.junit.Test;

public class CustomMapsSerializationTest {

	private final ObjectMapper mapper = new ObjectMapper();

	@Test
	public void theIdOfAMapIsReadBackAsTheSerializerWritesIt() throws Exception {
		CustomSecretMap<EmbeddableString, SecretValue> secrets = new CustomSecretMap<EmbeddableString, SecretValue>();
		secrets.setEmbeddedId(7L);
		SecretValue secret = new SecretValue();
		secret.setValue("v");
		secret.setDescriptor("d");
		secrets.getSecrets().put(EmbeddableString.fromString("k"), secret);
		// Reading into the raw class leaves the key and value types open to Jackson, so the only
		// check on the entries is their count.
		CustomSecretMap<?, ?> secretsBack = mapper.readValue(mapper.writeValueAsString(secrets), CustomSecretMap.class);
		assertEquals(Long.valueOf(7), secretsBack.getEmbeddedId());
		assertEquals(1, secretsBack.getSecrets().size());

		CustomAttributeMap<EmbeddableString, EntryValue> attributes = new CustomAttributeMap<EmbeddableString, EntryValue>();
		attributes.setEmbeddedId(8L);
		// The attribute map has no entries, so this round trip checks the embedded id alone.
		CustomAttributeMap<?, ?> attributesBack = mapper.readValue(mapper.writeValueAsString(attributes), CustomAttributeMap.class);
		assertEquals(Long.valueOf(8), attributesBack.getEmbeddedId());
	}

}
