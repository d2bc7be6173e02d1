package com.elviza.view.event;

/**
 * The user selected a waypoint from the list
 *
 */
public class WaypointSelectedEvent {
    public Integer serialnr;

    /**
     * Boxed, so the serial number may be null.
     */
    public WaypointSelectedEvent(Integer serialnr){
        this.serialnr = serialnr;
    }
}
