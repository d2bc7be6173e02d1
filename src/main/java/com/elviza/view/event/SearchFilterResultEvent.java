/*
 * Wraps one SearchFilter in a public, non-final field that the constructor sets.
 */
package com.elviza.view.event;

import com.elviza.view.util.SearchFilter;

public class SearchFilterResultEvent {
    public SearchFilter searchFilter;

    public SearchFilterResultEvent(SearchFilter searchFilter){
        this.searchFilter = searchFilter;
    }
}
