package it.calviria.aggregator.service.patient.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;
import it.calviria.aggregator.service.utils.rest.IResourceHATEOAS;
import it.calviria.aggregator.shared.model.ERelations;
import it.calviria.aggregator.shared.model.SessionMetaData;

/**
 * This utility class annotates a {@link SessionMetaData} resource with related
 * hypermedia links following the HATEOAS constraint.
 * <p>
 * 
 * @deprecated
 * 
 */
@Deprecated
public class SessionMetadataHATEOAS implements IResourceHATEOAS<SessionMetaData> {
	/* singleton */
	private static volatile Object _lock = new Object();
	/**
	 * One shared instance, created on first call to get().
	 */
	private static SessionMetadataHATEOAS _instance;
	
	private SessionMetadataHATEOAS() { }
	/**
	 * Lazily creates the shared instance under the static lock, so every caller gets the same
	 * object.
	 */
	public static SessionMetadataHATEOAS get() {
		synchronized(_lock) {
			if(_instance == null)
				_instance = new SessionMetadataHATEOAS();
		}
		return _instance;
	}	
	
	/* (non-Javadoc)
	 * @see it.calviria.aggregator.service.utils.rest.IResourceHATEOAS#apply(it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator, java.lang.Object)
	 */
	@Override
	public HypermediaGenerator apply(HypermediaGenerator generator,
			SessionMetaData s) {
		// TODO add links based on the entity status
		generator.add(ERelations.SELF).add(ERelations.UP)
				 .add(ERelations.UPDATE);
		
		return generator;
	}
}
