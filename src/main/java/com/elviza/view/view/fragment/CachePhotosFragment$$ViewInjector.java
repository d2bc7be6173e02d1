/*
 * Binds the photo fragment's views after inflation. inject stores the progress view, the recycler
 * list and the photo button in the target's fields, and makes a tap on the button call the
 * target's photo method. reset nulls the same three fields.
 */
package com.elviza.view.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class CachePhotosFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CachePhotosFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    // The progress view and button stay plain Views because only their visibility and click are
    // used.
    target.mProgressView = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fab_photo, "field 'mPhotoFab' and method 'raiseTakePhotoEvent'");
    target.mPhotoFab = view;
    // Debounced, so a burst of taps raises one take-photo event at a time.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.raiseTakePhotoEvent();
        }
      });
  }

  @Override public void reset(T target) {
    target.mProgressView = null;
    target.mRecyclerView = null;
    target.mPhotoFab = null;
  }
}
