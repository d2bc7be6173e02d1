/*
 * Decodes a photo named by a URI string on a small shared thread pool, downsamples it by a power
 * of two so it stays at least as large as the screen, then rotates it upright from its EXIF
 * orientation tag. DisplayImage clears the view, tags it with the location and submits the work.
 * The result comes back through a main-looper Handler and is shown only if the view's tag still
 * matches, so a reused view never gets a stale photo. decodeSampled opens the stream twice, once
 * for bounds and once for pixels, and rotateBitmapIfNecessary opens it a third time for EXIF.
 */
package com.elviza.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos (content URIs or file URIs, as strings) into ImageViews off the main thread,
 * scaled down to about the screen size and turned upright by their EXIF orientation.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    private final Context mContext;
    /**
     * Two worker threads in one static pool, so loads from every instance queue together and at
     * most two decodes run at once.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2); // shared by every viewer
    /**
     * Brings results back to the main thread, the only thread that may touch the ImageView.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        // Keeps the application context, so queued tasks that outlive a screen do not hold on to
        // an Activity.
        mContext = context.getApplicationContext();
    }

    public void DisplayImage(final String location, final ImageView imageView) {
        // the tag tells a finished load whether the view still wants this photo
        imageView.setTag(location);
        // Clears the old picture at once, so the view shows nothing while this photo loads.
        imageView.setImageDrawable(null);
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    Uri uri = Uri.parse(location);
                    bitmap = rotateBitmapIfNecessary(decodeSampled(uri), uri, mContext);
                } catch (IOException | RuntimeException e) {
                    // An I/O failure or any runtime error, such as a malformed URI, is logged and
                    // leaves bitmap null, so the view stays empty.
                    Log.w(TAG, "cannot load " + location, e);
                }
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when loading failed, or when a later DisplayImage call
                        // has retagged the view with another location.
                        if (result != null && location.equals(imageView.getTag())) imageView.setImageBitmap(result);
                    }
                });
            }
        });
    }

    /**
     * Returns a bitmap scaled by the largest power of two that keeps both photo sides at or above
     * the matching screen sides, or null if the stream cannot be decoded.
     */
    private Bitmap decodeSampled(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // long side against the screen's long side, short against short, since the photo may get rotated
        int reqLong = Math.max(dm.widthPixels, dm.heightPixels), reqShort = Math.min(dm.widthPixels, dm.heightPixels);
        int photoLong = Math.max(options.outWidth, options.outHeight), photoShort = Math.min(options.outWidth, options.outHeight);
        // Example: a 4000x3000 photo on a 1080x1920 screen gives 2000 >= 1920 and 1500 >= 1080, so
        // sample becomes 2; at 4, 1000 < 1920 stops the loop, giving a 2000x1500 bitmap.
        int sample = 1;
        while (photoLong / (sample * 2) >= reqLong && photoShort / (sample * 2) >= reqShort) sample *= 2;
        // The same options object is reused, so the bounds flag must be cleared or the second pass
        // would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(uri, options);
    }

    /**
     * Opens a fresh stream on each call, since a decode pass consumes it; a null stream becomes an
     * IOException, and the stream is closed even when decoding throws.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("no stream for " + uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Returns null for a null bitmap and the same bitmap for any orientation other than the three
     * plain rotations, including mirrored ones and a missing tag, which defaults to normal;
     * otherwise it returns a new rotated copy.
     */
    public static Bitmap rotateBitmapIfNecessary(Bitmap bitmap, Uri uri, Context context) throws IOException {
        if (bitmap == null) return null;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("no stream for " + uri);
        int orientation;
        try {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            in.close();
        }
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            default: return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap applies the rotation, swapping width and height for 90 and 270 degrees; the
        // true flag filters the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
