/*
 * Wires a waypoint row's views for ButterKnife. After the parent injector sets up the drag handle,
 * it looks up the detail view and drag handle and stores them on the holder. A long press on the
 * detail view calls deleteWaypointClicked. reset clears both fields.
 */
package com.elviza.view.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.elviza.view.R;

public class WaypointsAdapter$MyViewHolder$$ViewInjector<T extends WaypointsAdapter.MyViewHolder> extends
        WaypointsAdapter$SuperViewHolder$$ViewInjector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.waypoint_details, "field 'mWaypointDetailView' and method 'deleteWaypointClicked'");
        target.mWaypointDetailView = finder.castView(view, R.id.waypoint_details, "field 'mWaypointDetailView'");
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View p0) {
                // The result tells Android whether the long press was consumed. False lets it pass
                // on when deletion is not offered.
                return target.deleteWaypointClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.draghandle, "field 'draghandle'");
        target.draghandle = finder.castView(view, R.id.draghandle, "field 'draghandle'");
    }

    @Override public void reset(T target) {
        super.reset(target);

        target.mWaypointDetailView = null;
        target.draghandle = null;
    }
}
