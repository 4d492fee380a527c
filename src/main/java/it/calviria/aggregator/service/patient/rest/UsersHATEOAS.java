/*
 * Singleton that adds the SELF and ADD relations to a caller's hypermedia generator for a Users
 * representation, without reading the representation itself. Callers get the shared instance from
 * get() and pass in the generator to decorate.
 */
package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Users;

public class UsersHATEOAS implements IResourceHATEOAS<Users> {
	
	private static volatile Object _lock = new Object();
	private static UsersHATEOAS _instance;
	
	private UsersHATEOAS() { } // singleton, prevents instantiation
	
	public static UsersHATEOAS get() {
		
		// The null check and the creation both run under the lock, so concurrent first calls
		// create only one instance.
		synchronized (_lock) {
			if(_instance == null) {
				_instance = new UsersHATEOAS();
			}
		}
		return _instance;
	}
	
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Users representation) {
		
		generator.
		add(ERelations.SELF).
		add(ERelations.ADD);
		
		return generator;
	}
}
