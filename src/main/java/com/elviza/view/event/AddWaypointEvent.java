/*
 * Carries no data, so only its type tells it apart from other events.
 */
package com.elviza.view.event;

public class AddWaypointEvent {
}
