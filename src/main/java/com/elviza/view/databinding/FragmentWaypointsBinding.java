/*
 * Wraps the waypoints layout, whose root is a single FrameLayout, in a typed binding. Both inflate
 * overloads lead to bind, which does no child lookups because the only exposed view is the root
 * itself.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import com.elviza.view.R;

public final class FragmentWaypointsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to both fields. The
   * container is therefore the layout's top view, not a child of it.
   */
  @NonNull
  public final FrameLayout waypointsContainer;

  private FragmentWaypointsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout waypointsContainer) {
    this.rootView = rootView;
    this.waypointsContainer = waypointsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaypointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaypointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is done by hand afterwards, so bind
    // receives the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_waypoints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaypointsBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts below and yield a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout waypointsContainer = (FrameLayout) rootView;

    return new FragmentWaypointsBinding((FrameLayout) rootView, waypointsContainer);
  }
}
