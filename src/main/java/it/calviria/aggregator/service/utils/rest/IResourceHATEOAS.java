/*
 * Implementations take a HypermediaGenerator and a resource of type T, and return a
 * HypermediaGenerator.
 */
package it.calviria.aggregator.service.utils.rest;

import it.calviria.aggregator.service.utils.hypermedia.HypermediaGenerator;

public interface IResourceHATEOAS <T> {
	public HypermediaGenerator apply (HypermediaGenerator hypermediaGenerator, T resource);
}
