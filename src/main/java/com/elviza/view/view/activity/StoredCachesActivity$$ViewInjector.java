/*
 * Binds the activity's list, empty view and map button by id and wires two buttons to activity
 * methods. The map button calls showMap and the add-first button calls addCache, each through a
 * debouncing listener that ignores rapid repeat taps. Every view is required, so a layout that
 * lacks one of these ids fails at inject time. reset clears the three fields again.
 */
package com.elviza.view.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class StoredCachesActivity$$ViewInjector<T extends StoredCachesActivity> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.stored_caches_list, "field 'mRecyclerView'"), R.id.stored_caches_list, "field 'mRecyclerView'");
        target.mEmptyView = (View) finder.findRequiredView(source, R.id.stored_caches_empty, "field 'mEmptyView'");
        View view = (View) finder.findRequiredView(source, R.id.fab_map, "field 'mFAB' and method 'showMap'");
        target.mFAB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.showMap();
            }
        });
        ((View) finder.findRequiredView(source, R.id.stored_caches_add_first, "method 'addCache'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.addCache();
            }
        });
    }

    public void reset(T target) {
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mFAB = null;
    }
}
