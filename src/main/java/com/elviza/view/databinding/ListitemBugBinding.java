/*
 * Wraps the bug list item, whose root is itself a BugView, in a typed binding. bind does no
 * lookups and exposes the root twice: through getRoot and as bugView.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import com.elviza.view.R;
import com.elviza.view.view.customview.BugView;

public final class ListitemBugBinding implements ViewBinding {
  @NonNull
  private final BugView rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final BugView bugView;

  private ListitemBugBinding(@NonNull BugView rootView, @NonNull BugView bugView) {
    this.rootView = rootView;
    this.bugView = bugView;
  }

  @Override
  @NonNull
  public BugView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and the view is attached below if requested, so
    // bind receives the BugView rather than the parent.
    View root = inflater.inflate(R.layout.listitem_bug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBugBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and produce a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is not a BugView, this cast throws ClassCastException.
    BugView bugView = (BugView) rootView;

    return new ListitemBugBinding((BugView) rootView, bugView);
  }
}
