/*
 * Wraps the log list item, whose root is itself a LogView, in a typed binding. bind performs no
 * lookups and exposes the root both through getRoot and as logView.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import com.elviza.view.R;
import com.elviza.view.view.customview.LogView;

public final class ListitemLogBinding implements ViewBinding {
  @NonNull
  private final LogView rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LogView logView;

  private ListitemLogBinding(@NonNull LogView rootView, @NonNull LogView logView) {
    this.rootView = rootView;
    this.logView = logView;
  }

  @Override
  @NonNull
  public LogView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the LogView itself. Attachment, when asked
    // for, happens just below.
    View root = inflater.inflate(R.layout.listitem_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLogBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is not a LogView, this cast throws ClassCastException.
    LogView logView = (LogView) rootView;

    return new ListitemLogBinding((LogView) rootView, logView);
  }
}
