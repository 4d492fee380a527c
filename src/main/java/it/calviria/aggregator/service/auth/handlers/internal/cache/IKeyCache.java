/*
 * Map from string keys to UserCredential, implemented by both key caches.
 */
package it.calviria.aggregator.service.auth.handlers.internal.cache;

import java.util.Map;

public interface IKeyCache extends Map<String, UserCredential> {
	
	
	
}
