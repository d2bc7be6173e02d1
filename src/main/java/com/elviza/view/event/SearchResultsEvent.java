package com.elviza.view.event;

import com.elviza.view.model.SearchResult;

import java.util.LinkedList;

/**
 * When an asynchronous search has been completed, notify the ui
 */
public class SearchResultsEvent {

    /**
     * Posted after an asynchronous search; the list is shared by reference, not copied.
     */
    public LinkedList<SearchResult> searchResults;

    public SearchResultsEvent(LinkedList<SearchResult> searchResults){
        this.searchResults = searchResults;
    }
}
