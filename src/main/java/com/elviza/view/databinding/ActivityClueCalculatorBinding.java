/*
 * Gives typed access to the thirteen required views of the activity_clue_calculator layout, rooted
 * at a ScrollView. Control passes from either inflate method into bind, which finds each view
 * beneath the root in declaration order and throws on the first one absent. An instance therefore
 * exists only when all thirteen lookups succeed, and its public fields are then fixed. The root is
 * kept private and reached through getRoot.
 */
package com.elviza.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elviza.view.R;

public final class ActivityClueCalculatorBinding implements ViewBinding {
  /**
   * The layout root. bind casts the view it was given to ScrollView before storing it here, so
   * another root type fails there with ClassCastException.
   */
  private final ScrollView rootView;

  public final EditText clueCalculatorInput;

  public final TableRow clueCalculatorSumcharContainer;

  public final Spinner clueCalculatorType;

  public final TextView clueModeA1;

  public final TextView clueModeA26;

  public final TextView clueModePhone;

  public final Button clueOnedigit;

  public final Button clueSum;

  public final Button clueSumdigits;

  public final TableLayout clueWordType;

  /**
   * textView6, textView7 and textView8 are looked up and required exactly like the named views, so
   * a layout without any one of them makes bind throw.
   */
  public final TextView textView6;

  public final TextView textView7;

  public final TextView textView8;

  /**
   * Reachable only from bind, so all fourteen arguments are non-null whenever it runs.
   */
  private ActivityClueCalculatorBinding(ScrollView rootView, EditText clueCalculatorInput,
      TableRow clueCalculatorSumcharContainer, Spinner clueCalculatorType, TextView clueModeA1,
      TextView clueModeA26, TextView clueModePhone, Button clueOnedigit, Button clueSum,
      Button clueSumdigits, TableLayout clueWordType, TextView textView6, TextView textView7,
      TextView textView8) {
    this.rootView = rootView;
    this.clueCalculatorInput = clueCalculatorInput;
    this.clueCalculatorSumcharContainer = clueCalculatorSumcharContainer;
    this.clueCalculatorType = clueCalculatorType;
    this.clueModeA1 = clueModeA1;
    this.clueModeA26 = clueModeA26;
    this.clueModePhone = clueModePhone;
    this.clueOnedigit = clueOnedigit;
    this.clueSum = clueSum;
    this.clueSumdigits = clueSumdigits;
    this.clueWordType = clueWordType;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  public static ActivityClueCalculatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityClueCalculatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself. Attaching happens only through the explicit addView,
    // which needs a non-null parent when attachToParent is true, or it throws
    // NullPointerException. When a parent is given, the inflater still uses it to generate layout
    // params for the root.
    View root = inflater.inflate(R.layout.activity_clue_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants, and each result is cast to its
   * field's type, so a matching id on a view of another type throws ClassCastException rather than
   * reaching the null check.
   */
  public static ActivityClueCalculatorBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies exactly the view
    // that was not found. Views after the first miss are never searched.
    missingId: {
      id = R.id.clue_calculator_input;
      EditText clueCalculatorInput = (EditText) rootView.findViewById(id);
      if (clueCalculatorInput == null) {
        break missingId;
      }

      id = R.id.clue_calculator_sumchar_container;
      TableRow clueCalculatorSumcharContainer = (TableRow) rootView.findViewById(id);
      if (clueCalculatorSumcharContainer == null) {
        break missingId;
      }

      id = R.id.clue_calculator_type;
      Spinner clueCalculatorType = (Spinner) rootView.findViewById(id);
      if (clueCalculatorType == null) {
        break missingId;
      }

      id = R.id.clue_mode_a1;
      TextView clueModeA1 = (TextView) rootView.findViewById(id);
      if (clueModeA1 == null) {
        break missingId;
      }

      id = R.id.clue_mode_a26;
      TextView clueModeA26 = (TextView) rootView.findViewById(id);
      if (clueModeA26 == null) {
        break missingId;
      }

      id = R.id.clue_mode_phone;
      TextView clueModePhone = (TextView) rootView.findViewById(id);
      if (clueModePhone == null) {
        break missingId;
      }

      id = R.id.clue_onedigit;
      Button clueOnedigit = (Button) rootView.findViewById(id);
      if (clueOnedigit == null) {
        break missingId;
      }

      id = R.id.clue_sum;
      Button clueSum = (Button) rootView.findViewById(id);
      if (clueSum == null) {
        break missingId;
      }

      id = R.id.clue_sumdigits;
      Button clueSumdigits = (Button) rootView.findViewById(id);
      if (clueSumdigits == null) {
        break missingId;
      }

      id = R.id.clue_word_type;
      TableLayout clueWordType = (TableLayout) rootView.findViewById(id);
      if (clueWordType == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      return new ActivityClueCalculatorBinding((ScrollView) rootView, clueCalculatorInput,
          clueCalculatorSumcharContainer, clueCalculatorType, clueModeA1, clueModeA26, clueModePhone,
          clueOnedigit, clueSum, clueSumdigits, clueWordType, textView6, textView7, textView8);
    }
    // Turns the numeric id into its full resource name for the message. Example: a missing
    // clue_sum view gives a message ending in package:id/clue_sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
