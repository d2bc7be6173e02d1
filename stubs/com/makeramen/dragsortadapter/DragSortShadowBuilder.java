// Stand-in for DragSortAdapter's DragSortShadowBuilder: the dragged row as shadow, held at the point where it was touched.
package com.makeramen.dragsortadapter;

import android.graphics.Point;
import android.view.View;

public class DragSortShadowBuilder extends View.DragShadowBuilder {
    public static final String TAG = "DragSortShadowBuilder";
    final Point touchPoint = new Point();

    public DragSortShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint.set(touchPoint.x, touchPoint.y);
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        View v = getView();
        if (v != null) size.set(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()));
        touch.set(touchPoint.x, touchPoint.y);
    }
}
