/*
 * Binds CacheWaypointsListFragment's views after its layout is inflated. inject finds the required
 * waypoint list by id and stores it in the target's mRecyclerView field. It also puts a debounced
 * click listener on the map button that calls showWaypointsOnMap.
 */
package com.elviza.view.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class CacheWaypointsListFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CacheWaypointsListFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waypoints_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.waypoints_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fab_map, "method 'showWaypointsOnMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showWaypointsOnMap();
        }
      });
  }

  /**
   * Only the field is cleared; the click listener stays attached to the button view.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
