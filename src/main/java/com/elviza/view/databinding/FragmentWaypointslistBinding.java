/*
 * Binds the waypoint-list layout's map button and RecyclerView to typed fields. Both inflate
 * overloads end in bind, which looks up the two children in order and throws with the first
 * missing ID. Otherwise it builds the binding around the root cast to RelativeLayout.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.RelativeLayout;

import com.elviza.view.R;
import com.melnykov.fab.FloatingActionButton;

public final class FragmentWaypointslistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabMap;

  @NonNull
  public final RecyclerView waypointsList;

  /**
   * Private, so every instance comes from bind with both children already checked for null.
   */
  private FragmentWaypointslistBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabMap, @NonNull RecyclerView waypointsList) {
    this.rootView = rootView;
    this.fabMap = fabMap;
    this.waypointsList = waypointsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaypointslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaypointslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the list root itself, and the parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_waypointslist, parent, false);
    // attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaypointslistBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // fab_map is checked first, so if both views are missing, only fab_map is reported.
      id = R.id.fab_map;
      FloatingActionButton fabMap = rootView.findViewById(id);
      if (fabMap == null) {
        break missingId;
      }

      id = R.id.waypoints_list;
      RecyclerView waypointsList = rootView.findViewById(id);
      if (waypointsList == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a RelativeLayout
      // throws ClassCastException here.
      return new FragmentWaypointslistBinding((RelativeLayout) rootView, fabMap, waypointsList);
    }
    // Reached only through a break, with id still holding the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
