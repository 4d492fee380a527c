/*
 * Builds User objects fluently on top of PatientBuilderBase, and copies a User by passing each of
 * its parts back through a new builder.
 */
package it.calviria.aggregator.shared.builders;

import it.calviria.aggregator.shared.model.Events;
import it.calviria.aggregator.shared.model.Sessions;
import it.calviria.aggregator.shared.model.User;

public class PatientBuilder
		extends PatientBuilderBase<PatientBuilder>
{
	public static PatientBuilder patient(){
		return new PatientBuilder();
	}
	
	public PatientBuilder(){
		super(new User());
	}

	public User build(){
		return getInstance();
	}

	public static User copy(final User source){
		// A source with no Events or Sessions container gets the list of a newly built one
		// instead, so null is never dereferenced.
		User result = patient()
				.withEvents( (source.getEvents()==null)?new Events().getEvents():source.getEvents().getEvents())
				.withHypermedia(source.getHypermedia())
				.withPersonalData(source.getPersonalData())
				.withSessions( (source.getSessions()==null)?new Sessions().getSessions():source.getSessions().getSessions())
				.withAccounts(source.getAccounts())
				.withSettings(source.getSettings())
				.withId(source.getId())
				.build();
		// The builder has no embedded-id setter, so that value is set on the built User directly.
		result.setembedded_id(source.getembedded_id());
		return result;
	}
}
