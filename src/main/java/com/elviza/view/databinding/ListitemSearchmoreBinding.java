/*
 * Wraps the "search more" list row so callers reach its progress indicator and button through
 * typed fields instead of repeated lookups. Both inflate overloads end in bind, which is the one
 * place the views are found and checked. getRoot hands back the row's FrameLayout for adding to a
 * list or parent.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;

public final class ListitemSearchmoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar searchmoreProgressIndicator;

  @NonNull
  public final Button searchmoreTxt;

  private ListitemSearchmoreBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar searchmoreProgressIndicator, @NonNull Button searchmoreTxt) {
    this.rootView = rootView;
    this.searchmoreProgressIndicator = searchmoreProgressIndicator;
    this.searchmoreTxt = searchmoreTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSearchmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSearchmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the row takes the parent's layout params but
    // is added only below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_searchmore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSearchmoreBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // view that was absent; reaching the return means both views were found.
    missingId: {
      id = R.id.searchmore_progress_indicator;
      ProgressBar searchmoreProgressIndicator = rootView.findViewById(id);
      if (searchmoreProgressIndicator == null) {
        break missingId;
      }

      id = R.id.searchmore_txt;
      Button searchmoreTxt = rootView.findViewById(id);
      if (searchmoreTxt == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type raises
      // ClassCastException here.
      return new ListitemSearchmoreBinding((FrameLayout) rootView, searchmoreProgressIndicator,
          searchmoreTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
