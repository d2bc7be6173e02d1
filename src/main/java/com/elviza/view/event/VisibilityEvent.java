package com.elviza.view.event;

/**
 * A part of the ui has changed Visibility
 *
 */
public class VisibilityEvent {

    public boolean isVisible;

    /**
     * Does not say which part changed, only the new state.
     */
    public VisibilityEvent(boolean isVisible){
        this.isVisible = isVisible;
    }
}
