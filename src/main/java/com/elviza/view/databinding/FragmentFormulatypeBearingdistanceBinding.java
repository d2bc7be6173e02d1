/*
 * Exposes the children of the fragment_formulatype_bearingdistance layout under a LinearLayout
 * root: two EditTexts, two Spinners, two FloatLabelLayouts and two TextViews. Callers get an
 * instance through inflate, which builds and optionally attaches the tree, or through bind on an
 * existing root. bind looks up the eight IDs one at a time and throws on the first that is not
 * found, so a returned binding has every field non-null.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.view.util.FloatLabelLayout;

public final class FragmentFormulatypeBearingdistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final TextView editText3;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FloatLabelLayout view;

  @NonNull
  public final FloatLabelLayout view2;

  private FragmentFormulatypeBearingdistanceBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editText, @NonNull EditText editText2, @NonNull TextView editText3,
      @NonNull Spinner spinner, @NonNull Spinner spinner2, @NonNull TextView textView,
      @NonNull FloatLabelLayout view, @NonNull FloatLabelLayout view2) {
    this.rootView = rootView;
    this.editText = editText;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.spinner = spinner;
    this.spinner2 = spinner2;
    this.textView = textView;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormulatypeBearingdistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's own layout_ attributes are not
    // turned into layout params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormulatypeBearingdistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_formulatype_bearingdistance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormulatypeBearingdistanceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one throw below, and the id variable
    // records which lookup failed; for example, a layout without spinner2 gets past editText,
    // editText2, editText3 and spinner and then reports spinner2.
    missingId: {
      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = rootView.findViewById(id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.editText3;
      // The editText3 ID is looked up as a TextView, so any TextView subclass with that ID
      // satisfies it; a view of an unrelated type fails with ClassCastException at this
      // assignment.
      TextView editText3 = rootView.findViewById(id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = rootView.findViewById(id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view;
      FloatLabelLayout view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      FloatLabelLayout view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new FragmentFormulatypeBearingdistanceBinding((LinearLayout) rootView, editText,
          editText2, editText3, spinner, spinner2, textView, view, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
