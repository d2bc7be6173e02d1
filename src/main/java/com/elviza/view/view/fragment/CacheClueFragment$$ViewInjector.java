/*
 * Connects CacheClueFragment to its layout. Each required view is looked up by id in the source,
 * cast when the field has a narrower type, and stored in that field. The three buttons get click
 * listeners that call gotoPreviousClue, gotoNextClue and raiseStartClueCalculatorEvent. A missing
 * id makes the finder fail, citing the quoted field description. reset clears only the field
 * references, so the listeners stay on the views.
 */
package com.elviza.view.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.view.R;

public class CacheClueFragment$$ViewInjector<T extends com.elviza.view.view.fragment.CacheClueFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clue_name, "field 'mClueNameField'");
    target.mClueNameField = (TextView) finder.castView(view, R.id.clue_name, "field 'mClueNameField'");
    view = finder.findRequiredView(source, R.id.clue_value, "field 'mValueField'");
    target.mValueField = (TextView) finder.castView(view, R.id.clue_value, "field 'mValueField'");
    view = finder.findRequiredView(source, R.id.clue_formula, "field 'mFormulaField'");
    target.mFormulaField = (EditText) finder.castView(view, R.id.clue_formula, "field 'mFormulaField'");
    view = finder.findRequiredView(source, R.id.btn_previous, "field 'mBtnPreviousClue' and method 'gotoPreviousClue'");
    // The button fields are plain View, so no cast is needed.
    target.mBtnPreviousClue = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoPreviousClue();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNextClue' and method 'gotoNextClue'");
    target.mBtnNextClue = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoNextClue();
        }
      });
    view = finder.findRequiredView(source, R.id.clue_calc, "field 'calculateButton' and method 'raiseStartClueCalculatorEvent'");
    target.calculateButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.raiseStartClueCalculatorEvent();
        }
      });
  }

  @Override public void reset(T target) {
    // Clears all six references so the fragment holds no views after its view is gone.
    target.mClueNameField = null;
    target.mValueField = null;
    target.mFormulaField = null;
    target.mBtnPreviousClue = null;
    target.mBtnNextClue = null;
    target.calculateButton = null;
  }
}
