/*
 * Zoomable ImageView driven by its own Matrix. Whenever a drawable is set or the view resizes, the
 * matrix fits the image centred in the view, and that scale becomes the minimum. A pinch scales
 * around its focus point between that minimum and four times it, and a drag pans. After each
 * gesture, applyMatrix shifts the image so it stays centred on any axis where it is smaller than
 * the view and leaves no gap at an edge elsewhere; canScrollHorizontally reports whether panning
 * is still possible, so a surrounding pager can wait.
 */
package com.elviza.view.view.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that starts fitted to the view and can be zoomed by pinching and panned by dragging.
 */
public class ImageViewTouch extends ImageView {
    /**
     * Largest zoom, as a multiple of the fitted scale.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array reused by each getScale call to read the matrix.
     */
    private final float[] mValues = new float[9];
    private float mMinScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the new absolute scale and then applies only the ratio. Example: fitted
                // 0.5, current 1.8 and factor 1.2 give 2.16, which is clamped to 2.0, so postScale
                // uses 2.0/1.8.
                float target = Math.max(mMinScale, Math.min(scale * detector.getScaleFactor(), mMinScale * MAX_ZOOM));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances run opposite to the finger, so negating them moves the image
                // with the finger.
                mMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits on every new drawable, which drops any zoom from the previous image.
        fitToScreen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToScreen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a pinch must not be taken over by a parent such as the pager
        if (event.getPointerCount() > 1 && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        mScaleDetector.onTouchEvent(event);
        // Pans only when no pinch is in progress, so a two-finger movement does not also drag.
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        // Consumes every event, so the detectors see the whole gesture.
        return true;
    }

    /** True while the zoomed image can still be panned in that direction (positive: towards its right edge). */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getImageRect();
        if (r == null) return false;
        // The one-pixel slack absorbs rounding, so a fitted image does not count as scrollable.
        return direction > 0 ? r.right > getWidth() + 1 : r.left < -1;
    }

    private void fitToScreen() {
        Drawable d = getDrawable();
        // Before layout, or without a drawable that has a size, there is nothing to fit; the next
        // size change or new drawable tries again.
        if (getWidth() == 0 || getHeight() == 0 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mMinScale = getScale();
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Reads only the X scale; fitting and pinching scale both axes by the same amount, and
        // nothing rotates the matrix.
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        return r;
    }

    // keeps the image centred where it is smaller than the view and its edges on screen elsewhere
    private void applyMatrix() {
        RectF r = getImageRect();
        if (r == null) return;
        mMatrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        // Example: an image 300 wide starting at 100 in a 1000-wide view moves by (1000-300)/2-100
        // = 250, so it starts at 350.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        // A larger image with a gap before its start moves back to 0; with a gap after its end, it
        // moves until its end meets the view's edge.
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
