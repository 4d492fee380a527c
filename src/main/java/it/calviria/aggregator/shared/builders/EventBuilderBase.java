/*
 * Fluent builder that fills the Event handed to its constructor. Each setter writes into that
 * Event and returns the builder cast to its concrete subclass, so calls can be chained. Dates are
 * stored as ISO 8601 strings produced by DateUtils. The deprecated setters each store one string
 * under a fixed key in the event's attribute map through withAttribute.
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.EntryValue;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.utils.DateUtils;

import java.math.BigInteger;
import java.util.Date;

/**
 * The recursive type parameter makes each (GeneratorT)this cast return the subclass, so a chain
 * such as withId(1).withEventType(...) keeps the subclass's own methods, including build, in
 * reach.
 */
class EventBuilderBase<GeneratorT extends EventBuilderBase<GeneratorT>>{
	
	private Event instance;

	@SuppressWarnings("unchecked")
	protected EventBuilderBase(final Event aInstance) {
		instance = aInstance;
	}

	protected Event getInstance() {
		return instance;
	}

	public GeneratorT withStartTime(final Date aValue) {
		instance.setStartTime(DateUtils.toISO8601(aValue));
		return (GeneratorT)this;
	}

	public GeneratorT withEndTime(final Date aValue) {
		instance.setEndTime(DateUtils.toISO8601(aValue));
		return (GeneratorT)this;
	}

	/**
	 * @deprecated use withAttribute()
	 */
	@Deprecated		
	public GeneratorT withLabel(final String aValue) {
		EntryValue ev = new EntryValue();
		ev.setValue(aValue);
		return withAttribute("label", ev);
	}
	
	/**
	 * If the event has no attribute map, one is created, set on the event and then read back, so
	 * the put below goes into the map the event holds. Each label is wrapped with
	 * EmbeddableString.fromString before it is used as a key.
	 */
	public GeneratorT withAttribute(String label, EntryValue aValue) {
		CustomAttributeMap<String, EntryValue> attributes = instance.getAttributes();
		
		synchronized (this) {
			if (attributes == null) {
				instance.setAttributes(new CustomAttributeMap<>());
				attributes = instance.getAttributes();
			}
		}

		attributes.getAttributes().put(EmbeddableString.fromString(label), aValue);
		
		return (GeneratorT)this;
	}

	/**
	 * Writes the event's own label field. withLabel instead stores an attribute keyed "label".
	 */
	public GeneratorT withDescription(final String aValue) {
		instance.setLabel(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withEventType(final String aValue) {
		instance.setType(aValue);
		return (GeneratorT)this;
	}

	/**
	 * @deprecated use withAttribute()
	 */
	@Deprecated
	public GeneratorT withModifier(final String aValue) {
		EntryValue ev = new EntryValue();
		ev.setValue(aValue);
		return withAttribute("modifier", ev);
	}

	/**
	 * @deprecated use withAttribute()
	 */
	@Deprecated
	public GeneratorT withSubject(final String aValue) {
		EntryValue ev = new EntryValue();
		ev.setValue(aValue);
		return withAttribute("subject", ev);
	}

	/**
	 * @deprecated use withAttribute()
	 */
	@Deprecated
	public GeneratorT withScore(final BigInteger aValue) {
		// A null aValue throws NullPointerException here, before any attribute is written.
		EntryValue ev = new EntryValue();
		ev.setValue(aValue.toString());
		return withAttribute("score", ev);
	}

	public GeneratorT withHypermedia(final Hypermedia aValue) {
		instance.setHypermedia(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withId(final long aValue) {
		instance.setId(aValue);
		return (GeneratorT)this;
	}
	
}
