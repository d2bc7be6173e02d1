package com.elviza.view.event;

import com.elviza.view.model.MyLocation;

/**
 * The center was resolved by opencaching to be a specific location in case it was a street or city
 */
public class SearchResolvedCenterEvent {

    /**
     * Final; holds the location the search service resolved the center to.
     */
    public final MyLocation resolvedCenter;

    public SearchResolvedCenterEvent(MyLocation resolvedCenter){
        this.resolvedCenter = resolvedCenter;
    }
}
