package com.elviza.view.event;

/**
 * The camera app and resized the image succesfully
 *
 */
public class PhotoSucceededEvent {

    /**
     * False means the photo or its resize failed; no cause is carried.
     */
    private boolean mPhotoSucceeded = false;

    public PhotoSucceededEvent(boolean photoSucceeded){
        mPhotoSucceeded = photoSucceeded;
    }
    public boolean isPhotoSucceeded(){
        return mPhotoSucceeded;
    }
}
