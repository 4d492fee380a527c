/*
 * Fluent builder over a Session, with an inner sub-builder for its SessionMetaData. Start and end
 * times are stored as ISO 8601 strings produced by DateUtils. The metadata builder keeps most
 * values in an attribute map. Each typed setter turns its argument into a string and stores it
 * under a fixed key through withAttribute. The metadata id is the exception and is set directly.
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.custom.mappings.CustomAttributeMap;
import it.calviria.aggregator.custom.mappings.EmbeddableString;
import it.calviria.aggregator.shared.model.EntryValue;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.SessionMetaData;
import it.calviria.aggregator.utils.DateUtils;

import java.math.BigInteger;
import java.util.Date;

class SessionBuilderBase<
	GeneratorT extends SessionBuilderBase<GeneratorT>
>{
	private Session instance;

	@SuppressWarnings("unchecked")
	protected SessionBuilderBase(final Session aInstance) {
		instance = aInstance;
	}

	protected Session getInstance() {
		return instance;
	}

	public GeneratorT withMetadata(final SessionMetaData aValue) {
		instance.setMetadata(aValue);
		return (GeneratorT)this;
	}

	/**
	 * Attaches a new SessionMetaData to the session before returning a sub-builder over it.
	 * Calling endMetadata on that sub-builder resumes this builder's chain.
	 */
	public MetadataSessionMetaDataBuilder withMetadata(){
		final SessionMetaData obj = new SessionMetaData();
		withMetadata(obj);
		return new MetadataSessionMetaDataBuilder(obj);
	}

	public GeneratorT withHypermedia(final Hypermedia aValue) {
		instance.setHypermedia(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withId(final long aValue) {
		instance.setId(aValue);
		return (GeneratorT)this;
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
	 * As a non-static inner class it can reach the enclosing builder through
	 * SessionBuilderBase.this, so endMetadata returns it typed as the outer GeneratorT.
	 */
	public class MetadataSessionMetaDataBuilder
		extends SessionMetaDataBuilderBase<MetadataSessionMetaDataBuilder>
	{
		@SuppressWarnings("unchecked")
		public MetadataSessionMetaDataBuilder(final SessionMetaData aInstance) {
			super(aInstance);
		}

		@SuppressWarnings("unchecked")
		public GeneratorT endMetadata(){
			return (GeneratorT)SessionBuilderBase.this;
		}
	}

	/**
	 * Base for the metadata sub-builder. Its self-typed parameter keeps every setter returning the
	 * subclass, here MetadataSessionMetaDataBuilder, so endMetadata is still reachable at the end
	 * of a chain.
	 */
	public static class SessionMetaDataBuilderBase<GeneratorT extends SessionMetaDataBuilderBase<GeneratorT>>{
		private SessionMetaData instance;

		@SuppressWarnings("unchecked")
		protected SessionMetaDataBuilderBase(final SessionMetaData aInstance) {
			instance = aInstance;
		}

		protected SessionMetaData getInstance() {
			return instance;
		}

		/**
		 * If the metadata has no attribute map, one is created and then read back, so the put goes
		 * into the map the metadata holds. Each label is wrapped by EmbeddableString.fromString
		 * before it becomes a key.
		 */
		public GeneratorT withAttribute(String label, EntryValue aValue){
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
		 * @deprecated use withAttribute()
		 */
		@Deprecated
		public GeneratorT withLocatonCode(final String aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue);
			return withAttribute("locationCode", ev);
		}

		/**
		 * @deprecated use withAttribute()
		 */
		@Deprecated
		public GeneratorT withLocationDescription(final String aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue);
			return withAttribute("locationDescription", ev);
		}

		public GeneratorT withSessioninfo(final String aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue);
			return withAttribute("sessionInfo", ev);
		}

		/**
		 * A BigInteger is stored as its decimal string, so 42 becomes "42". A null argument throws
		 * NullPointerException before anything is stored.
		 */
		public GeneratorT withNumrecord(final BigInteger aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue.toString());
			return withAttribute("numRecord", ev);
		}

		public GeneratorT withNumTask(final BigInteger aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue.toString());
			return withAttribute("numTask", ev);
		}

		/**
		 * Unlike the count setters around it, this one takes the number as a string and stores it
		 * unchanged.
		 */
		public GeneratorT withNumEvent(final String aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue);
			return withAttribute("numEvent", ev);
		}

		public GeneratorT withParentID(final BigInteger aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue.toString());
			return withAttribute("parentId", ev);
		}

		public GeneratorT withTherapistID(final BigInteger aValue) {
			EntryValue ev = new EntryValue();
			ev.setValue(aValue.toString());
			return withAttribute("therapistId", ev);
		}

		/**
		 * Sets the metadata's own id field, not an attribute.
		 */
		public GeneratorT withId(final long aValue) {
			instance.setId(aValue);
			return (GeneratorT)this;
		}
	}
}
