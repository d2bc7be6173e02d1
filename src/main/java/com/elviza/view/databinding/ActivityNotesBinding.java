/*
 * Wraps the activity_notes layout, a LinearLayout root holding a single required EditText. Both
 * inflate methods end in bind, which fails with a NullPointerException naming the id if that view
 * is missing.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elviza.view.R;

public final class ActivityNotesBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText notesText;

  private ActivityNotesBinding(LinearLayout rootView, EditText notesText) {
    this.rootView = rootView;
    this.notesText = notesText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityNotesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView.
   */
  public static ActivityNotesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view to find, the check throws in place rather than breaking out of a labeled
   * block. A root that is not a LinearLayout fails the cast at construction.
   */
  public static ActivityNotesBinding bind(View rootView) {
    int id = R.id.notes_text;
    EditText notesText = (EditText) rootView.findViewById(id);
    if (notesText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityNotesBinding((LinearLayout) rootView, notesText);
  }
}
