/*
 * Wraps the dialog_instructions layout so callers get its FrameLayout root and its one EditText as
 * typed fields instead of calling findViewById themselves. Either inflate overload builds the view
 * tree and hands it to bind. bind looks the EditText up and throws an exception naming the ID when
 * it is not found.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elviza.view.R;

public final class DialogInstructionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText dialogInstructionsEdit;

  private DialogInstructionsBinding(@NonNull FrameLayout rootView,
      @NonNull EditText dialogInstructionsEdit) {
    this.rootView = rootView;
    this.dialogInstructionsEdit = dialogInstructionsEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which is
    // what bind needs; parent still lets the inflater build matching layout params, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_instructions_edit;
      EditText dialogInstructionsEdit = rootView.findViewById(id);
      if (dialogInstructionsEdit == null) {
        break missingId;
      }

      return new DialogInstructionsBinding((FrameLayout) rootView, dialogInstructionsEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
