/*
 * Builds a drag shadow that draws the dragged view without its FrameLayout foreground:
 * onDrawShadow removes the foreground, draws the view, then puts it back. The view is held only
 * weakly, so the builder does not keep it alive; once it has been collected, nothing is drawn and
 * an error is logged.
 */
package com.makeramen.dragsortadapter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class NoForegroundShadowBuilder extends DragSortShadowBuilder {
    private final WeakReference<View> viewRef;

    public NoForegroundShadowBuilder(View view, Point shadowTouchPoint) {
        super(view, shadowTouchPoint);
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        final View view = viewRef.get();
        if (view != null) {
            Drawable foreground = null;
            if (view instanceof FrameLayout
                    && ((FrameLayout) view).getForeground() != null) {
                foreground = ((FrameLayout) view).getForeground();
                ((FrameLayout) view).setForeground(null);
            }
            view.draw(canvas);
            // Restored right after drawing so the on-screen view keeps its foreground.
            if (foreground != null) {
                ((FrameLayout) view).setForeground(foreground);
            }
        } else {
            Log.e(TAG, "Asked to draw drag shadow but no view");
        }
    }
}
