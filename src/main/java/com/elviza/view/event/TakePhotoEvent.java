package com.elviza.view.event;

/**
 * The user wants to take a photo
 *
 */
public class TakePhotoEvent {
    /**
     * No payload; the receiver starts the camera flow.
     */
    public TakePhotoEvent() {
    }
}
