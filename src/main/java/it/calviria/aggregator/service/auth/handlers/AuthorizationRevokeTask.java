package it.calviria.aggregator.service.auth.handlers;

import it.calviria.aggregator.service.auth.handlers.internal.cache.IKeyCache;

import java.util.TimerTask;

/**
 * Task for removing expired keys from a {@link IKeyCache} data source
 * */
public final class AuthorizationRevokeTask extends TimerTask
{
    /**
     * Both fields are set only by the constructor, so each task removes exactly one key from one
     * cache.
     */
    private String authKey;
    private IKeyCache cacheService;

    /**
     * Create a new task for deleting the specified key from the specified cache
     * @param authKey the key to be removed from the cache data source 
     * @param authCache the data source service to be used
     */
    public AuthorizationRevokeTask(String authKey, IKeyCache authCache)
	{
		this.authKey = authKey;
		this.cacheService = authCache;
	}
    
    @Override
    /**
     * Execute the scheduled task, removing the key from the cache service
     */
    public void run() 
    {
        // Concatenating with "" turns a null key into the string "null", so remove always receives
        // a non-null String.
        cacheService.remove(authKey+"");
    }
}
