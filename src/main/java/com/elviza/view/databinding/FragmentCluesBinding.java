/*
 * Binds the fragment_clues layout, whose root FrameLayout is itself the clues container, so both
 * fields refer to one view. The inflate overloads create that tree and pass it to bind, which only
 * checks for null and casts.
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

public final class FragmentCluesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cluesContainer;

  private FragmentCluesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cluesContainer) {
    this.rootView = rootView;
    this.cluesContainer = cluesContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCluesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCluesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCluesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the container ID belongs to the root, so the root is reused, and a
    // root of any other type fails here with ClassCastException.
    FrameLayout cluesContainer = (FrameLayout) rootView;
    return new FragmentCluesBinding((FrameLayout) rootView, cluesContainer);
  }
}
