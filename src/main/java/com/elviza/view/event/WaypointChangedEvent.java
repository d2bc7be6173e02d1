package com.elviza.view.event;

/**
 * Something changed in the waypoint that requires update of the view
 *
 */
public class WaypointChangedEvent {
    /**
     * No payload; receivers refresh from the current waypoint state.
     */
    public WaypointChangedEvent(){

    }
}
