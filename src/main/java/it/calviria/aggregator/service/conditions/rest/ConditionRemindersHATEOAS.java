/*
 * Marks a reminder list with self and up only, omitting add, delete and update, through a single
 * instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Reminders;

public class ConditionRemindersHATEOAS implements IResourceHATEOAS<Reminders>
{
    private static volatile Object _lock = new Object();
    private static ConditionRemindersHATEOAS _instance = null;
    private ConditionRemindersHATEOAS() {}

    public static ConditionRemindersHATEOAS get()
    {
        // Both the null test and the construction sit inside the lock, so only one instance is
        // created.
        synchronized(_lock)
        {
            if(_instance == null)   _instance = new ConditionRemindersHATEOAS();
        }
        return _instance;
    }

    @Override
    public HypermediaGenerator apply(HypermediaGenerator generator, Reminders reminders)
    {
        // Modifies and returns the caller's generator; the reminders argument is not consulted.
        generator
                .add(ERelations.SELF)
                .add(ERelations.UP);
        return generator;
    }
}
