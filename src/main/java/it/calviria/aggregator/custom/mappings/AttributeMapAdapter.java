/*
 * Converts between the XML model AttributeMap and the persisted CustomAttributeMap. AttributeMap
 * holds a list of key/value Entry items plus an id. CustomAttributeMap names this adapter in
 * @XmlJavaTypeAdapter, so JAXB calls it whenever that type is bound. Keys are wrapped in
 * EmbeddableString on the way in and unwrapped to plain strings on the way out. Values pass
 * through as the same EntryValue objects, and the embedded id is copied in both directions.
 */
package it.calviria.aggregator.custom.mappings;

import it.calviria.aggregator.shared.model.AttributeMap;
import it.calviria.aggregator.shared.model.Entry;
import it.calviria.aggregator.shared.model.EntryValue;

import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class AttributeMapAdapter extends XmlAdapter<AttributeMap, CustomAttributeMap<EmbeddableString, EntryValue>>
{

	@Override
	public CustomAttributeMap<EmbeddableString, EntryValue> unmarshal(AttributeMap modeller) 
	{
		CustomAttributeMap<EmbeddableString, EntryValue> map = new CustomAttributeMap<EmbeddableString, EntryValue>();
		
		if (modeller == null)
		{
			return null;
		}
		
		// Entries with a repeated key collapse into one, because put keeps the last: keys "a", "a"
		// give a single map entry.
		for (Entry e : modeller.getEntries())
		{
			map.getAttributes().put(EmbeddableString.fromString(e.getKey()), e.getValue());
		}
		
		map.setEmbeddedId(modeller.getembedded_id());

		return map;
	}

	@Override
	public AttributeMap marshal(CustomAttributeMap<EmbeddableString, EntryValue> map) 
	{
		AttributeMap modeller = new AttributeMap();

		if (map == null)
		{
			return null;
		}
		
		for (Map.Entry<EmbeddableString, EntryValue> entry : map.getAttributes().entrySet())
		{
			Entry e = new Entry();
			
			e.setKey(entry.getKey().getString());
			e.setValue(entry.getValue());
			
			modeller.getEntries().add(e);
		}
		
		modeller.setembedded_id(map.getEmbeddedId());
		
		return modeller;
	}

}
