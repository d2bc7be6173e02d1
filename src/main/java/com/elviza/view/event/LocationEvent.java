package com.elviza.view.event;

import android.location.Location;

/**
 * A new location of the user is available. The model has already been updated
 *
 */
public class LocationEvent {
    /**
     * May be stale compared to the model, which was already updated.
     */
    private Location lastLocation;

    public LocationEvent(Location location){
        this.lastLocation = location;
    }
    public Location getLastLocation(){
        return lastLocation;
    }
}
