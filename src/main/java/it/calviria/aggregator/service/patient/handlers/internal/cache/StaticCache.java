package it.calviria.aggregator.service.patient.handlers.internal.cache;

import it.calviria.aggregator.service.patient.handlers.internal.etag.ETagGenerator;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * A singleton implementation of the {@link ICache} interface.
 * <p>
 * 
 * This implementation keeps everything in memory behind a single lock, so it
 * does not scale with high traffic.
 * 
 *
 */
public class StaticCache implements ICache {

	/**
	 * Both maps are always written together under one lock, so a URL has an ETag exactly when it
	 * has a result.
	 */
	private Map<URL, String> etags = new HashMap<URL, String>();
	private Map<URL, Object> cache = new HashMap<URL, Object>();
	private static StaticCache instance;
	private static volatile Object _lock = new Object();
	
	private StaticCache() {}
	
	/**
	 * Lazily creates the one shared instance; both the class monitor and the shared lock are held.
	 */
	public static synchronized ICache instance() {
		synchronized(_lock) {
			if(instance == null)
				instance = new StaticCache();
		}
		return instance;
	}
	
	@Override
	public synchronized boolean isResultCached(URL url) {
		synchronized (_lock) {
			return etags.containsKey(url);
		}
	}

	/**
	 * @throws ClassCastException if object is not of class clazz
	 */
	@Override
	public synchronized <T> T getResultFor(URL url, Class<T> clazz) throws ClassCastException {
		synchronized (_lock) {
			Object obj = cache.get(url);
			// Returns null on a miss; a stored value of the wrong type throws ClassCastException.
			if(obj != null)
				return clazz.cast(obj);
			
			return null;
		}
	}

	@Override
	public synchronized void addOrRefresh(URL url, Object cached) {
		synchronized (_lock) {
			String eTag = null;
			try {
				// Falls back to a weak ETag when a strong one cannot be generated, so a stored
				// result always has a tag.
				eTag = ETagGenerator.generateStrong(cached);
			} catch (ETagGenerator.ETagGenerationException e) {
				eTag = ETagGenerator.generateWeak(cached);
			}
			etags.put(url, eTag);
			cache.put(url, cached);			
		}
	}

	@Override
	public synchronized String getETagFor(URL url) {
		synchronized(_lock) {
			return etags.get(url);
		}
	}

}
