/*
 * Gives a workout list self, up and update relations, with no delete, through a single shared
 * instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Workouts;

public class ConditionWorkoutsHATEOAS implements IResourceHATEOAS<Workouts>
{
    private static volatile Object _lock = new Object();
    private static ConditionWorkoutsHATEOAS _instance = null;
    private ConditionWorkoutsHATEOAS() {}

    public static ConditionWorkoutsHATEOAS get()
    {
        synchronized(_lock)
        {
            // Held under the lock, so threads racing on the first call share one object.
            if(_instance == null)   _instance = new ConditionWorkoutsHATEOAS();
        }
        return _instance;
    }

    @Override
    public HypermediaGenerator apply(HypermediaGenerator generator, Workouts workouts)
    {
        // The same generator goes in and comes out; the list argument plays no part in choosing
        // links.
        generator
                .add(ERelations.SELF)
                .add(ERelations.UP)
                .add(ERelations.UPDATE);
        return generator;
    }
}
