package com.elviza.view.event;

import com.elviza.view.model.Cache;

/**
 * The user selected a cache in the search caches list
 *
 */
public class SearchCacheChosenEvent {
    /**
     * Mutable public field, so any receiver may replace the chosen cache.
     */
    public Cache chosenCache;

    public SearchCacheChosenEvent(Cache chosenCache){
        this.chosenCache = chosenCache;
    }
}
