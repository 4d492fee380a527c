/*
 * Adds hypermedia links to an accounts resource through one shared instance, which get creates on
 * its first call while holding a static lock. apply always adds the same relations, whatever the
 * AccountsData holds.
 */
package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.AccountsData;
import it.calviria.aggregator.shared.model.ERelations;

/**
 * 
 * Hypermedia processor of {@link AccountsData} 
 *
 */
public class AccountsHATEOAS implements IResourceHATEOAS<AccountsData> {

	/* singleton */
	private static volatile Object _lock = new Object();
	private static AccountsHATEOAS _instance;
	
	private AccountsHATEOAS() { }
	public static AccountsHATEOAS get() {
		synchronized(_lock) {
			if(_instance == null)
				_instance = new AccountsHATEOAS();
		}
		return _instance;
	}
	
	/**
	 * Appends self, up and update to the generator it was given and returns that same generator
	 * for chaining.
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, AccountsData s) {
		// TODO add links based on the entity status
		generator.add(ERelations.SELF).add(ERelations.UP).add(ERelations.UPDATE);
		
		return generator;
	}

}
