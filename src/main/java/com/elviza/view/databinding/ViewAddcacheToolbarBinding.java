/*
 * Binds a toolbar row of four image views used as tabs, for bugs, description, logs and map,
 * inside a LinearLayout root. inflate inflates without attaching, adds to the parent on request,
 * and calls bind. bind resolves the four ids in order and either returns a binding holding all of
 * them or throws naming the first id not found.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;

public final class ViewAddcacheToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tabBugs;

  @NonNull
  public final ImageView tabDescription;

  @NonNull
  public final ImageView tabLogs;

  @NonNull
  public final ImageView tabMap;

  /**
   * Parameter order must match the order in which bind passes the found views; all four share the
   * ImageView type, so a swap would compile but wire the wrong tabs.
   */
  private ViewAddcacheToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView tabBugs,
      @NonNull ImageView tabDescription, @NonNull ImageView tabLogs, @NonNull ImageView tabMap) {
    this.rootView = rootView;
    this.tabBugs = tabBugs;
    this.tabDescription = tabDescription;
    this.tabLogs = tabLogs;
    this.tabMap = tabMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddcacheToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddcacheToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_addcache_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddcacheToolbarBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Example: a layout with tab_bugs and tab_description but no tab_logs breaks out on the third
    // lookup, so the message names tab_logs and tab_map is never searched.
    missingId: {
      id = R.id.tab_bugs;
      ImageView tabBugs = rootView.findViewById(id);
      if (tabBugs == null) {
        break missingId;
      }

      id = R.id.tab_description;
      ImageView tabDescription = rootView.findViewById(id);
      if (tabDescription == null) {
        break missingId;
      }

      id = R.id.tab_logs;
      ImageView tabLogs = rootView.findViewById(id);
      if (tabLogs == null) {
        break missingId;
      }

      id = R.id.tab_map;
      ImageView tabMap = rootView.findViewById(id);
      if (tabMap == null) {
        break missingId;
      }

      // Only reached with all four tabs found, so every public field of the result is non-null.
      return new ViewAddcacheToolbarBinding((LinearLayout) rootView, tabBugs, tabDescription,
          tabLogs, tabMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
