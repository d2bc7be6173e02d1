/*
 * Binds BugsFragment.mRecyclerView to the view with id list inside the given source, and the
 * finder fails if that view is missing. reset clears the field again.
 */
package com.elviza.view.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elviza.view.R;

public class BugsFragment$$ViewInjector<T extends com.elviza.view.view.fragment.BugsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.list, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
