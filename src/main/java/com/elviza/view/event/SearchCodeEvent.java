package com.elviza.view.event;

/**
 * Search for the selected code
 *
 */
public class SearchCodeEvent {
    /**
     * Public and mutable; the code string is passed on unchecked.
     */
    public String code;
    public SearchCodeEvent(String code){
        this.code = code;
    }
}
