/*
 * Binds the stored-cache row layout, whose root is a CacheDetailView exposed both through getRoot
 * and as the detail field. The inflate overloads inflate without attaching, optionally add the row
 * to the parent, and finish in bind.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;
import com.elviza.view.view.customview.CacheDetailView;

public final class ListitemStoredcacheBinding implements ViewBinding {
  @NonNull
  private final CacheDetailView rootView;

  @NonNull
  public final CacheDetailView detail;

  private ListitemStoredcacheBinding(@NonNull CacheDetailView rootView,
      @NonNull CacheDetailView detail) {
    this.rootView = rootView;
    this.detail = detail;
  }

  @Override
  @NonNull
  public CacheDetailView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemStoredcacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemStoredcacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still applies the parent's layout params but leaves the add to the
    // attachToParent branch below, so the row is added at most once.
    View root = inflater.inflate(R.layout.listitem_storedcache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemStoredcacheBinding bind(@NonNull View rootView) {
    // Null is rejected here with the message "rootView", since there is no lookup below that would
    // catch it before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CacheDetailView detail = (CacheDetailView) rootView;

    return new ListitemStoredcacheBinding((CacheDetailView) rootView, detail);
  }
}
