/*
 * Loader that lists the current cache's photos in the media store and reads each one's EXIF
 * position. The cache code, with its LIKE wildcards escaped, becomes a name prefix; the query
 * returns matching IDs in ID order, and each ID becomes a content URI opened for its GPS tags. A
 * content observer on the external images table marks the loader as changed. The list is cached in
 * mPhotos and redelivered on start, it is reloaded only when changed or never loaded, and onReset
 * drops it and unregisters the observer.
 */
package com.elviza.view.view.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current cache's photos from the media store: the files named <cache code>_<time>.jpg,
 * each with the position from its EXIF GPS tags. A photo without them gets a NaN location, which
 * is near no waypoint.
 */
public class PhotoGalleryAsyncLoader extends AsyncTaskLoader<List<PhotoMetadata>> {

    private List<PhotoMetadata> mPhotos;
    private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

    public PhotoGalleryAsyncLoader(Context context) {
        super(context);
        // A photo added to the media store reloads the list now, or on the next start if stopped.
        getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    @Override
    public List<PhotoMetadata> loadInBackground() {
        List<PhotoMetadata> photos = new ArrayList<>();
        String code = Model.getModel().get_curCache().get_gcCode();
        // Escapes the backslash first, then % and _, so the code matches literally; the added
        // ending requires a literal underscore followed by anything. Example: code AB_1 gives the
        // pattern AB\_1\_%.
        String prefix = code.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "\\_%";
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContext().getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DISPLAY_NAME + " LIKE ? ESCAPE '\\'", new String[]{prefix},
                MediaStore.Images.Media._ID);
        // A null cursor yields an empty list.
        if (cursor == null) return photos;
        try {
            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(images, cursor.getLong(0));
                photos.add(new PhotoMetadata(readLocation(uri), uri.toString()));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }

    private MyLocation readLocation(Uri uri) {
        double[] latLong = null;
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            // getLatLong returns null when the GPS tags are missing, which leads to the NaN
            // location below.
            if (in != null) latLong = new ExifInterface(in).getLatLong();
        } catch (IOException | RuntimeException e) {
            Log.w("PhotoGalleryLoader", "no EXIF position in " + uri, e);
        } finally {
            closeQuietly(in);
        }
        return latLong == null ? new MyLocation(Double.NaN, Double.NaN) : new MyLocation(latLong[0], latLong[1]);
    }

    static void closeQuietly(InputStream in) {
        try {
            if (in != null) in.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void deliverResult(List<PhotoMetadata> data) {
        mPhotos = data;
        // Caches the list even while stopped, so onStartLoading can deliver it later without a
        // reload.
        if (isStarted()) super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mPhotos != null) deliverResult(mPhotos);
        // Reloads when the observer saw a change while stopped, or when nothing has been loaded
        // yet.
        if (takeContentChanged() || mPhotos == null) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // A change that arrives while stopped is kept by the content-changed flag and picked up on
        // the next start.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Unregistered only here, so the observer registered in the constructor stays active until
        // reset.
        getContext().getContentResolver().unregisterContentObserver(mObserver);
        mPhotos = null;
    }
}
