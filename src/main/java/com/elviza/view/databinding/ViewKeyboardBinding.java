/*
 * Holds the view_keyboard layout's root LinearLayout, its HotFixRecyclerView and its KeyboardView
 * as fields. inflate builds the tree and calls bind. bind checks both children by id and throws if
 * either is absent, so an instance is created only when both exist.
 */
package com.elviza.view.databinding;

import android.inputmethodservice.KeyboardView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import com.elviza.view.R;
import com.elviza.view.view.util.HotFixRecyclerView;

public final class ViewKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HotFixRecyclerView cluesList;

  /**
   * Refers to the same object as rootView. bind takes it from the root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout keyboardContainer;

  @NonNull
  public final KeyboardView keyboardview;

  private ViewKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull HotFixRecyclerView cluesList, @NonNull LinearLayout keyboardContainer,
      @NonNull KeyboardView keyboardview) {
    this.rootView = rootView;
    this.cluesList = cluesList;
    this.keyboardContainer = keyboardContainer;
    this.keyboardview = keyboardview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewKeyboardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.clues_list;
      HotFixRecyclerView cluesList = rootView.findViewById(id);
      if (cluesList == null) {
        break missingId;
      }

      // The root cast comes after the clues_list check. A missing clues_list is therefore reported
      // before a wrong root type can throw ClassCastException here.
      LinearLayout keyboardContainer = (LinearLayout) rootView;

      id = R.id.keyboardview;
      KeyboardView keyboardview = rootView.findViewById(id);
      if (keyboardview == null) {
        break missingId;
      }

      return new ViewKeyboardBinding((LinearLayout) rootView, cluesList, keyboardContainer,
          keyboardview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
