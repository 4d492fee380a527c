/*
 * Marks the condition collection with self and add relations, through one lazily created shared
 * instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.Conditions;
import it.calviria.aggregator.shared.model.ERelations;

public class ConditionsHATEOAS implements IResourceHATEOAS<Conditions>
{
	private static volatile Object _lock = new Object();
	private static ConditionsHATEOAS _instance = null;
	private ConditionsHATEOAS() {}

	public static ConditionsHATEOAS get()
	{
		synchronized (_lock)
		{
			// Created at most once, since the check and the assignment both hold the lock.
			if (_instance == null)   _instance = new ConditionsHATEOAS();
		}

		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Conditions conditions)
	{
		// The conditions argument is unused; the caller's generator is extended and returned.
		generator
				.add(ERelations.SELF)
				.add(ERelations.ADD);
		return generator;
	}
}
