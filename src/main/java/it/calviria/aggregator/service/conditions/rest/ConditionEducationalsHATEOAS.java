/*
 * Gives an educational list only self and up relations, with no add, delete or update, through a
 * single shared instance from get().
 */
package it.calviria.aggregator.service.conditions.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Educationals;

public class ConditionEducationalsHATEOAS implements IResourceHATEOAS<Educationals>
{
    private static volatile Object _lock = new Object();
    private static ConditionEducationalsHATEOAS _instance = null;
    private ConditionEducationalsHATEOAS() {}

    public static ConditionEducationalsHATEOAS get()
    {
        // The check and the creation both happen under the lock, so concurrent first calls cannot
        // build two instances.
        synchronized(_lock)
        {
            if(_instance == null)   _instance = new ConditionEducationalsHATEOAS();
        }
        return _instance;
    }

    @Override
    public HypermediaGenerator apply(HypermediaGenerator generator, Educationals educationals)
    {
        // The list argument is unused; the generator passed in is changed in place and returned.
        generator
                .add(ERelations.SELF)
                .add(ERelations.UP);
        return generator;
    }
}
