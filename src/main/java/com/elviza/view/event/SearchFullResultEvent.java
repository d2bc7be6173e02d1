/*
 * Pairs an Integer result with one SearchResult; both fields are final, and the Integer may hold
 * null.
 */
package com.elviza.view.event;

import com.elviza.view.model.SearchResult;

public class SearchFullResultEvent {
    public final Integer result;
    public final SearchResult searchResult;

    public SearchFullResultEvent(Integer result, SearchResult searchResult){
        this.result = result;
        this.searchResult = searchResult;
    }
}
