/*
 * Gives a row's drag handle, where the layout has one, a touch listener that starts a drag through
 * startDragging. reset has nothing to clear because no fields are set.
 */
package com.elviza.view.view.adapter;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.elviza.view.R;

public class WaypointsAdapter$SuperViewHolder$$ViewInjector<T extends WaypointsAdapter.SuperViewHolder> implements
        ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is optional, so a layout without this id is skipped instead of failing.
        view = finder.findOptionalView(source, R.id.draghandle, null);
        if (view != null) {
            ((View) view).setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View p0, MotionEvent p1) {
                    return target.startDragging(p1);
                }
            });
        }
    }

    @Override public void reset(T target) {
    }
}
