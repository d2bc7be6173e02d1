/*
 * Carries one Waypoint in a public, non-final field that the constructor sets.
 */
package com.elviza.view.event;

import com.elviza.view.model.Waypoint;

/**
 * A waypoint needs editing
 *
 */
public class WaypointEditEvent {
    public Waypoint waypoint;
    public WaypointEditEvent(Waypoint waypoint){
        this.waypoint = waypoint;
    }
}
