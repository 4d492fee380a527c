/*
 * Attaches self, up, delete and update to any single reminder, through one shared instance from
 * get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Reminder;

public class ConditionReminderHATEOAS implements IResourceHATEOAS<Reminder>
{
	private static volatile Object _lock = new Object();
	private static ConditionReminderHATEOAS _instance = null;
	private ConditionReminderHATEOAS() {}

	public static ConditionReminderHATEOAS get()
	{
		// The check and the creation run under one lock, so only one instance is made even when
		// several threads make the first call at once.
		synchronized (_lock)
		{
			if (_instance == null)   _instance = new ConditionReminderHATEOAS();
		}
		return _instance;
	}

	/**
	 * The parameter named goals holds the reminder and is unused; the links depend only on this
	 * class.
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Reminder goals)
	{
		generator.add(ERelations.SELF).add(ERelations.UP).add(ERelations.DELETE).add(ERelations.UPDATE);
		return generator;
	}
}
