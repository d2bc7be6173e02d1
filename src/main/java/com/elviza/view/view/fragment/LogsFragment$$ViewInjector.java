/*
 * Binds LogsFragment's required list view into its mRecyclerView field after inflation. reset
 * clears that field again, so the fragment drops its reference to the view.
 */
package com.elviza.view.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elviza.view.R;

public class LogsFragment$$ViewInjector<T extends com.elviza.view.view.fragment.LogsFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
