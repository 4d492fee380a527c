/*
 * Attaches self, up, delete and update relations to any single goal, using one shared instance
 * built on the first call to get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goal;

public class ConditionGoalHATEOAS implements IResourceHATEOAS<Goal>
{
	private static volatile Object _lock = new Object();
	private static ConditionGoalHATEOAS _instance = null;
	/**
	 * Private, so get() is the only way to reach the class.
	 */
	private ConditionGoalHATEOAS() {}

	public static ConditionGoalHATEOAS get()
	{
		synchronized (_lock)
		{
			if (_instance == null)   _instance = new ConditionGoalHATEOAS();
		}
		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Goal goals)
	{
		// The goal argument plays no part, so all goals receive the same four links on the passed
		// generator.
		generator.add(ERelations.SELF).add(ERelations.UP).add(ERelations.DELETE).add(ERelations.UPDATE);
		return generator;
	}
}
