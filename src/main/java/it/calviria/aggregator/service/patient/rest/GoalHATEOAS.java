package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goal;

/**
 * This utility class annotates a {@link Goal} resource with related
 * hypermedia links following the HATEOAS constraint.
 * <p>
 * 
 * 
 */
public class GoalHATEOAS implements IResourceHATEOAS<Goal> {

	
	/* singleton */
	private static volatile Object _lock = new Object();
	/**
	 * One shared instance, created on first call to get().
	 */
	private static GoalHATEOAS _instance;
	
	private GoalHATEOAS() { }
	/**
	 * Lazily creates the shared instance under the static lock, so every caller gets the same
	 * object.
	 */
	public static GoalHATEOAS get() {
		synchronized(_lock) {
			if(_instance == null)
				_instance = new GoalHATEOAS();
		}
		return _instance;
	}
	
	/**
	 * A single goal gets self, up, delete and update links regardless of its state.
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Goal s) {
		// TODO add links based on the entity status
		generator.add(ERelations.SELF).add(ERelations.UP)
				 .add(ERelations.DELETE).add(ERelations.UPDATE);
		
		return generator;
	}

}
