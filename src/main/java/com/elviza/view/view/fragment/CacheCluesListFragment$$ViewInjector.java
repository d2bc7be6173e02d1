/*
 * Binds CacheCluesListFragment.mRecyclerView to the view with id clues_list in the given source,
 * and the finder fails if that view is absent. reset sets the field back to null.
 */
package com.elviza.view.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elviza.view.R;

public class CacheCluesListFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CacheCluesListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clues_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.clues_list, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
