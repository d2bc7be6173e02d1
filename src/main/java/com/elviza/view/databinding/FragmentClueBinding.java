/*
 * Holds typed references to the nine named children of the fragment_clue layout and its
 * RelativeLayout root, among them a CoordinateEditText, a FloatLabelLayout and a FrameLayout as
 * well as plain buttons and text views. Inflation and binding follow one path: inflate builds the
 * tree without attaching it, optionally adds it to the given parent, then calls bind. bind checks
 * each ID in a fixed order and stops at the first miss, so no partially filled binding is created.
 */
package com.elviza.view.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.view.customview.CoordinateEditText;
import com.elviza.view.view.util.FloatLabelLayout;

public final class FragmentClueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final Button clueCalc;

  @NonNull
  public final TextView clueEqualsign;

  @NonNull
  public final CoordinateEditText clueFormula;

  @NonNull
  public final FloatLabelLayout clueFormulaContainer;

  @NonNull
  public final TextView clueName;

  @NonNull
  public final TextView clueValue;

  @NonNull
  public final FrameLayout keyboardClue;

  private FragmentClueBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrevious, @NonNull Button clueCalc, @NonNull TextView clueEqualsign,
      @NonNull CoordinateEditText clueFormula,
      @NonNull FloatLabelLayout clueFormulaContainer, @NonNull TextView clueName,
      @NonNull TextView clueValue, @NonNull FrameLayout keyboardClue) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.clueCalc = clueCalc;
    this.clueEqualsign = clueEqualsign;
    this.clueFormula = clueFormula;
    this.clueFormulaContainer = clueFormulaContainer;
    this.clueName = clueName;
    this.clueValue = clueValue;
    this.keyboardClue = keyboardClue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false makes inflate return the layout's root view rather
    // than parent, while parent, if given, still supplies layout params; attaching is done by hand
    // afterwards, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_clue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClueBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any null lookup breaks to the code after it, where
    // the id left over from the failing step is turned into a readable name.
    missingId: {
      id = R.id.btn_next;
      ImageView btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.clue_calc;
      Button clueCalc = rootView.findViewById(id);
      if (clueCalc == null) {
        break missingId;
      }

      id = R.id.clue_equalsign;
      TextView clueEqualsign = rootView.findViewById(id);
      if (clueEqualsign == null) {
        break missingId;
      }

      id = R.id.clue_formula;
      // findViewById is generic, so the result is cast to CoordinateEditText at this assignment; a
      // view with this ID but of another type fails with ClassCastException rather than giving
      // null.
      CoordinateEditText clueFormula = rootView.findViewById(id);
      if (clueFormula == null) {
        break missingId;
      }

      id = R.id.clue_formula_container;
      FloatLabelLayout clueFormulaContainer = rootView.findViewById(id);
      if (clueFormulaContainer == null) {
        break missingId;
      }

      id = R.id.clue_name;
      TextView clueName = rootView.findViewById(id);
      if (clueName == null) {
        break missingId;
      }

      id = R.id.clue_value;
      TextView clueValue = rootView.findViewById(id);
      if (clueValue == null) {
        break missingId;
      }

      id = R.id.keyboard_clue;
      FrameLayout keyboardClue = rootView.findViewById(id);
      if (keyboardClue == null) {
        break missingId;
      }

      return new FragmentClueBinding((RelativeLayout) rootView, btnNext, btnPrevious, clueCalc,
          clueEqualsign, clueFormula, clueFormulaContainer, clueName, clueValue, keyboardClue);
    }
    // getResourceName returns the full package:type/entry form, so with keyboard_clue not found
    // the message ends with that entry name after the package and id type prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
