/*
 * Base of the standalone PersonalData builder. Each setter writes one field into the PersonalData
 * given at construction and returns the builder cast to its concrete subclass. This lets calls
 * chain until the subclass's build().
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.PersonalData;

class PersonalDataBuilderBase<GeneratorT extends PersonalDataBuilderBase<GeneratorT>>{
	private PersonalData instance;

	@SuppressWarnings("unchecked")
	protected PersonalDataBuilderBase(final PersonalData aInstance) {
		instance = aInstance;
	}

	protected PersonalData getInstance() {
		return instance;
	}

	public GeneratorT withFirstName(final String aValue) {
		instance.setFirstName(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withLastName(final String aValue) {
		instance.setLastName(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withHypermedia(final Hypermedia aValue) {
		instance.setHypermedia(aValue);
		return (GeneratorT)this;
	}
}
