/*
 * Bundles an int result, a resolved MyLocation and a LinkedList of SearchResult objects in public,
 * non-final fields; the constructor stores the list reference as passed, without copying it.
 */
package com.elviza.view.event;

import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;

import java.util.LinkedList;

public class SearchResultEvent {
    public int result;
    public MyLocation resolvedLocation;
    public LinkedList<SearchResult> searchResults;

    public SearchResultEvent(int result, MyLocation resolvedLocation, LinkedList<SearchResult> searchResults){
        this.result = result;
        this.resolvedLocation = resolvedLocation;
        this.searchResults = searchResults;
    }
}
