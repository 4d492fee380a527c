/*
 * Adds hypermedia links to a single event resource. One shared instance is created lazily by get
 * under a static lock, and apply appends a fixed set of relations without reading the Event it
 * receives.
 */
package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.Event;

public class EventHATEOAS implements IResourceHATEOAS<Event> {
	
	/* singleton */
	private static volatile Object _lock = new Object();
	private static EventHATEOAS _instance;
	
	private EventHATEOAS() { }
	/**
	 * Every call returns the same instance; the null check runs inside the lock, so concurrent
	 * first calls create only one.
	 */
	public static EventHATEOAS get() {
		synchronized(_lock) {
			if(_instance == null)
				_instance = new EventHATEOAS();
		}
		return _instance;
	}		
	
	/* (non-Javadoc)
	 * @see it.calviria.aggregator.service.utils.rest.IResourceHATEOAS#apply(it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator, java.lang.Object)
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator, Event s) {
		// TODO add links based on the entity status
		generator.add(ERelations.SELF).add(ERelations.UP)
				 .add(ERelations.DELETE).add(ERelations.UPDATE);
		
		// The generator passed in is returned, now carrying self, up, delete and update.
		return generator;
	}

}
