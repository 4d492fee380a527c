/*
 * Keeps one process-wide cache of JAX-RS responses keyed by request URL, created lazily through
 * getInstance. The single static lock guards creation and every read, write and removal, so all
 * callers share one map under one monitor. invalidateURLHierarchy clears an entry together with
 * the entries for each prefix of its path.
 */
package it.calviria.aggregator.service.utils.cache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

public class CacheManager {
	
	private static Logger log = Logger.getLogger(CacheManager.class.getName());
	
	private static CacheManager instance;
	private static Object _lock = new Object();
	private Map<URL, Response> cache;
	
	private CacheManager() {
		 cache = new HashMap<URL, Response>();
	}
	
	
	public static CacheManager getInstance() {
		synchronized(_lock) {
			if (instance == null)
				instance = new CacheManager();
		}
		return instance;
	}
		
	
	
	public void invalidate(URL request) {
		synchronized(_lock) {
			cache.remove(request);
		}
	}
	
	
	public boolean contains(URL request) {
		synchronized(_lock) {
			return cache.containsKey(request);
		}
	}
	
	
	public Response get(URL request) {
		synchronized(_lock) {
			return cache.get(request);
		}
	}
	
	public void put(URL request, Response response) {
		synchronized(_lock) {
			cache.put(request, response);
		}
	}
	
	
	
	// removes the cached entries for every ancestor path of the request, and the request itself
	public void invalidateURLHierarchy(URL request) {
		synchronized(_lock) {
			URL newReq = null;
			try {
				String path = request.getPath();
				String[] split = path.split("/");
				String partialPath = "";
				// For path "/a/b", split gives "", "a", "b", so partialPath grows to "/", "/a/",
				// "/a/b/". Each step removes the key with and without the trailing slash. The
				// query string is not part of the rebuilt keys. A MalformedURLException stops the
				// loop at that step.
				for (String fragment : split) {
					partialPath += fragment + "/";
					newReq = new URL(request.getProtocol(), request.getHost(), request.getPort(), partialPath);
					cache.remove(newReq);
					cache.remove(new URL(request.getProtocol(), request.getHost(), request.getPort(), partialPath.substring(0, partialPath.length() - 1)));
				}
			} catch (MalformedURLException e) {
				log.warning(e.getMessage() + " for url " + newReq.toString());
			}
		}
	}
	
}
