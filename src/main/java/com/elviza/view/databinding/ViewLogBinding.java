/*
 * Gives typed access to the view_log layout: a LinearLayout root with a WebView and two TextViews.
 * inflate builds the tree and forwards it to bind. bind finds the three children by id in order
 * and only then creates the instance, so no field is left null.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elviza.view.R;

public final class ViewLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView logContent;

  @NonNull
  public final TextView logDate;

  @NonNull
  public final TextView logUser;

  private ViewLogBinding(@NonNull LinearLayout rootView, @NonNull WebView logContent,
      @NonNull TextView logDate, @NonNull TextView logUser) {
    this.rootView = rootView;
    this.logContent = logContent;
    this.logDate = logDate;
    this.logUser = logUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for LayoutParams here. The view is added to it below only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants and returns the first view with this
      // id.
      id = R.id.log_content;
      WebView logContent = rootView.findViewById(id);
      if (logContent == null) {
        break missingId;
      }

      id = R.id.log_date;
      TextView logDate = rootView.findViewById(id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.log_user;
      TextView logUser = rootView.findViewById(id);
      if (logUser == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root that is not a
      // LinearLayout throws ClassCastException at this point.
      return new ViewLogBinding((LinearLayout) rootView, logContent, logDate, logUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
