/*
 * Holds one search term in a final field set by the constructor.
 */
package com.elviza.view.event;

public class SearchCityEvent {
    public final String searchTerm;

    public SearchCityEvent(String searchTerm){
        this.searchTerm = searchTerm;
    }
}
