/*
 * Binds the clue list item's image and title, both children of a FrameLayout root. Each inflate
 * overload leads to bind, which looks up the image and then the title. bind throws naming the
 * first ID it cannot find, and otherwise returns the binding.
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

public final class ListitemClueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cluesImg;

  @NonNull
  public final TextView cluesTitle;

  /**
   * Private, so both child references always come from lookups in bind that succeeded.
   */
  private ListitemClueBinding(@NonNull FrameLayout rootView, @NonNull ImageView cluesImg,
      @NonNull TextView cluesTitle) {
    this.rootView = rootView;
    this.cluesImg = cluesImg;
    this.cluesTitle = cluesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemClueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemClueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the item root. The parent, if any, only shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.listitem_clue, parent, false);
    // attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemClueBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // clues_img is checked before clues_title, so when both are missing only clues_img appears
      // in the message.
      id = R.id.clues_img;
      ImageView cluesImg = rootView.findViewById(id);
      if (cluesImg == null) {
        break missingId;
      }

      id = R.id.clues_title;
      TextView cluesTitle = rootView.findViewById(id);
      if (cluesTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both children are found. Any other root type
      // throws ClassCastException here.
      return new ListitemClueBinding((FrameLayout) rootView, cluesImg, cluesTitle);
    }
    // Reached only through a break, with id holding the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
