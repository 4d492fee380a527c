/*
 * Attaches self, up, delete and update to each single workout, using one shared instance from
 * get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Workout;

public class ConditionWorkoutHATEOAS implements IResourceHATEOAS<Workout>
{
	private static volatile Object _lock = new Object();
	private static ConditionWorkoutHATEOAS _instance = null;
	private ConditionWorkoutHATEOAS() {}

	public static ConditionWorkoutHATEOAS get()
	{
		synchronized (_lock)
		{
			// Built once, on the first call to get(), under the lock.
			if (_instance == null)   _instance = new ConditionWorkoutHATEOAS();
		}
		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Workout workouts)
	{
		// The workout argument is not read, so every workout gets the same links on the passed
		// generator.
		generator
				.add(ERelations.SELF)
				.add(ERelations.UP)
				.add(ERelations.DELETE)
				.add(ERelations.UPDATE);
		return generator;
	}
}
