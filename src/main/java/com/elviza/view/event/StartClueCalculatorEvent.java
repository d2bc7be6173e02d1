package com.elviza.view.event;

/**
 * The user selected the clue calculator in the menu from the details view
 *
 */
public class StartClueCalculatorEvent {

    /**
     * No payload; the receiver opens the calculator for the current cache.
     */
    public StartClueCalculatorEvent(){

    }
}
