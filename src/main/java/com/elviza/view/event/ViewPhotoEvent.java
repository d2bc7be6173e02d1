/*
 * Holds a list of full photo location strings and an int position, both final and returned
 * unchanged by getters; the list reference is stored as passed, so the caller and this event share
 * it.
 */
package com.elviza.view.event;

import java.util.ArrayList;

/**
 * The user clicked on a photo he wants to see
 *
 */
public class ViewPhotoEvent {
    private final ArrayList<String> fullPhotoLocations;
    private final int position;

    public ViewPhotoEvent(ArrayList<String> fullPhotoLocations, int position){
        this.fullPhotoLocations = fullPhotoLocations;
        this.position = position;
    }

    public ArrayList<String> getFullPhotoLocations(){
        return fullPhotoLocations;
    }

    public int getPosition(){
        return position;
    }
}
