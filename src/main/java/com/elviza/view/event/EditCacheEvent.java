package com.elviza.view.event;

/**
 * The user selected the edit cache option from the menu
 *
 */
public class EditCacheEvent {

    /**
     * No payload; the receiver decides which cache to edit.
     */
    public EditCacheEvent(){

    }
}
