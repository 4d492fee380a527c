/*
 * Gives a symptom list self, up and update relations but no delete, unlike a single symptom,
 * through one shared instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Symptoms;

public class ConditionSymptomsHATEOAS implements IResourceHATEOAS<Symptoms>
{
    private static volatile Object _lock = new Object();
    private static ConditionSymptomsHATEOAS _instance = null;
    private ConditionSymptomsHATEOAS() {}

    public static ConditionSymptomsHATEOAS get()
    {
        synchronized(_lock)
        {
            // The lock covers both the check and the creation, so racing first calls get one
            // instance.
            if(_instance == null)   _instance = new ConditionSymptomsHATEOAS();
        }
        return _instance;
    }

    @Override
    public HypermediaGenerator apply(HypermediaGenerator generator, Symptoms symptoms)
    {
        // Relations are appended to the caller's generator, which is also the return value; the
        // list argument is unused.
        generator
                .add(ERelations.SELF)
                .add(ERelations.UP)
                .add(ERelations.UPDATE);
        return generator;
    }
}
