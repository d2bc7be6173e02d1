/*
 * Exposes the view_waypointdetail layout as fields: a FrameLayout root, two TextViews and an
 * ImageView. inflate creates the tree and calls bind. bind checks the three child ids in order,
 * takes the container from the root itself between the first and second check, and throws naming
 * the first absent id.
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
import android.widget.TextView;

import com.elviza.view.R;

public final class ViewWaypointdetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView editWaypointTitle;

  /**
   * Same object as rootView, so this field and getRoot return one view.
   */
  @NonNull
  public final FrameLayout waypointdetailContainer;

  @NonNull
  public final ImageView waypointsImg;

  @NonNull
  public final TextView waypointsLocation;

  private ViewWaypointdetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView editWaypointTitle, @NonNull FrameLayout waypointdetailContainer,
      @NonNull ImageView waypointsImg, @NonNull TextView waypointsLocation) {
    this.rootView = rootView;
    this.editWaypointTitle = editWaypointTitle;
    this.waypointdetailContainer = waypointdetailContainer;
    this.waypointsImg = waypointsImg;
    this.waypointsLocation = waypointsLocation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaypointdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaypointdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_waypointdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaypointdetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.edit_waypoint_title;
      TextView editWaypointTitle = rootView.findViewById(id);
      if (editWaypointTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here. This happens only after
      // edit_waypoint_title was found; if that id is missing, the missing-id message comes first.
      FrameLayout waypointdetailContainer = (FrameLayout) rootView;

      id = R.id.waypoints_img;
      ImageView waypointsImg = rootView.findViewById(id);
      if (waypointsImg == null) {
        break missingId;
      }

      id = R.id.waypoints_location;
      TextView waypointsLocation = rootView.findViewById(id);
      if (waypointsLocation == null) {
        break missingId;
      }

      return new ViewWaypointdetailBinding((FrameLayout) rootView, editWaypointTitle,
          waypointdetailContainer, waypointsImg, waypointsLocation);
    }
    // With waypoints_img present and waypoints_location absent, id was last set to
    // R.id.waypoints_location, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
