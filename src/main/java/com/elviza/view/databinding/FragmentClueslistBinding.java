/*
 * Binds fragment_clueslist, a layout whose root is a RecyclerView, exposing that view both as the
 * root and as cluesList. inflate builds the view and optionally adds it to parent before bind
 * wraps it.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import com.elviza.view.R;

public final class FragmentClueslistBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView cluesList;

  private FragmentClueslistBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView cluesList) {
    this.rootView = rootView;
    this.cluesList = cluesList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClueslistBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClueslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_clueslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClueslistBinding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException with message rootView instead of a failure at
    // the cast; a root that is not a RecyclerView still fails with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView cluesList = (RecyclerView) rootView;
    return new FragmentClueslistBinding((RecyclerView) rootView, cluesList);
  }
}
