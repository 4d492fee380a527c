/*
 * Gives a single clinical condition a self relation and, for each of goals, reminders, symptoms,
 * workouts and educationals, one relation to list them and one to add to them, through a shared
 * instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ClinicalCondition;
import it.calviria.aggregator.shared.model.ERelations;

public class SingleConditionHATEOAS implements IResourceHATEOAS<ClinicalCondition>
{
	private static volatile Object _lock = new Object();
	private static SingleConditionHATEOAS _instance = null;

	private SingleConditionHATEOAS() {}

	public static SingleConditionHATEOAS get()
	{
		synchronized (_lock)
		{
			// The lock makes the construction on the first call happen only once.
			if (_instance == null)   _instance = new SingleConditionHATEOAS();
		}

		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, ClinicalCondition condition)
	{
		// Adds eleven relations, self and then a pair for each item kind; the condition argument
		// is not read.
		generator
				.add(ERelations.SELF).add(ERelations.GOALS).add(ERelations.ADD_GOALS)
				.add(ERelations.REMINDERS).add(ERelations.ADD_REMINDERS)
				.add(ERelations.SYMPTOMS).add(ERelations.ADD_SYMPTOMS)
				.add(ERelations.WORKOUTS).add(ERelations.ADD_WORKOUTS)
				.add(ERelations.EDUCATIONALS).add(ERelations.ADD_EDUCATIONALS);
		return generator;
	}
}
