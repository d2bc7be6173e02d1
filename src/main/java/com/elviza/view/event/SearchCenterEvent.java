package com.elviza.view.event;

/**
 * The user wants to select the current location as the center of the search
 *
 */
public class SearchCenterEvent {
    /**
     * The center is passed as text, not as coordinates.
     */
    public String center;

    public SearchCenterEvent(String center){
        this.center = center;
    }
}
