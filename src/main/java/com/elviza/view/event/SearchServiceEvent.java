package com.elviza.view.event;

/**
 * The user selected a search service from the list of search services
 *
 */
public class SearchServiceEvent {
    /**
     * Final; names the search service the user picked.
     */
    public final String service;

    public SearchServiceEvent(String service){
        this.service = service;
    }
}
