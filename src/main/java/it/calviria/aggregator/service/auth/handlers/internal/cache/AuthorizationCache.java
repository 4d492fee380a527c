package it.calviria.aggregator.service.auth.handlers.internal.cache;

import com.google.inject.Inject;

import it.calviria.aggregator.engine.IEnginePatientService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton map from a key string to a UserCredential. All Map calls go straight to a
 * synchronized HashMap, so concurrent writers don't corrupt it.
 */
public class AuthorizationCache implements IKeyCache {

	private static volatile AuthorizationCache _instance;
	
	@Inject
	IEnginePatientService service;
	
	/**
	 * Volatile only makes the reference visible across threads; the synchronized wrapper makes each
	 * operation on the HashMap atomic.
	 */
	private volatile Map<String, UserCredential> _tokenMap = Collections.synchronizedMap(new HashMap<String, UserCredential>());
	
	
	private AuthorizationCache() {
	}

	/**
	 * Synchronized so that two first callers cannot create two separate caches.
	 */
	public synchronized static AuthorizationCache instance() {
		if (_instance == null)
			_instance = new AuthorizationCache();
		return _instance;
	}

	
	@Override
	public int size() {
		return _tokenMap.size();
	}

	@Override
	public boolean isEmpty() {
		return _tokenMap.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return _tokenMap.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return _tokenMap.containsValue(value);
	}

	@Override
	public UserCredential get(Object key) {
		return _tokenMap.get(key);
	}

	@Override
	public UserCredential put(String key, UserCredential value) {
		return _tokenMap.put(key, value);
	}

	@Override
	public UserCredential remove(Object key) {
		return _tokenMap.remove(key);
	}

	@Override
	public void putAll(Map<? extends String, ? extends UserCredential> m) {
		_tokenMap.putAll(m);	
	}

	@Override
	public void clear() {
		_tokenMap.clear();		
	}

	@Override
	public Set<String> keySet() {
		 // The key, value and entry views are live, so removing through them removes from the
		 // cache.
		 return _tokenMap.keySet();
	}

	@Override
	public Collection<UserCredential> values() {
		return _tokenMap.values();
	}

	@Override
	public Set<java.util.Map.Entry<String, UserCredential>> entrySet() {
		return _tokenMap.entrySet();
	}

	@Override
	public boolean equals(Object o) {
		// Compares the wrapped map with o, so a cache equals any Map holding the same entries,
		// while such a map does not equal the cache.
		return _tokenMap.equals(o);
	}

	@Override
	public int hashCode() {
		return _tokenMap.hashCode();
	}


}
