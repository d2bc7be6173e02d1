package com.elviza.view.view.util;

import com.elviza.view.model.MyLocation;

/**
 * A photo of the current cache: where it was taken and its content URI (or path) as a string.
 */
public class PhotoMetadata {
    private final MyLocation mMyLocation;
    private final String mFullPhotoLocation;

    public PhotoMetadata(MyLocation myLocation, String fullPhotoLocation) {
        mMyLocation = myLocation;
        mFullPhotoLocation = fullPhotoLocation;
    }

    public MyLocation getMyLocation() {
        return mMyLocation;
    }

    public String getFullPhotoLocation() {
        return mFullPhotoLocation;
    }
}
