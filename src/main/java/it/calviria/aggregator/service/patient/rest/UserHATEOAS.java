/*
 * Adds hypermedia links to a user resource through one shared instance, created lazily by get
 * under a static lock. apply ignores the User's state and adds links to its own actions and to its
 * sessions, settings, accounts, events, goals, reports and reminders.
 */
package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.User;

public class UserHATEOAS implements IResourceHATEOAS<User> {

	
	/* singleton */
	private static volatile Object _lock = new Object();
	private static UserHATEOAS _instance;
	
	private UserHATEOAS() { }
	public static UserHATEOAS get() {
		synchronized(_lock) {
			if(_instance == null)
				_instance = new UserHATEOAS();
		}
		return _instance;
	}
	
	/**
	 * Appends every relation in one chain and returns the generator it received. The chain
	 * includes, for events, goals, reports, reminders and sessions, both a list link and an add
	 * link, plus an events query link.
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, User user) {
		// TODO add links based on the entity status
		generator.add(ERelations.SELF).add(ERelations.UP)
				  .add(ERelations.UPDATE).add(ERelations.DELETE)
				  .add(ERelations.SESSIONS).add(ERelations.ADD_SESSIONS)
				  .add(ERelations.SETTINGS).add(ERelations.ACCOUNTS)
				  .add(ERelations.EVENTS).add(ERelations.ADD_EVENTS).add(ERelations.EVENTS_QUERY)
				  .add(ERelations.GOALS).add(ERelations.ADD_GOALS)
				  .add(ERelations.REPORTS).add(ERelations.ADD_REPORTS)
				  .add(ERelations.REMINDERS).add(ERelations.ADD_REMINDERS);
		
		return generator;
	}

}
