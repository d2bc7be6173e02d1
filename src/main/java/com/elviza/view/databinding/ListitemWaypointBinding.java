/*
 * Binds the waypoint list row: a FrameLayout root holding a drag handle image and a
 * WaypointDetailView. inflate inflates detached, optionally attaches, and delegates to bind. bind
 * finds both children by id and builds the binding, or throws naming the first missing id.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;
import com.elviza.view.view.customview.WaypointDetailView;

public final class ListitemWaypointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up before the detail view, so a row lacking both is reported as missing the drag
   * handle.
   */
  @NonNull
  public final ImageView draghandle;

  @NonNull
  public final WaypointDetailView waypointDetails;

  private ListitemWaypointBinding(@NonNull FrameLayout rootView, @NonNull ImageView draghandle,
      @NonNull WaypointDetailView waypointDetails) {
    this.rootView = rootView;
    this.draghandle = draghandle;
    this.waypointDetails = waypointDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWaypointBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.draghandle;
      ImageView draghandle = rootView.findViewById(id);
      if (draghandle == null) {
        break missingId;
      }

      id = R.id.waypoint_details;
      WaypointDetailView waypointDetails = rootView.findViewById(id);
      if (waypointDetails == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the children may sit at any depth, since findViewById
      // searches the whole subtree.
      return new ListitemWaypointBinding((FrameLayout) rootView, draghandle, waypointDetails);
    }
    // getResourceName turns the numeric id back into its resource name for the message; this line
    // is reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
