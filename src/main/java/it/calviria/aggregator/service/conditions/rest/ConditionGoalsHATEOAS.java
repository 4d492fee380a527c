/*
 * Marks a goal list with self and up relations only, through one shared instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Goals;

public class ConditionGoalsHATEOAS implements IResourceHATEOAS<Goals>
{
	private static volatile Object _lock = new Object();
	private static ConditionGoalsHATEOAS _instance = null;
	private ConditionGoalsHATEOAS() {}

	public static ConditionGoalsHATEOAS get()
	{
		// The lock covers both the check and the assignment, so the first concurrent callers share
		// one instance.
		synchronized (_lock)
		{
			if (_instance == null)   _instance = new ConditionGoalsHATEOAS();
		}
		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Goals goals)
	{
		// Returns the same generator it was given after adding two relations; the list itself is
		// not read.
		generator.add(ERelations.SELF).add(ERelations.UP);
		return generator;
	}
}
