/*
 * Binds the activity_addcache2 layout, a RelativeLayout root holding a FloatingActionButton from
 * the com.melnykov.fab package and a support-library RecyclerView. bind looks up fab_map, then
 * my_recycler_view, and builds the binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.elviza.view.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;
import com.melnykov.fab.FloatingActionButton;

public final class ActivityAddcache2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabMap;

  @NonNull
  public final RecyclerView myRecyclerView;

  private ActivityAddcache2Binding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabMap, @NonNull RecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.fabMap = fabMap;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddcache2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddcache2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params. The manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_addcache2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddcache2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fab_map;
      FloatingActionButton fabMap = (FloatingActionButton) rootView.findViewById(id);
      if (fabMap == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // Both lookups succeeded by this point. The RelativeLayout cast throws ClassCastException if
      // the layout root is some other type.
      return new ActivityAddcache2Binding((RelativeLayout) rootView, fabMap, myRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
