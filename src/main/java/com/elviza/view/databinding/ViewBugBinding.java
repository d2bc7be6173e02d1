/*
 * Binds a layout showing one bug entry: a code text, a name text and a StaticWebView for its
 * content, all inside a LinearLayout root. bind looks up the code, content and name views in that
 * order and builds the binding only if all three exist. Both inflate overloads end in bind, and
 * getRoot returns the root layout.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elviza.view.R;
import com.elviza.view.view.customview.StaticWebView;

public final class ViewBugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bugCode;

  @NonNull
  public final StaticWebView bugContent;

  @NonNull
  public final TextView bugName;

  private ViewBugBinding(@NonNull LinearLayout rootView, @NonNull TextView bugCode,
      @NonNull StaticWebView bugContent, @NonNull TextView bugName) {
    this.rootView = rootView;
    this.bugCode = bugCode;
    this.bugContent = bugContent;
    this.bugName = bugName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBugBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.bug_code;
      TextView bugCode = rootView.findViewById(id);
      if (bugCode == null) {
        break missingId;
      }

      id = R.id.bug_content;
      // The result is cast to StaticWebView, so a view with this id of another class causes a
      // ClassCastException here rather than the missing-view error.
      StaticWebView bugContent = rootView.findViewById(id);
      if (bugContent == null) {
        break missingId;
      }

      id = R.id.bug_name;
      TextView bugName = rootView.findViewById(id);
      if (bugName == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed, so every public field of a returned
      // binding is non-null.
      return new ViewBugBinding((LinearLayout) rootView, bugCode, bugContent, bugName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
