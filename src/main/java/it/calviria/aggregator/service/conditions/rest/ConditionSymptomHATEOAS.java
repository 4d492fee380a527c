/*
 * Gives every single symptom self, up, delete and update relations, through one shared instance
 * from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Symptom;

public class ConditionSymptomHATEOAS implements IResourceHATEOAS<Symptom>
{
	private static volatile Object _lock = new Object();
	private static ConditionSymptomHATEOAS _instance = null;
	private ConditionSymptomHATEOAS() {}

	public static ConditionSymptomHATEOAS get()
	{
		synchronized (_lock)
		{
			// Built under the lock on the first call to get().
			if (_instance == null)   _instance = new ConditionSymptomHATEOAS();
		}
		return _instance;
	}

	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Symptom symptoms)
	{
		// The symptom argument is ignored, so the four links never vary from one item to another.
		generator
				.add(ERelations.SELF)
				.add(ERelations.UP)
				.add(ERelations.DELETE)
				.add(ERelations.UPDATE);
		return generator;
	}
}
