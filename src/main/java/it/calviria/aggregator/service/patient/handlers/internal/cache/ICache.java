package it.calviria.aggregator.service.patient.handlers.internal.cache;

import java.net.URL;

/**
 * Simple (atomic) interface to abstract caching policy of patient handlers.
 * 
 *
 */
public interface ICache {
	/**
	 * Tells whether an ETag is stored for the URL.
	 */
	boolean isResultCached(URL url);
	<T> T getResultFor(URL url, Class<T> c) throws ClassCastException;
	void addOrRefresh(URL url, Object cached);
	String getETagFor(URL url);
}
