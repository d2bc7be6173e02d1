/*
 * Binds a list header layout: a LinearLayout root containing one TextView for the header text.
 * bind checks that single view directly, with no labelled block, since only one lookup can fail.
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

public final class UtilListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listHeaderText;

  private UtilListHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView listHeaderText) {
    this.rootView = rootView;
    this.listHeaderText = listHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtilListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.util_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtilListHeaderBinding bind(@NonNull View rootView) {
    // id feeds both the lookup and getResourceName in the error path, so the message always names
    // the id that was searched.
    int id;

    id = R.id.list_header_text;
    TextView listHeaderText = rootView.findViewById(id);
    // A missing header text throws a NullPointerException naming list_header_text, rather than
    // handing out a binding with a null field.
    if (listHeaderText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the text view exists; a root that is not a LinearLayout throws
    // ClassCastException.
    return new UtilListHeaderBinding((LinearLayout) rootView, listHeaderText);
  }
}
