/*
 * Gives every single educational item the same four hypermedia relations, through one lazily
 * created shared instance returned by get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Educational;

public class ConditionEducationalHATEOAS implements IResourceHATEOAS<Educational>
{
	private static volatile Object _lock = new Object();
	private static ConditionEducationalHATEOAS _instance = null;
	private ConditionEducationalHATEOAS() {}

	public static ConditionEducationalHATEOAS get()
	{
		synchronized (_lock)
		{
			if (_instance == null)   _instance = new ConditionEducationalHATEOAS();
		}
		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Educational educationals)
	{
		// Adds self, up, delete and update to the caller's generator and returns that same
		// generator; the educational argument is never read.
		generator.add(ERelations.SELF).add(ERelations.UP).add(ERelations.DELETE).add(ERelations.UPDATE);
		return generator;
	}
}
