/*
 * Binds the add-waypoint list item, a FrameLayout root with one ImageView child. inflate uses the
 * parent only for layout parameters and attaches by hand before calling bind. bind either returns
 * the binding or throws naming the missing view's resource.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elviza.view.R;

public final class ListitemAddWaypointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView2;

  /**
   * Private, so the single image reference always comes from a successful lookup in bind.
   */
  private ListitemAddWaypointBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAddWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAddWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that this call returns the item root. Asking the
    // inflater to attach would return the parent instead.
    View root = inflater.inflate(R.layout.listitem_add_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAddWaypointBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.imageView2;
      // A view with this ID but a class other than ImageView fails here with ClassCastException,
      // not with the missing-ID error.
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws after the child was already found.
      return new ListitemAddWaypointBinding((FrameLayout) rootView, imageView2);
    }
    // Reached only when the single lookup found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
