package com.elviza.view.event;

import com.elviza.view.model.Cache;

/**
 * The user selected a cache from the list of caches in the detail view
 *
 */
public class CacheSelectedEvent {

    /**
     * Final, so a receiver always sees the cache chosen at post time.
     */
    public final Cache cache;

    public CacheSelectedEvent(Cache cache){
        this.cache = cache;
    }
}
