/*
 * Fluent builder over a User, with an inner sub-builder for its PersonalData that can return to
 * the outer chain. The whole-list setters put the given elements into a new Events or Sessions
 * container. The withAdded variants append to the existing container and create it first when it
 * is absent. Each setter returns the builder cast to its concrete subclass.
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.Event;
import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Hypermedia;
import it.calviria.aggregator.shared.model.PersonalData;
import it.calviria.aggregator.shared.model.Session;
import it.calviria.aggregator.shared.model.Sessions;
import it.calviria.aggregator.shared.model.SettingsData;
import it.calviria.aggregator.shared.model.User;

import java.util.List;

class PatientBuilderBase<GeneratorT extends PatientBuilderBase<GeneratorT>>{

	private User instance;

	@SuppressWarnings("unchecked")
	protected PatientBuilderBase(final User aInstance) {
		instance = aInstance;
	}

	protected User getInstance() {
		return instance;
	}

	public GeneratorT withPersonalData(final PersonalData aValue) {
		instance.setPersonalData(aValue);
		return (GeneratorT)this;
	}

	/**
	 * Creates an empty PersonalData and passes it to the user before returning a sub-builder over
	 * that same object. Calling endPersonalData on the sub-builder resumes this chain.
	 */
	public PersonalDataPersonalDataBuilder withPersonalData(){
		final PersonalData obj = new PersonalData();
		withPersonalData(obj);
		return new PersonalDataPersonalDataBuilder(obj);
	}

	/**
	 * Always installs a new container holding the given elements, so anything added earlier
	 * through withAddedEvent is dropped.
	 */
	public GeneratorT withEvents(final List<Event> aValue) {
		Events e = new Events();
		e.getEvents().addAll(aValue);
		instance.setEvents(e);
		return (GeneratorT)this;
	}

	/**
	 * Creates the container only when the user has none, so events added after withEvents go into
	 * that list.
	 */
	public GeneratorT withAddedEvent(final Event aValue) {
		if(null == instance.getEvents())
			instance.setEvents(new Events());
		instance.getEvents().getEvents().add(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withSessions(final List<Session> aValue) {
		Sessions s = new Sessions();
		s.getSessions().addAll(aValue);
		instance.setSessions(s);
		return (GeneratorT)this;
	}

	public GeneratorT withSettings(final SettingsData aValue) {
		instance.setSettings(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withAccounts(final AccountsData aValue) {
		instance.setAccounts(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withAddedSession(final Session aValue) {
		if(null == instance.getSessions())
			instance.setSessions(new Sessions());
		instance.getSessions().getSessions().add(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withHypermedia(final Hypermedia aValue) {
		instance.setHypermedia(aValue);
		return (GeneratorT)this;
	}

	public GeneratorT withId(final long aValue) {
		instance.setId(aValue);
		return (GeneratorT)this;
	}

	/**
	 * As a non-static inner class it holds the enclosing builder, so endPersonalData can return it
	 * typed as the outer GeneratorT.
	 */
	public class PersonalDataPersonalDataBuilder
		extends PersonalDataBuilderBase<PersonalDataPersonalDataBuilder>
	{
		@SuppressWarnings("unchecked")
		public PersonalDataPersonalDataBuilder(final PersonalData aInstance) {
			super(aInstance);
		}

		@SuppressWarnings("unchecked")
		public GeneratorT endPersonalData(){
			return (GeneratorT)PatientBuilderBase.this;
		}
	}

	/**
	 * Static nested base for the inner sub-builder. It writes the first name, last name and
	 * hypermedia into the PersonalData it was given.
	 */
	public static class PersonalDataBuilderBase<GeneratorT extends PersonalDataBuilderBase<GeneratorT>>{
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
}
