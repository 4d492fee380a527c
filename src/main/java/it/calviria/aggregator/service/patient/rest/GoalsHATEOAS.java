package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goals;

/**
 * This utility class annotates a {@link Goals} resource with related
 * hypermedia links following the HATEOAS constraint.
 * <p>
 * 
 * 
 */
public class GoalsHATEOAS implements IResourceHATEOAS<Goals> {

	
	/* singleton */
	private static volatile Object _lock = new Object();
	/**
	 * One shared instance, created on first call to get().
	 */
	private static GoalsHATEOAS _instance;
	
	private GoalsHATEOAS() { }
	/**
	 * Lazily creates the shared instance under the static lock, so every caller gets the same
	 * object.
	 */
	public static GoalsHATEOAS get() {
		synchronized(_lock) {
			if(_instance == null)
				_instance = new GoalsHATEOAS();
		}
		return _instance;
	}
	
	/**
	 * The collection gets only self and up links; adding goals is linked from the user resource.
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Goals s) {
		// TODO add links based on the entity status
		generator.add(ERelations.SELF).add(ERelations.UP);
		
		return generator;
	}

}
