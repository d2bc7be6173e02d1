/*
 * Binds the description fragment's views after inflation. inject looks up three required views by
 * id, stores them in the target's package-visible fields, and wires a tap on the details view to
 * the target's edit method. reset sets the same fields back to null, so the fragment no longer
 * holds views it has released.
 */
package com.elviza.view.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class CacheDescriptionFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CacheDescriptionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is absent, so the layout
    // must contain every id bound here.
    view = finder.findRequiredView(source, R.id.descr_details, "field 'mCacheDetails' and method 'raiseEditCacheEvent'");
    target.mCacheDetails = finder.castView(view, R.id.descr_details, "field 'mCacheDetails'");
    // The debouncing listener drops repeated taps that arrive before the first one is handled, so
    // one tap raises one edit event.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.raiseEditCacheEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.addcache_info, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.addcache_info, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.descr_details_container, "field 'mDetailContainer'");
    // The container is kept as a plain View because only its layout params are changed.
    target.mDetailContainer = view;
  }

  @Override public void reset(T target) {
    target.mCacheDetails = null;
    target.mWebView = null;
    target.mDetailContainer = null;
  }
}
