/*
 * Converts between the XML model SecretMap and the persisted CustomSecretMap. SecretMap holds a
 * list of key/value Secret items plus an id, and CustomSecretMap names this adapter for JAXB. Keys
 * are wrapped in EmbeddableString going in and unwrapped to strings going out. SecretValue objects
 * pass through unchanged, and the embedded id is copied in both directions.
 */
package it.calviria.aggregator.custom.mappings;

import it.calviria.aggregator.shared.model.Secret;
import it.calviria.aggregator.shared.model.SecretMap;
import it.calviria.aggregator.shared.model.SecretValue;

import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class SecretMapAdapter extends XmlAdapter<SecretMap, CustomSecretMap<EmbeddableString, SecretValue>>
{

	@Override
	public CustomSecretMap<EmbeddableString, SecretValue> unmarshal(SecretMap modeller) 
	{
		CustomSecretMap<EmbeddableString, SecretValue> map = new CustomSecretMap<EmbeddableString, SecretValue>();
		
		if (modeller == null)
		{
			return null;
		}
		
		// Items with a repeated key collapse into one map entry, and the last item wins.
		for (Secret e : modeller.getSecrets())
		{
			map.getSecrets().put(EmbeddableString.fromString(e.getKey()), e.getValue());
		}
		
		map.setEmbeddedId(modeller.getembedded_id());

		return map;
	}

	@Override
	public SecretMap marshal(CustomSecretMap<EmbeddableString, SecretValue> map) throws Exception 
	{
		SecretMap modeller = new SecretMap();

		if (map == null)
		{
			return null;
		}
		
		for (Map.Entry<EmbeddableString, SecretValue> entry : map.getSecrets().entrySet())
		{
			Secret e = new Secret();
			
			e.setKey(entry.getKey().getString());
			e.setValue(entry.getValue());
			
			modeller.getSecrets().add(e);
		}
		
		modeller.setembedded_id(map.getEmbeddedId());
		
		return modeller;
	}

}
