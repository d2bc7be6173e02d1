package com.elviza.view.event;

/**
 * When something has changed that affects the clues
 *
 */
public class ClueChangedEvent {

    /**
     * No payload; receivers must re-read the clue state themselves.
     */
    public ClueChangedEvent(){

    }
}
