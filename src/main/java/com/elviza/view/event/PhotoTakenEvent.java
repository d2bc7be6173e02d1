package com.elviza.view.event;

/**
 * Announcement that a photo has been taken
 *
 */
public class PhotoTakenEvent {

    /**
     * Path of the taken photo, stored exactly as passed by the sender.
     */
    private String photoPath;
    public PhotoTakenEvent(String photoPath){
        this.photoPath = photoPath;
    }
    public String getPhotoPath(){
        return photoPath;
    }
}
