package it.calviria.aggregator.service.relations.descriptions;

import it.calviria.aggregator.shared.model.ERelations;

import java.util.HashMap;

/**
 * 
 * <p>A descriptor of Relation instances, used to map each ERelations value in the relative description. An instance of this class SHOULD be created and used only by the {@link RelDescriptions} class ONLY. Everyone else should request a description by calling {@link RelDescriptions#getDescription(it.calviria.aggregator.shared.model.ERelations) .getDescription(ERelations)} static method.</p>
 *
 */
public class Description {

	private HashMap<ERelations, String> descriptions = new HashMap<ERelations, String>();
	
	public Description() {
		
		descriptions.put(ERelations.ENTRYPOINT, "a link to the list of entry points to the protocols defined by this set of services");
		descriptions.put(ERelations.SELF, "link to a fresher representation of the same entity");
		descriptions.put(ERelations.UP, "link to an entity that logically contains this entity");
		descriptions.put(ERelations.NEXT, "link to an entity that logically follows (e.g in a collection) this entity. The definition of \u2018following logically\u2019 is context-dependent");
		descriptions.put(ERelations.PREV, "link to an entity that logically precedes (e.g in a collection) this entity. The definition of \u2018preceding logically\u2019 is context-dependent");
		descriptions.put(ERelations.ADD, "link to add a new entity to the relevant container");
		descriptions.put(ERelations.DELETE, "link to be used to remove an entity from the system");
		descriptions.put(ERelations.UPDATE, "link to be used to update an entity in the system");
		descriptions.put(ERelations.EVENTS_QUERY, "link to be used to query the system about events");
		descriptions.put(ERelations.DESCRIBEDBY, "link to a description of a given relation (e.g. this text)");
		descriptions.put(ERelations.RELATIONS, "link to a list of available relations");
		descriptions.put(ERelations.USERS, "link to the list of users");
		descriptions.put(ERelations.SESSIONS, "link to the sessions of a user");
		descriptions.put(ERelations.ADD_SESSIONS, "link to add a list of sessions to a user");
		descriptions.put(ERelations.EVENTS, "link to the events of a user");
		descriptions.put(ERelations.ADD_EVENTS, "link to add a list of events to a user");
		descriptions.put(ERelations.ACCOUNTS, "link to the accounts of a user");
		descriptions.put(ERelations.GOALS, "link to the list of goals of a user");
		descriptions.put(ERelations.REPORTS, "link to the list of self-reports of a user");
		descriptions.put(ERelations.REMINDERS, "link to the list of reminders of a user");
		// GOALS is put twice with the same text; the second put simply overwrites the first.
		descriptions.put(ERelations.GOALS, "link to the list of goals of a user");
		descriptions.put(ERelations.SETTINGS, "link to the settings of a user");
		descriptions.put(ERelations.LOGIN, "link to the login service");
		descriptions.put(ERelations.LOGOUT, "link to the logout service");
		descriptions.put(ERelations.REGISTER, "link to the register service");
		descriptions.put(ERelations.ASK_PWD_RESET, "link to ask a password reset");
		descriptions.put(ERelations.NEW_PASSWORD, "link to perform a password reset");
		descriptions.put(ERelations.CONDITIONS, "link to the list of clinical conditions allowed in the system");
	}
	
	/**
	 * <p>returns a description of the given relation, if existing</p>
	 * 
	 * @param rel <p>a valid ERelations identifier</p>
	 * 
	 * @return <p>a description of the provided relation, as defined at compile time</p>
	 */
	public String getDescription(ERelations rel) {
		
		// Returns null for a relation that has no entry in the map, and for null.
		return descriptions.get(rel);
	}
}
