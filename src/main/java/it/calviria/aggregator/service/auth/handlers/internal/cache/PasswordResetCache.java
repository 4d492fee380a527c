/*
 * Keeps one process-wide map from string keys to UserCredential, reached through instance(), and
 * forwards every Map method to a synchronized HashMap. Its entries are held apart from
 * AuthorizationCache's map, so a key stored here does not appear there.
 */
package it.calviria.aggregator.service.auth.handlers.internal.cache;

import com.google.inject.Inject;

import it.calviria.aggregator.engine.IEnginePatientService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton map from a key string to a UserCredential, separate from
 * AuthorizationCache. All Map calls go to a synchronized HashMap.
 */
public class PasswordResetCache  implements IKeyCache {

	/**
	 * Created on the first instance() call and returned unchanged by every later call.
	 */
	private static volatile PasswordResetCache _instance;
	
	@Inject
	IEnginePatientService service;
	
	/**
	 * Volatile only covers the reference; the synchronized wrapper makes concurrent puts and
	 * removes on the HashMap atomic.
	 */
	private volatile Map<String, UserCredential> _tokenMap = Collections.synchronizedMap(new HashMap<String, UserCredential>());
	
	
	private PasswordResetCache() {
	}

	/**
	 * Synchronized on the class, so two threads making the first call at once still share one
	 * instance.
	 */
	public synchronized static PasswordResetCache instance() {
		if (_instance == null)
			_instance = new PasswordResetCache();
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
		 // keySet, values and entrySet return live views of the wrapped map, and iterating them is
		 // not one locked step, so a concurrent put during iteration can throw
		 // ConcurrentModificationException.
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
		// Compares map contents, so this cache equals any Map holding the same entries, and
		// hashCode below follows the same rule.
		return _tokenMap.equals(o);
	}

	@Override
	public int hashCode() {
		return _tokenMap.hashCode();
	}

}
